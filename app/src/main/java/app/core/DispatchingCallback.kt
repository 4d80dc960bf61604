/*
 * Serves as one callback object for several unrelated hooks. The constructor's kind picks the
 * behaviour, and target is cast to the type that behaviour needs. As a Predicate it filters
 * campaigns (kind 2) or message events (any other kind). As an Observer it clears a search field
 * (kind 0) or wires a paged list into a grid (any other kind). As a Continuation it forwards a
 * task's outcome (kind 1) or chains a remote-config fetch (any other kind). A target that does not
 * match its kind fails with ClassCastException.
 */
package app.core

import android.content.Context
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.genre.FooterLoadingAdapter
import app.genre.ListFragment
import app.genre.LoadingAdapter
import app.genre.RemoveItemAction
import app.genre.SpanSizeAction
import campaign.MessageEvent
import com.evbetix.redqueen.R
import config.RemoteConfigManager
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import enums.OrdinalCheck
import events.StateEvent
import executors.BackgroundExecutors
import app.headless.FunctionSpanSizeLookup
import fetch.FetchIntervalTask
import functions.Predicate
import app.bindings.EligibleCampaignStore
import inappmessaging.FetchCompletionHandler
import app.bindings.ImpressionController
import messaging.ResultContinuation
import response.CampaignMetadata
import com.google.android.gms.tasks.Continuation
import tasks.DispatchingCallbackTarget
import com.google.android.gms.tasks.Task
import java.io.File
import java.util.concurrent.TimeUnit

