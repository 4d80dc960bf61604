/*
 * A flow subscriber that also offers a boolean test on a single value.
 */
package app.filter;

import flow.FlowSubscriber;

public interface Filter<T> extends FlowSubscriber<T> {
   boolean test(T value);
}
