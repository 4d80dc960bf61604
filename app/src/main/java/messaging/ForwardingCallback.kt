/*
 * Adapts one stored target to several callback interfaces, and each callback method casts that
 * target to the type it needs, so an instance only works for callbacks that match its target; a
 * mismatch throws ClassCastException. Depending on the callback, the target is run as a string
 * against a Database, filled from a Provider, refreshed from a new search query, or asked for its
 * current state.
 */
package messaging

import androidx.lifecycle.Observer
import app.bindings.ProviderTarget
import app.catalog.SourcesApi
import app.common.ResultsObserver
import app.common.StateController
import app.database.Database
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import app.events.Subscription
import app.events.SubscriptionListener
import app.functions.ValueHandler
import app.listeners.ListenerHolder
import androidx.paging.toLiveData
import app.results.ResultsSource
import app.state.StateProvider
import java.util.Objects
import ui.search.ResultsFragment

class ForwardingCallback(val target: Any) : ValueHandler, StateProvider.StateSource, Deferred.DeferredHandler<Any?>,
    SubscriptionListener, Observer<Any?> {
    override fun handle(notification: Any?): Any? {
        target as String
        (notification as Database).execute(target)
        return null
    }

    override fun handle(result: Provider<Any?>) {
        target as ProviderTarget
        target.value = result.get()
    }

    override fun onChanged(query: Any?) {
        val fragment = target as ResultsFragment
        query as String?
        fragment.adapter.submitList(null)
        query?.let {
            // A type argument of 0 searches movies, and any other value searches tv.
            val mediaType = if (fragment.requireArguments().getInt("type") == 0)
                "movie" else "tv"
            val sources = SourcesApi.sources
            // 20 is the page size, and the pages go to a ResultsObserver tied to the fragment's
            // view lifecycle.
            ResultsSource.SourcesRepository(sources, mediaType, query).toLiveData(20)
                .observe(
                    fragment.viewLifecycleOwner,
                    ResultsObserver(fragment)
                )
        }
    }

    override fun onSubscribe(s: Subscription?) {
        Objects.requireNonNull((target as ListenerHolder).listener)
    }

    override fun getState(): Any? {
        return (target as StateController).currentState()
    }
}
