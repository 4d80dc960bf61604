/*
 * Serves as three different callbacks, and each one casts target to its own type, so an instance
 * must be built with the target that matches the callback it is used as, or the cast throws
 * ClassCastException. The config continuation waits for the fetched and activated caches, then
 * chains ActivateContinuation on the config's executor.
 */
package app.bindings

import android.widget.TextView
import androidx.lifecycle.Observer
import app.details.SynopsisFragment
import app.events.MessageEvent
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.evbetix.redqueen.R
import config.ActivateContinuation
import config.RemoteConfigManager
import com.evbetix.redqueen.sources.ItemDetails

/**
 * Shared callback; [target] is the remote config, the synopsis fragment or the event,
 * depending on which callback is invoked.
 */
class ViewBinder(val target: Any) :
    af.c_2<Boolean, MessageEvent>,
    SuccessContinuation<Void?, Boolean>,
    Observer<ItemDetails?> {

    override fun then(any: Void?): Task<Boolean> {
        val config = target as RemoteConfigManager
        val fetchedConfigs = config.fetchedConfigsCache.get()
        val activatedConfigs = config.activatedConfigsCache.get()
        // whenAllComplete completes even if either task failed, so ActivateContinuation gets both
        // tasks and must check their outcomes itself.
        val allComplete = Tasks.whenAllComplete(fetchedConfigs, activatedConfigs)
        return allComplete.continueWithTask(config.executor, ActivateContinuation(config, fetchedConfigs, activatedConfigs))
    }

    override fun onChanged(itemDetails: ItemDetails?) {
        val fragment = target as SynopsisFragment
        // view!! throws if the fragment has no view yet; null details leave the synopsis empty.
        fragment.view!!.findViewById<TextView>(R.id.sinopsis).text = itemDetails?.sinopsis
    }

    /**
     * The Boolean is ignored; the result is always the wrapped event.
     */
    override fun b(any: Boolean): MessageEvent {
        return target as MessageEvent
    }
}
