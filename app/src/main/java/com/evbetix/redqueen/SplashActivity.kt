/*
 * Startup screen. On creation it builds the shared Room database if needed, initializes ads and
 * StartupManager, and after a two-second pause hands the remote config initialization result to
 * RemoteConfigListener. Sign-in runs through FirebaseUI with Google and Twitter. The result
 * returns to onActivityResult under request code 6654, which retries on failure and otherwise
 * calls navigateToMain. Outside the playstore flavor, navigateToMain polls StartupManager for up
 * to three seconds before asking it to proceed to MainActivity.
 */
package com.evbetix.redqueen

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.room.Room
import app.update.RemoteConfigListener
import app.update.RemoteConfigSetup
import app.update.StartupManager
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.IdpResponse
import com.google.android.gms.ads.MobileAds
import com.google.firebase.auth.FirebaseAuth
import com.evbetix.redqueen.database.DB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity() {

    companion object {
        const val defaultValue = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DB.instance is held outside this activity, so it is built only once.
        // fallbackToDestructiveMigration drops and recreates the tables when the schema changes
        // without a migration.
        if (!DB.isInitialized()) {
            DB.instance =  Room.databaseBuilder(CustomApplication.getAppContext(),
                DB::class.java,
                "database").fallbackToDestructiveMigration().build()
        }
        MobileAds.initialize(applicationContext)
        StartupManager.prepare(this)
        // initializes the remote config holder
        val config = RemoteConfigSetup
        setContentView(R.layout.activity_login)
        // lifecycleScope cancels this coroutine if the activity is destroyed during the delay, so
        // no listener is registered then.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(2000) // Show splash screen for 2 seconds
            // run remote config setup
            val remote= RemoteConfigSetup.remoteConfig

            // The listener receives this activity and runs when ensureInitialized completes,
            // whether it succeeded or failed.
            remote.ensureInitialized().addOnCompleteListener(RemoteConfigListener(this@SplashActivity))


        }
    }

    fun startSignIn() {
        // Choose authentication providers
        val providers = arrayListOf(
            AuthUI.IdpConfig.GoogleBuilder().build(),
            AuthUI.IdpConfig.GenericOAuthProviderBuilder("twitter.com", "Twitter", R.layout.fui_idp_button_twitter).build(),
        )


        // Create and launch sign-in intent
        val signInIntent = AuthUI.getInstance()
            .createSignInIntentBuilder()
            .setAvailableProviders(providers)
            .setIsSmartLockEnabled(false)
            .setLogo(R.drawable.ic_queen)
            .setTheme(R.style.AppTheme_Login)
            .build()
        // The request code 6654 is how onActivityResult recognizes this sign-in result.
        startActivityForResult(signInIntent, 6654)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 6654) {
            val response = IdpResponse.fromResultIntent(data)
            // Both RESULT_OK and a current Firebase user are required. A cancel or error calls
            // startSignIn again, so the sign-in screen returns until it succeeds.
            if (resultCode == Activity.RESULT_OK && FirebaseAuth.getInstance().currentUser != null) {
                // User successfully signed in
                navigateToMain()
            } else {
                // User failed to sign in
                startSignIn()
            }
        }
    }

    fun navigateToMain() {
        lifecycleScope.launch(Dispatchers.Main) {
            var timeElapsed = 0L

            // In the playstore flavor the loop is skipped. Otherwise it polls every 100 ms until
            // StartupManager is ready or 3000 ms pass, which is at most 30 rounds.
            while(!BuildConfig.FLAVOR.equals("playstore") && !StartupManager.isReady() && timeElapsed < 3000L){
                delay(100)
                timeElapsed += 100
            }

            // Stops here if the scope was cancelled, so a destroyed activity does not proceed.
            if (!isActive) return@launch

            // The second argument tells StartupManager whether this is the playstore flavor. When
            // it runs the lambda, the splash is finished and MainActivity opened.
            StartupManager.proceed(this@SplashActivity,BuildConfig.FLAVOR.equals("playstore")) {
                // Start main activity
                finish()
                startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            }
        }
    }


}
