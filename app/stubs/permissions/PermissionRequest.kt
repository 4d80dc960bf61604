// Stand-in for the runtime-permission helper library (obfuscated as j3.c_2 and j3.d_2, not
// served): checks the permissions on the held activity, asks for the missing ones and reports the
// split.
package permissions

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation

/** The activity the next request runs on. */
object PermissionHost {
    @JvmField
    var activity: WeakReference<Activity>? = null
}

/** A launchable block that asks for perms on PermissionHost's activity and hands callback the split. */
class PermissionRequest(
    private val perms: Array<String>,
    private val callback: (PermissionStatus) -> Unit,
    continuation: Continuation<*>?
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val activity = PermissionHost.activity?.get() ?: return
        val status = PermissionStatus()
        for (p in perms) (if (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED) status.granted else status.denied).add(p)
        if (status.denied.isNotEmpty()) ActivityCompat.requestPermissions(activity, status.denied.toTypedArray(), 0)
        callback(status)
    }
}
