/*
 * An ElementQueue that also accepts an int mode request and returns an int.
 */
package app.filter;

public interface IndexedFilter<T> extends ElementQueue<T> {
   int requestMode(int mode);
}
