// Stand-ins for obfuscated library internals merged into mediaplayer.MediaHolder (unreached roles).
package ads

import android.content.Context

interface StringConsumer { fun accept(link: String?) }
interface ValueListener { fun onValue(obj: Any?) }
interface RemoteAction { fun run() }
interface ProductSource { fun get(): Product }
open class Product
class ContextProduct(context: Context?, value: Any?) : Product()
/**
 * get always returns null.
 */
class DefaultProductSource { fun get(): Any? = null }
/**
 * checkArgument throws IllegalArgumentException carrying message when ok is false, and otherwise
 * returns normally.
 */
object Checks { fun checkArgument(ok: Boolean, message: String) = require(ok) { message } }
class DataBuffer
class Payload
class Signal
class RemoteHolder { val remote get() = this; fun send(payload: Payload?): Unit = TODO() }
interface SampleTrack { fun setFormat(format: TrackFormat) }
interface TrackFactory { fun addTrack(id: Int, type: Int): SampleTrack }
interface TrackIdGenerator { fun next(); fun trackId(): Int; fun formatId(): String }
object SampleWriter { fun write(time: Long, data: DataBuffer?, tracks: Array<SampleTrack?>?): Unit = TODO() }
class TrackFormatBuilder {
    /**
     * Defaults are null strings, zero flags and an empty initialization-data list.
     */
    var id: String? = null; var mimeType: String? = null; var selectionFlags = 0; var language: String? = null
    var accessibilityChannel = 0; var initializationData = emptyList<ByteArray>()
}
/**
 * Reads each builder field once at construction, so later changes to the builder do not reach an
 * existing TrackFormat.
 */
class TrackFormat(b: TrackFormatBuilder) {
    val id = b.id; val mimeType = b.mimeType; val selectionFlags = b.selectionFlags; val language = b.language
    val accessibilityChannel = b.accessibilityChannel; val initializationData = b.initializationData
}
