/*
 * Holds the application context statically, and getAppContext throws if it is read before onCreate
 * has stored it.
 */
package com.evbetix.redqueen

import android.app.Application
import android.content.Context

class CustomApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {
        private lateinit var context: Context

        @JvmStatic
        fun getAppContext(): Context = context
    }
}
