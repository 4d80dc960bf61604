// Stand-ins for Firebase Messaging internals used by unreached MediaHolder code.
package messaging

import android.content.Context
import android.content.Intent
import com.google.android.gms.tasks.Task

class PendingRegistry { val pending = mutableMapOf<String?, Any?>() }
object ServiceBinder { fun bind(context: Context?, intent: Intent?): Task<Any?> = TODO() }
