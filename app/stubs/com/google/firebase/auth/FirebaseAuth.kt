// Stand-in for Firebase Auth (not served): the signed-in user is kept in local SharedPreferences.
package com.google.firebase.auth

import android.net.Uri
import com.evbetix.redqueen.CustomApplication
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * Keeps the signed-in user in the SharedPreferences file firebase_auth. updateCurrentUser writes
 * uid, name, email and photo URI string and returns an already-completed task, and currentUser
 * rebuilds a FirebaseUser from those keys on each read. signOut clears the file, and a user counts
 * as signed in exactly while a uid is stored.
 */
class FirebaseUser(val uid: String, val displayName: String?, val email: String?, val photoUrl: Uri?)

class FirebaseAuth private constructor() {
    private val prefs get() = CustomApplication.getAppContext().getSharedPreferences("firebase_auth", 0)

    val currentUser: FirebaseUser?
        get() = prefs.getString("uid", null)?.let {
            FirebaseUser(it, prefs.getString("name", null), prefs.getString("email", null),
                prefs.getString("photo", null)?.let(Uri::parse))
        }

    /**
     * apply() writes to disk later but updates the in-memory values at once, so currentUser sees
     * the new user straight away.
     */
    fun updateCurrentUser(user: FirebaseUser): Task<Void> {
        prefs.edit().putString("uid", user.uid).putString("name", user.displayName)
            .putString("email", user.email).putString("photo", user.photoUrl?.toString()).apply()
        return Tasks.forResult(null)
    }

    fun signOut() = prefs.edit().clear().apply()

    companion object {
        private val auth = FirebaseAuth()

        @JvmStatic
        fun getInstance() = auth
    }
}
