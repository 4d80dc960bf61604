/*
 * Joins IndexedFilter and Subscription into one type, declaring nothing further.
 */
package app.filter;

import streams.Subscription;

public interface FilterSource<T> extends IndexedFilter<T>, Subscription {
}
