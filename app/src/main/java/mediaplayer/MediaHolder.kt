/*
 * A single holder whose two slots, value and other, mean different things depending on the
 * constructor used and on kind. Kind 6 holds an application context and a DefaultProductSource for
 * get(). Kind 9 holds an activity and a lifecycle owner. Kind 2 holds track formats and a matching
 * array of tracks for createTracks and consume. Each method casts the slots without checking, so
 * calling a method that does not match how the holder was built throws ClassCastException.
 */
package mediaplayer

import ads.Checks
import ads.ContextProduct
import ads.DataBuffer
import ads.DefaultProductSource
import ads.Payload
import ads.Product
import ads.ProductSource
import ads.RemoteAction
import ads.RemoteHolder
import ads.SampleTrack
import ads.SampleWriter
import ads.Signal
import ads.StringConsumer
import ads.TrackFactory
import ads.TrackFormat
import ads.TrackFormatBuilder
import ads.TrackIdGenerator
import ads.ValueListener
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.RemoteException
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import callbacks.TaskCallbacks
import core.Services
import messaging.PendingRegistry
import messaging.ServiceBinder
import com.google.android.gms.common.util.PlatformVersion
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Continuation
import androidx.appcompat.app.AppCompatActivity
import util.AdUtils

class MediaHolder : Holder, StringConsumer, ValueListener, RemoteAction, ProductSource, Continuation<Any?, Task<Any?>?> {
  @JvmField
  val kind: Int

  @JvmField
  var value: Any?

  @JvmField
  var other: Any?

  constructor(context: Context) {
    kind = 6
    val mytest = DefaultProductSource()

    this.value = context.applicationContext
    this.other = mytest
  }

  constructor(fragment: Fragment) {
    kind = 9
    this.value = fragment.requireActivity()
    this.other = fragment.viewLifecycleOwner
  }

  constructor(activity: AppCompatActivity) {
    kind = 9
    this.value = activity
    this.other = activity
  }

  /**
   * The caller picks kind and must pass slot values of the types the intended method casts to, for
   * example a Context and an Intent for kind 7 in then().
   */
  constructor(file: Any?, context: Any?, kind: Int) {
    this.kind = kind
    this.value = file
    this.other = context
  }

  /** Kind 9 host: the activity and its lifecycle owner. */
  val activity get() = value
  val owner get() = other
  val first get() = value as Activity
  val second get() = other as LifecycleOwner
  fun toActivity() = first
  fun toLifecycleScope() = second.lifecycleScope

  constructor(list: List<*>) {
    kind = 2
    this.value = list
    // One null slot per format; createTracks fills slot i with the track built for format i.
    this.other = arrayOfNulls<SampleTrack>(list.size)
  }

  /**
   * For each format in order, advances the generator, adds a track of type 3 under the new id, and
   * stores it. Until this runs, consume receives null slots.
   */
  fun createTracks(context: TrackFactory, direction: TrackIdGenerator) {
    val format_ = other as Array<SampleTrack?>
    for (directioning in format_.indices) {
      direction.next()
      val render = context.addTrack(direction.trackId(), 3)
      val format = (value as List<*>).get(directioning) as TrackFormat
      val a = "application/cea-608" == format.mimeType || "application/cea-708" == format.mimeType
      var cea608 = format.mimeType.toString()
      // For mime "text/vtt" the message becomes the prefix followed by "text/vtt"; an empty mime
      // leaves only the prefix.
      var mime = if (cea608.length != 0) "Invalid closed caption mime type provided: "
          .plus(cea608) else "Invalid closed caption mime type provided: "
      Checks.checkArgument(a, mime)

      var am = format.id
      // A format without its own id takes the generator's current format id.
      if (am == null) {
        am = direction.formatId()
      }

      // Only these six fields are copied into the new format; other fields of the source format
      // are dropped.
      val wl = TrackFormatBuilder()
      wl.id = am
      wl.mimeType = format.mimeType
      wl.selectionFlags = format.selectionFlags
      wl.language = format.language
      wl.accessibilityChannel = format.accessibilityChannel
      wl.initializationData = format.initializationData

      render.setFormat(TrackFormat(wl))
      format_[directioning] = render
    }
  }

  override fun accept(link: String?) {
    val utils = Services.INSTANCE.utils
    // Expects value to be a Context or null and other to be a String or null.
    AdUtils.handle(value as Context?, other as String?, link)
  }

  override fun onValue(obj: Any?) {
    when (kind) {
      4 -> {
        val wh = obj as Signal?
        return
      }
      else -> {
        val wh = obj as Signal?
        return
      }
    }
  }

  override fun then(task: Task<Any?>): Task<Any?>? {
    when (kind) {
      7 -> {
        val context = value as Context?
        val intent = other as Intent?
        return if (PlatformVersion.isAtLeastO() && (task.result as Int) == 402)
          ServiceBinder.bind(context, intent).continueWith(Runnable::run, TaskCallbacks.CONTINUATION)
        else task
      }
      else -> {
        val registry = value as PendingRegistry
        val keyword = other as String?
        synchronized(registry) {
          registry.pending.remove(keyword)
          return task
        }
      }
    }
  }

  @Throws(RemoteException::class)
  override fun run() {
    val file = value as RemoteHolder
    // The payload, possibly null, goes to the holder's remote; a RemoteException reaches the
    // caller.
    val payload = other as Payload?
    file.remote.send(payload)
  }

  override fun get(): Product {
    // Each call builds a new product from the held context and a fresh get() from the held source.
    return ContextProduct(
      value as Context?,
      (other as DefaultProductSource).get()
    )
  }

  fun consume(sampleStream: Long, data: DataBuffer?) {
    // Hands the data to SampleWriter together with the track array that createTracks filled.
    SampleWriter.write(sampleStream, data, other as Array<SampleTrack?>?)
  }
}