class DispatchingCallback(val target: Any, val kind: Int) :
    Observer<Any>,
    Predicate<Any>,
    Continuation<Any?, Task<Any?>?> {
    override fun test(p0: Any): Boolean {
        when (kind) {
            2 -> {
                val eligibleCampaignStore = target as EligibleCampaignStore
                val campaignMetadata = p0 as CampaignMetadata
                val expiration = campaignMetadata.expirationTime
                val now = eligibleCampaignStore.clock.now()
                val eligibleCampaignsCacheFile = File(
                    eligibleCampaignStore.context.applicationContext.filesDir,
                    "fiam_eligible_campaigns_cache_file"
                )
                // A nonzero expiration decides alone: with expiration 5,000, now 4,999 passes and
                // 5,000 does not. With 0, a missing cache file passes; otherwise the campaign
                // passes until one day (86,400,000 ms) after the file's last-modified time.
                return if (expiration != 0L) {
                    now < expiration
                } else if (!eligibleCampaignsCacheFile.exists()) {
                    true
                } else {
                    now < eligibleCampaignsCacheFile.lastModified() + TimeUnit.DAYS.toMillis(1L)
                }
            }
            else -> {
                val impressionController = target as ImpressionController
                val event = p0 as MessageEvent
                // When settings are enabled every event passes; only otherwise must now fall
                // inside the schedule chosen by scheduleKind.
                if (!impressionController.settings.enabled) {
                    val clock = impressionController.clock
                    val then: Long
                    val to: Long
                    // Kind 1 uses the first window and kind 2 the second; any other kind rejects
                    // the event.
                    if (OrdinalCheck.matches(event.scheduleKind, 1)) {
                        then = event.firstSchedule.startTime
                        to = event.firstSchedule.endTime
                    } else if (OrdinalCheck.matches(event.scheduleKind, 2)) {
                        then = event.secondSchedule.startTime
                        to = event.secondSchedule.endTime
                    } else {
                        return false
                    }
                    val now = clock.now()
                    // Both ends are exclusive: for a window of 100 to 200, now 100 and now 200 are
                    // rejected and 150 passes.
                    if (!(now > then && now < to)) {
                        return false
                    }
                }
                return true
            }
        }
    }

    override fun onChanged(p0: Any) {
        when (kind) {
            0 -> {
                val searchFragment = target as SearchFragment
                p0 as StateEvent
                // Only state 2 clears the query; other states leave the text as it is.
                if (p0.state == 2) {
                    searchFragment.queryField.setText("")
                }
            }
            else -> {
                val resultsFragment = target as ListFragment

                val recyclerView: RecyclerView = resultsFragment.requireView().findViewById(R.id.recycler)

                // Each emission builds a fresh concat of loading header, the fragment's results
                // and loading footer, in that order. With isolated view types off, the three
                // adapters share one view-type space, so their view type values must not collide.
                val loadingAdapter = LoadingAdapter()
                val footerLoadingAdapter = FooterLoadingAdapter()
                val concatAdapter = androidx.recyclerview.widget.ConcatAdapter(
                    androidx.recyclerview.widget.ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build(),
                    loadingAdapter,
                    resultsFragment.adapter,
                    footerLoadingAdapter
                )
                resultsFragment.adapter.addLoadStateListener(RemoveItemAction(concatAdapter, footerLoadingAdapter))

                //Grid layout manager for RecyclerView
                val requireContext: Context = resultsFragment.requireContext()
                val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext)
                //default size is 92dp
                val cardSizeInDp = defaultSharedPreferences.getInt("card_size", 92)

                val layoutManager = recyclerView.layoutManager
                var gridLayoutManager = layoutManager as? GridLayoutManager
                if (gridLayoutManager != null) {
                    val displayMetrics =
                        requireContext
                            .getResources().getDisplayMetrics()
                    // Span count is screen width in dp divided by card size, truncated: 1080 px at
                    // density 2.75 is about 392.7 dp, and 392.7 / 92 gives 4 columns. A screen
                    // narrower than one card still gets 1.
                    gridLayoutManager.setSpanCount(
                        (displayMetrics.widthPixels
                            .toFloat() / displayMetrics.density / cardSizeInDp).toInt()
                            .coerceAtLeast(1)
                    )
                    recyclerView.setLayoutManager(gridLayoutManager)
                }
                val spanSizeAction = SpanSizeAction(concatAdapter)
                // The manager is read again so the span lookup is installed only when the
                // RecyclerView uses a grid; SpanSizeAction is given the concat adapter to size its
                // rows.
                gridLayoutManager = recyclerView.layoutManager as? GridLayoutManager
                if (gridLayoutManager != null) {
                    gridLayoutManager.spanSizeLookup = FunctionSpanSizeLookup(spanSizeAction, gridLayoutManager)
                }
                recyclerView.setAdapter(concatAdapter)
                resultsFragment.startLoading()
            }
        }
    }

    override fun then(task: Task<Any?>): Task<Any?>? {
        when(kind) {
            1 -> {
                // The result, or the exception when the task failed, goes to the target; returning
                // null yields no follow-up task.
                val backgroundExecutors = target as DispatchingCallbackTarget
                val exec = BackgroundExecutors.executor
                if (task.isSuccessful) {
                    backgroundExecutors.setResult(task.result)
                } else {
                    val exception = task.exception!!
                    backgroundExecutors.setException(exception)
                }
                return null
            }
            else -> {
                val remoteConfigManager = target as RemoteConfigManager

                val fetchConfig: ConfigFetchHandler = remoteConfigManager.fetchHandler

                // The minimum interval is read under minimum_fetch_interval_in_seconds, falling
                // back to the handler's default.
                val timeout =
                    fetchConfig.g.a.getLong(
                        "minimum_fetch_interval_in_seconds",
                        ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS
                    )
                val fetchTask: FetchIntervalTask = FetchIntervalTask(fetchConfig, timeout)

                // Starts from the cached fetched configs, runs FetchIntervalTask on the handler's
                // executor, then ResultContinuation, then FetchCompletionHandler on the manager's
                // executor. The last two steps run only if the step before them succeeded.
                return fetchConfig.fetchedConfigsCache.get().continueWithTask(fetchConfig.executor, fetchTask)
                    .onSuccessTask(ResultContinuation.INSTANCE)
                    .onSuccessTask(remoteConfigManager.executor, FetchCompletionHandler(remoteConfigManager))
            }
        }
    }

}
