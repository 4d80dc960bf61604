/*
 * Covers FirebaseAuth sign-in and sign-out as the splash and MainActivity handle them under
 * Robolectric. runSplash and mainFromSplash are top-level so that other tests can start the app
 * the same way. When signed out, the splash starts the sign-in screen for a result with request
 * code 6654. The tests feed that screen's result back to the splash by hand, then check where the
 * splash goes. A cancelled sign-in makes the splash ask again. A finished sign-in opens
 * MainActivity, and later starts skip sign-in. Logout asks first, and only the positive button
 * signs out and returns to the splash.
 */
package com.evbetix.redqueen

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.drawerlayout.widget.DrawerLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.firebase.ui.auth.KickoffActivity
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Starts the splash and lets its 2 s pass. */
fun runSplash(): Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get().also {
    // The main looper is paused, so idleFor moves its clock on and runs the tasks the splash
    // posted with a delay of up to 2 s.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
}

/** Starts MainActivity the way the app does: signed in, from the splash. */
fun mainFromSplash(): MainActivity {
    // Signing in has to come first; otherwise the splash starts the sign-in screen instead of
    // MainActivity.
    signIn()
    val intent = shadowOf(runSplash()).nextStartedActivity
    assertEquals(MainActivity::class.java.name, intent.component!!.className)
    // Starts MainActivity with the very intent the splash sent, extras included.
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
}

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private fun signInScreen(splash: Activity): Intent {
        // The splash must have started the sign-in screen for a result with request code 6654; the
        // started intent is then read to check its target.
        assertEquals(6654, shadowOf(splash).nextStartedActivityForResult.requestCode)
        return shadowOf(splash).nextStartedActivity.also { assertEquals(KickoffActivity::class.java.name, it.component!!.className) }
    }

    @Test
    fun splashSignsInThenOpensMain() {
        // Signs out so the splash takes the sign-in path.
        FirebaseAuth.getInstance().signOut()
        val splash = runSplash()
        var intent = signInScreen(splash)
        val backed = Robolectric.buildActivity(KickoffActivity::class.java, intent).setup().get()
        // Backing out finishes the screen with RESULT_CANCELED. The result is then handed to the
        // splash with receiveResult, since the two activities are started by separate controllers.
        backed.onBackPressed()
        shadowOf(splash).receiveResult(intent, shadowOf(backed).resultCode, shadowOf(backed).resultIntent)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(backed).resultCode)
        // After the cancel, the splash starts the sign-in screen again.
        intent = signInScreen(splash)

        val screen = Robolectric.buildActivity(KickoffActivity::class.java, intent).setup().get()
        // The screen's content root holds the email field as child 1 and the button as child 2.
        val root = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (root.getChildAt(1) as EditText).setText("eva@example.org")
        (root.getChildAt(2) as Button).performClick()
        assertTrue(screen.isFinishing)
        shadowOf(splash).receiveResult(intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        // The signed-in user carries the email typed on the screen.
        assertEquals("eva@example.org", FirebaseAuth.getInstance().currentUser!!.email)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)

        // Already signed in: straight to the main screen.
        val again = runSplash()
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        // Only MainActivity was started, so no sign-in screen followed.
        assertNull(shadowOf(again).nextStartedActivity)
    }

    @Test
    fun logoutAsksThenSignsOutToTheSplash() {
        val main = mainFromSplash()
        val menu = main.findViewById<NavigationView>(R.id.nav_view).menu
        // Opens the drawer before running the logout item from its menu.
        main.findViewById<DrawerLayout>(R.id.drawer_layout).open()
        menu.performIdentifierAction(R.id.logout, 0)
        var dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(listOf("¿Desea cerrar sesión?", "Confirmar", "Cancelar"), texts(dialog.view).filter { it.isNotEmpty() })
        // Cancel must leave the user signed in and the main screen open.
        dialog.getActionButton(WhichButton.NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(FirebaseAuth.getInstance().currentUser != null && !main.isFinishing)

        menu.performIdentifierAction(R.id.logout, 0)
        dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // Confirm signs out, finishes MainActivity and starts the splash.
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertTrue(main.isFinishing)
        assertEquals(SplashActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
