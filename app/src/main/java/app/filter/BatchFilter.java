/*
 * Joins IndexedFilter and Disposable into one type, adding no members of its own.
 */
package app.filter;

import disposable.Disposable;

public interface BatchFilter<T> extends IndexedFilter<T>, Disposable {
}
