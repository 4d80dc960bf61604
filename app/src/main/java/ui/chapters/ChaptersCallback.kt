/*
 * Acts as a task continuation, a critical section and an Observer, and casts target to a different
 * type for each. As an Observer, a non-null SeasonMap sets the activity's result to OK, gives the
 * pager an adapter, then links the tabs and shows them. As a continuation, it chains
 * SeasonsCallback so that a failed step returns the original result.
 */
package ui.chapters

import android.app.Activity
import android.view.View
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import app.chapters.SeasonMap
import app.chapters2.SeasonPagerAdapter
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.tabs.TabLayout
import com.evbetix.redqueen.R
import com.evbetix.redqueen.ui.details.chapters.ChaptersActivity

class ChaptersCallback(@JvmField val target: Any?) : Continuation<Any?, Any?>, SynchronizationGuard.CriticalSection<Any?>, Observer<Any?> {

    override fun execute(): Any? {
        return (target as i6.c_2).b()
    }

    /**
     * Returns a finished task that holds taskResult, or the chained task, whose failure
     * SeasonsCallback turns back into taskResult.
     */
    override fun then(task: Task<Any?>): Any? {
        val wrapper = target as s5.h_2
        val taskResult = task.result as pa.e_2
        // When the wrapper's i is null, the task result goes to Tasks.forResult without being chained
        // through SeasonsCallback.
        val speed = wrapper.i ?: return Tasks.forResult(taskResult)
        return taskResult.I0().p1(speed).j(
                SeasonsCallback(taskResult))
    }

    override fun onChanged(value: Any?) {
        // One class backs several callbacks. The type of target depends on which interface is
        // called, and a mismatch throws ClassCastException.
        val chaptersActivity = target as ChaptersActivity
        // A null value does nothing: no result is set and the tabs are not shown.
        val chaptersResult: SeasonMap? = value as SeasonMap?
        if (chaptersResult != null) {
            chaptersActivity.setResult(Activity.RESULT_OK)
            val pager = chaptersActivity.findViewById<ViewPager>(R.id.pager)
            pager.adapter =
                SeasonPagerAdapter(
                    chaptersActivity.supportFragmentManager,
                    chaptersResult
                )
            val tabs = chaptersActivity.findViewById<TabLayout>(R.id.tabs)
            // Runs after the adapter is set, so the tabs are built from that adapter's pages.
            tabs.setupWithViewPager(pager)
            tabs.visibility = View.VISIBLE
        }
    }

}
