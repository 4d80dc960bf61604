/*
 * Checks that the application object is CustomApplication and that the splash layout holds exactly
 * one TextView, which reads "Red Queen".
 */
package com.evbetix.redqueen

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun splashStartsThroughTheManifestApplicationAndShowsItsLayout() {
        assertTrue(RuntimeEnvironment.getApplication() is CustomApplication)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val texts = mutableListOf<String>()
        // Walks the whole view tree and keeps every TextView whatever its visibility, unlike
        // texts(), which skips views that are not visible.
        fun collect(view: android.view.View) {
            if (view is TextView) texts += view.text.toString()
            if (view is android.view.ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(splash.window.decorView)
        assertEquals(listOf("Red Queen"), texts)
    }
}
