/*
 * Callback taking a MaterialDialog that signs the user out of Firebase, closes the given
 * MainActivity and reopens SplashActivity.
 */
package com.evbetix.redqueen

import android.content.Intent
import com.google.firebase.auth.FirebaseAuth
import com.afollestad.materialdialogs.MaterialDialog

class MainSignOutAction(val activity: MainActivity) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        FirebaseAuth.getInstance().apply {
            signOut()
            activity.finish()
            activity.startActivity(Intent(activity, SplashActivity::class.java))
        }
    }
}
