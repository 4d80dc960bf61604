package com.evbetix.redqueen

import android.content.Intent
import com.google.firebase.auth.FirebaseAuth
import n2.e_2

/**
 * Main is finished and the splash restarted, so back cannot return.
 */
class MainSignOutAction(val activity: MainActivity) : (e_2) -> Unit {
    override fun invoke(dialog: e_2) {
        FirebaseAuth.getInstance().apply {
            f()
            activity.finish()
            activity.startActivity(Intent(activity, SplashActivity::class.java))
        }
    }
}
