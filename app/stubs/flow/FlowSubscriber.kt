// Decompiled leftover (unreached): only compiles.
package flow

interface FlowSubscriber<T>
