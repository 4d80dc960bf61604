// Stand-in for R8-renamed library internals used only by dead code (app/settings/SettingsHolder.kt). (play-services-appset)
package appset

import tasks.TaskSource

interface AppSetIdClient {
    fun getService(): Any
}

interface AppSetService {
    fun requestIdInfo(callback: AppSetCallback)
}

class AppSetCallback(private val source: TaskSource)
