// Stand-in for R8-renamed library internals used only by dead code (app/settings/SettingsHolder.kt). (TaskCompletionSource)
package tasks

class TaskSource
