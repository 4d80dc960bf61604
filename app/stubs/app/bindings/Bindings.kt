// Decompiled leftover (unreached): only compiles.
package app.bindings

import android.content.Context
import app.messages.InAppMessage
import java.util.concurrent.Executor

interface Clock { fun now(): Long }

class EligibleCampaignStore(val clock: Clock, val context: Context)

class ImpressionSettings(val enabled: Boolean)

class ImpressionController(val settings: ImpressionSettings, val clock: Clock)

/**
 * A mutable holder whose value starts as null.
 */
class ProviderTarget { var value: Any? = null }

interface TaskQueue { fun submit(task: Runnable) }

interface MessagingClient { fun taskQueue(): TaskQueue }

class ListenerMap(val listeners: Map<Any, Any>)

/**
 * Gathers the messaging client, the listener registry, an action check and event logging behind
 * one interface.
 */
interface HeadlessCallbacks {
    val client: MessagingClient
    val registry: ListenerMap
    fun checkAction(action: Any?): Boolean
    fun logEvent(message: InAppMessage, event: String, conversion: Boolean)
}

class ImpressionEvent(val callbacks: HeadlessCallbacks, val message: InAppMessage)

class ImpressionAction(callbacks: HeadlessCallbacks, message: InAppMessage) : Runnable { override fun run() {} }

class ListenerNotification(entry: Any, message: InAppMessage) : Runnable { override fun run() {} }

/**
 * The executor runs each submitted task at once on the calling thread, so work passed to it has
 * finished before the call to execute returns.
 */
object ListenerRegistry { val executor = Executor { it.run() } }
