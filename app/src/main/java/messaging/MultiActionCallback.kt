/*
 * Bundles unrelated callbacks in one class: each casts owner to the type it needs, and kind picks
 * the onChanged branch. It starts tracked downloads, releases a transaction handle, loads a web
 * page or builds the favourites grid, and records message impressions before notifying listeners.
 */
package messaging

import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.actions.Action
import app.bindings.ImpressionAction
import app.bindings.ImpressionEvent
import app.bindings.ListenerNotification
import app.bindings.ListenerRegistry
import app.details.loadPageCoroutine
import app.details.WebViewFragment
import app.downloads.DownloadRequest
import app.downloads.DownloadTask
import app.downloads.DownloadTracker
import app.functions.ValueHandler
import app.handlers.RequestHandler
import app.messages.BannerMessage
import app.messages.CardMessage
import app.messages.DisplayType
import app.messages.ImageOnlyMessage
import app.messages.ModalMessage
import androidx.lifecycle.lifecycleScope
import app.update.ColumnCalculator
import com.evbetix.redqueen.R
import com.evbetix.redqueen.custom.GridAutoFitLayoutManager
import com.evbetix.redqueen.sources.ItemDetails
import com.evbetix.redqueen.ui.favs.FavsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MultiActionCallback(val owner: Any,  val kind: Int) : ValueHandler, Action, DownloadTask.Callback,
	Observer<Any?> {
    /**
     * The request is registered with the tracker before the handler receives it, and extra is
     * unused.
     */
    override fun onAccept(handler: Any?, extra: Any?) {
        owner as DownloadRequest
        handler as RequestHandler
        DownloadTracker.instance.track(owner)
        handler.handle(owner)
    }

    override fun handle(notification: Any?): Any? {
        (owner as TransactionHandle).release()
        return null
    }

    override fun onChanged(details: Any?) {
        // Kind 3 expects a WebViewFragment owner, and any other kind expects a FavsFragment, so a
        // mismatch throws ClassCastException.
        when (kind) {
            3 -> {
                owner as WebViewFragment
                details as ItemDetails
                // Runs on the main dispatcher in the fragment's lifecycle scope, so the load is
                // cancelled when that lifecycle is destroyed.
                owner.lifecycleScope.launch(
                    Dispatchers.Main,
                    block = { owner.loadPageCoroutine(details) }
                )
            }
            else -> {
                owner as FavsFragment
                // The cache is checked first, and a findViewById hit is stored so later changes
                // skip the search; if the view is gone, the cast below throws.
                var recycler = owner.viewCache[R.id.recycler]
                if (recycler == null) {
                    recycler = owner.view?.findViewById<View>(R.id.recycler)
                    if (recycler != null) {
                        owner.viewCache[R.id.recycler] = recycler
                    }
                }
                recycler as RecyclerView
                recycler.layoutManager = GridAutoFitLayoutManager(
                    owner.requireContext(),
                    ColumnCalculator.calculateItemWidth(owner.requireContext())
                )
                recycler.adapter = owner.viewModel
            }
        }
    }

    override fun run() {
        val event = owner as ImpressionEvent
        val callbacks = event.callbacks
        val message = event.message
        // Test messages skip the impression logging, but registered listeners are still notified
        // below.
        if (!message.metadata.isTest) {
            callbacks.client.taskQueue().submit(ImpressionAction(callbacks, message))
            var isConversion = false
            when (message.messageType) {
                DisplayType.CARD -> {
                    val card = message as CardMessage
                    // A card counts as a conversion only when checkAction rejects both its primary
                    // and secondary actions, while the other types count as one when their single
                    // action is rejected.
                    val primaryMissing = !callbacks.checkAction(card.primaryAction)
                    val secondaryMissing = !callbacks.checkAction(card.secondaryAction)
                    if (primaryMissing && secondaryMissing) {
                        isConversion = true
                    }
                }
                DisplayType.MODAL -> isConversion = !callbacks.checkAction((message as ModalMessage).action)
                DisplayType.BANNER -> isConversion = !callbacks.checkAction((message as BannerMessage).action)
                DisplayType.IMAGE_ONLY -> isConversion = !callbacks.checkAction((message as ImageOnlyMessage).action)
                else -> Log.e("FIAM.Headless", "Unable to determine if impression should be counted as conversion.")
            }
            // This is logged after the impression action is queued, and unknown types log false.
            callbacks.logEvent(message, "fiam_impression", isConversion)
        }
        // Each registered listener gets its own notification task, submitted to the shared
        // executor.
        for (entry in callbacks.registry.listeners.values) {
            ListenerRegistry.executor.execute(ListenerNotification(entry, message))
        }
    }
}
