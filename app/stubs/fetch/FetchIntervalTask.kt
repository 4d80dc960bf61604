// Decompiled leftover (unreached): only compiles.
package fetch

class FetchIntervalTask(handler: Any?, interval: Long)
