// Decompiled leftover (unreached): only compiles.
package campaign

class Schedule(val startTime: Long, val endTime: Long)

class MessageEvent(val scheduleKind: Int, val firstSchedule: Schedule, val secondSchedule: Schedule)
