package app.callbacks

import android.database.Cursor
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import app.core.DispatchingCallback
import app.details.PlayClickListener
import app.headless.withRandomUA
import app.chapters.FavItem
import app.headless.fixedImage
import app.update.RemoteConfigSetup
import com.bumptech.glide.Glide
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.evbetix.redqueen.R
import com.evbetix.redqueen.sources.ItemDetails
import com.evbetix.redqueen.ui.details.DetailsActivity
import com.evbetix.redqueen.ui.favs.FavsFragment
import config.RemoteConfigManager
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// Shared callback for several listener types; only the Observer branch depends on functionId
class TaskCallback(
    val instance: Any?,
    val functionId: Int
) : SynchronizationGuard.CriticalSection<Any?>, i6.w_2.b_2<Any?, Any?>, Deferred.DeferredHandler<Any?>, xc.t_2.a_2<Any?, Any?>, Continuation<Any?, Any?>, Observer<Any?> {

    /**
     * Both casts throw ClassCastException unless instance is an xc.o_2 and listener an OnCanceledListener;
     * functionId is not checked here.
     */
    override fun a(listener: Any?, snapshot: Any?) {
        val task = instance as xc.o_2
        val canceledListener = listener as OnCanceledListener
        xc.p.c.a(task)
        canceledListener.onCanceled()
    }

    /**
     * Each row must have an Int in column 0 and a String in column 1. Every row is recorded as dropped
     * with MESSAGE_TOO_OLD, and an empty cursor makes no calls.
     */
    override fun b(result: Any?): Any? {
        val eventStore = instance as SQLiteEventStore
        // Extract the query result set from the argument
        val resultSet = result as Cursor
        while (resultSet.moveToNext()) {
            val count = resultSet.getInt(0)
            val logSource = resultSet.getString(1)
            eventStore.recordLogEventDropped(count.toLong(), LogEventDropped.Reason.MESSAGE_TOO_OLD, logSource)
        }
        return null
    }

    override fun handle(provider: Provider<Any?>) {
        // A null instance is allowed and passed on as is.
        val id = instance as String?
        (provider.get() as ua.a_2).a(id)
    }

    override fun execute(): Any? {
        val dispatcher = instance as h6.q_2
        // Every active context of the store is scheduled with the same value 1.
        for (context in dispatcher.store.loadActiveContexts()) dispatcher.scheduler.schedule(context, 1)
        return null
    }

    override fun onChanged(value: Any?) {
        // Only 5 selects the details screen; every other functionId is treated as the favourites
        // fragment.
        when (functionId) {
            5 -> {
                val detailsScreen = instance as DetailsActivity
                val itemDet = value as ItemDetails?
                if (itemDet != null) {
                    // Inform that valid data has been obtained
                    detailsScreen.viewModel.available = true
                    // Check if original image link was not provided
                    try {
                        // A caller-supplied image is kept; the extra is written only when it is
                        // missing or blank, and it stores the fixed URL so later reads of "image"
                        // get that form.
                        if (detailsScreen.intent.getStringExtra("image").isNullOrBlank()) {
                            if (itemDet.imageSrc.isNotBlank()) {
                                detailsScreen.intent.putExtra("image", itemDet.imageSrc.fixedImage)
                                val imageReq = Glide.with(detailsScreen)
                                    .load(itemDet.imageSrc.fixedImage.withRandomUA())

                                imageReq.into(detailsScreen.findViewById<ImageView>(R.id.image))
                            } else detailsScreen.findViewById<ImageView>(R.id.image)
                                .setImageResource(R.drawable.ic_image_broken)
                        }
                    } catch (e: Exception) {
                        // A failure while setting the header image is only logged, so the cover,
                        // name and sources below are still filled.
                        e.printStackTrace()
                    }
                    val finalGlider = Glide.with(detailsScreen)
                        .load(itemDet.imageCover.withRandomUA())
                    // Cross-fade of 300 ms for the cover
                    val crossFade = com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions()
                    // 300 is the duration in milliseconds.
                    crossFade.crossFade(300)
                    finalGlider.transition(crossFade).into(detailsScreen.findViewById<ImageView>(R.id.coverImage))
                    // Fill in the appropriate elements //
                    detailsScreen.findViewById<TextView>(R.id.name)
                        .text = itemDet.name.also { detailsScreen.subject = it }
                    // Runs after subject has been assigned on the line above.
                    detailsScreen.loadSources(detailsScreen.type)

                    // The two literals always differ, so the button is set up only when getType()
                    // is not 0.
                    if ("playstore" == "release" || detailsScreen.type != 0) {
                        detailsScreen.findViewById<FloatingActionButton>(R.id.fab).setOnClickListener(PlayClickListener(detailsScreen))
                        detailsScreen.findViewById<FloatingActionButton>(R.id.fab).show()
                    }
                }
            }

            else -> {
                val fragment = instance as FavsFragment
                // A null list is passed to updateList unchanged.
                val resultList = value as List<FavItem>?
                fragment.viewModel.updateList(resultList)
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        val remoteConfig = instance as RemoteConfigManager
        // Byte array defaults are turned into strings, everything else via toString()
        val remoteConfigData = HashMap<String, String>()
        // ByteArray defaults are decoded with the platform default charset; every other value uses
        // toString().
        for ((key, value) in RemoteConfigSetup.categoryIds) {
            val raw: Any = value
            if (raw is ByteArray) {
                remoteConfigData[key] = String(raw)
            } else {
                remoteConfigData[key] = raw.toString()
            }
        }

        // Both outcomes, the built config task or Tasks.forResult(null) after a JSONException, are
        // chained to DispatchingCallback with id 4.
        return try {
            val config = ConfigContainer(
                JSONObject(remoteConfigData), ConfigContainer.DEFAULTS_FETCH_TIME,
                JSONArray(), JSONObject()
            )
            remoteConfig.defaultConfigsCache.put(config).onSuccessTask(n1.g.x)
        } catch (ex: JSONException) {
            Log.e(
                "FirebaseRemoteConfig",
                "The provided defaults map could not be processed.", ex
            )
            Tasks.forResult<Any?>(null)
        }.continueWithTask(DispatchingCallback(remoteConfig, 4))
    }
}
