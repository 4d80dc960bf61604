package app.update

import com.evbetix.redqueen.SplashActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo

/** Once Remote Config is ready: a signed-in user goes to the main screen, anyone else signs in. */
class RemoteConfigListener(private val activity: SplashActivity) : OnCompleteListener<FirebaseRemoteConfigInfo> {
    override fun onComplete(task: Task<FirebaseRemoteConfigInfo>) {
        if (FirebaseAuth.getInstance().currentUser == null) activity.startSignIn() else activity.navigateToMain()
    }
}
