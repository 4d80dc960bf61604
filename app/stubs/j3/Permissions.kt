// Stand-in for the runtime-permission helper library (obfuscated, not served): checks the
// permissions on the held activity, asks for the missing ones and reports the split.
package j3

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import permissions.PermissionStatus
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation

object d_2 {
    @JvmField
    var a: WeakReference<Activity>? = null
}

class c_2(
    private val perms: Array<String>,
    private val callback: (PermissionStatus) -> Unit,
    continuation: Continuation<*>?
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val activity = d_2.a?.get() ?: return
        val status = PermissionStatus()
        for (p in perms) (if (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED) status.granted else status.denied).add(p)
        if (status.denied.isNotEmpty()) ActivityCompat.requestPermissions(activity, status.denied.toTypedArray(), 0)
        callback(status)
    }
}
