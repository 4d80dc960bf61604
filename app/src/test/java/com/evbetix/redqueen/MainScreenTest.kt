/*
 * Covers the main screen's drawer, overflow menu, remote kill switch and card-size setting. The
 * drawer test checks the visible items and header texts. It checks that each section item moves
 * the nav controller and the title, that link items start view intents, and that share, rate and
 * settings start their screens. config serves a JSON at /config.json to Firebase Remote Config and
 * activates it. The kill switch test sets a URL, expects the moved screen, and then clears the
 * value so later launches behave normally. The settings test picks a card size and checks the
 * stored values and the column count.
 */
package com.evbetix.redqueen

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import app.update.ColumnCalculator
import app.update.RemoteConfigSetup
import com.google.android.material.navigation.NavigationView
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * Consumes the next started intent, so each call returns a new one, or null when nothing was
     * started.
     */
    private fun started(main: MainActivity) = shadowOf(main).nextStartedActivity

    @Test
    fun drawerHeaderLinksAndOptions() {
        val main = mainFromSplash()
        val nav = main.findViewById<NavigationView>(R.id.nav_view)
        val menu = nav.menu
        assertEquals(listOf("Películas", "Series", "Novelas", "Favoritos", "Telegram", "Facebook", "Play Kids", "Cerrar sesión"),
            (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }.map { it.title.toString() })
        assertEquals("Ana", nav.getHeaderView(0).findViewById<TextView>(R.id.email).text.toString())
        assertEquals("Versión 1.0.11", main.findViewById<TextView>(R.id.versionText).text.toString())

        val nc = main.findNavController(R.id.nav_host_fragment)
        assertEquals(R.id.nav_movies, nc.currentDestination!!.id)
        // Ends on nav_movies, which leaves the screen at its start destination.
        for (id in listOf(R.id.nav_series, R.id.nav_novels, R.id.nav_favs, R.id.nav_movies)) {
            menu.performIdentifierAction(id, 0)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(id, nc.currentDestination!!.id)
            assertEquals(menu.findItem(id).title.toString(), main.supportActionBar!!.title.toString())
        }
        for ((id, url) in listOf(R.id.telegram to "http://t.me/examplechannel",
                R.id.facebook to "https://www.facebook.com/examplepage", R.id.playkids to "https://site.example")) {
            menu.performIdentifierAction(id, 0)
            started(main).let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals(url, it.dataString) }
        }

        shadowOf(main).clickMenuItem(R.id.action_share)
        val send = started(main).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("¡Prueba esta app!\nhttp://app.example/", send.getStringExtra(Intent.EXTRA_TEXT))

        val web = "https://play.google.com/store/apps/details?id=com.evbetix.redqueen"
        // Registers a browser for the store web URL and turns activity checking on, so the rate
        // action's intent resolves; checking is turned off again afterwards.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse(web)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        shadowOf(main).clickMenuItem(R.id.action_qualify)
        assertEquals(web, started(main).dataString)
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false)

        shadowOf(main).clickMenuItem(R.id.preferences)
        assertEquals(SettingsActivity::class.java.name, started(main).component!!.className)
    }

    private fun config(json: String) {
        // The server lives only for the fetch; other paths get no reply.
        val srv = server { if (it.path == "/config.json") ok(json) else null }
        try {
            val rc = RemoteConfigSetup.remoteConfig
            // A zero interval makes each fetch skip the cache, so a later config call replaces the
            // earlier value.
            rc.setConfigSettingsAsync(remoteConfigSettings { minimumFetchIntervalInSeconds = 0 })
            val task = rc.fetchAndActivate()
            // fetchAndActivate completes asynchronously, so the test waits before checking
            // success.
            waitFor { task.isComplete }
            assertTrue(task.isSuccessful)
        } finally {
            srv.shutdown()
        }
    }

    @Test
    fun killSwitchMovesTheApp() {
        config("""{"kill_switch_queen": "https://nuevo.example/app"}""")
        try {
            val main = mainFromSplash()
            assertTrue(main.isFinishing)
            // The moved screen is built from the intent the finishing main screen started.
            val moved = Robolectric.buildActivity(MovedActivity::class.java, started(main)).setup().get()
            assertEquals(listOf("La aplicación se ha mudado", "Descargar"), texts(moved.findViewById(android.R.id.content)))
            moved.findViewById<TextView>(R.id.action_move).performClick()
            shadowOf(moved).nextStartedActivity.let {
                assertEquals(Intent.ACTION_VIEW, it.action); assertEquals("https://nuevo.example/app", it.dataString)
            }
        } finally {
            // Runs in finally, so a failed check does not leave the switch set for the launch
            // below or for other tests.
            config("""{"kill_switch_queen": ""}""")
        }
        val main = mainFromSplash()
        assertFalse(main.isFinishing)
        // With the switch empty, the main screen starts nothing.
        assertEquals(null, started(main))
    }

    @Test
    fun cardSizeIsStoredAndSetsTheColumns() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertEquals("Configuración", settings.supportActionBar!!.title)
        val fragment = settings.supportFragmentManager.findFragmentById(R.id.settings) as PreferenceFragmentCompat
        val pref = fragment.findPreference<ListPreference>("card_size_type")!!
        // The dialog appears only after the looper runs.
        pref.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Choosing list index 2 stores type "2" and card_size 120, and the column count equals the
        // calculator's result for that type, which is 2 here.
        dialog.listView.performItemClick(null, 2, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val prefs = PreferenceManager.getDefaultSharedPreferences(settings)
        assertEquals("2", prefs.getString("card_size_type", null))
        assertEquals(120, prefs.getInt("card_size", 0))
        assertEquals(ColumnCalculator.calculateColumns(settings, "2"), ColumnCalculator.columnCount.value)
        assertEquals(2, ColumnCalculator.columnCount.value)
    }
}
