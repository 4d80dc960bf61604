// Stand-ins for Firebase Messaging internals used by unreached MediaHolder code.
package messaging

import android.content.Context
import android.content.Intent
import tasks.AsyncResult

class PendingRegistry { val pending = mutableMapOf<String?, Any?>() }
object ServiceBinder { val LOCK = Any(); fun bind(context: Context?, intent: Intent?): AsyncResult = TODO() }
