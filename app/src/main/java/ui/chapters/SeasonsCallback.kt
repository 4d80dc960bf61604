/*
 * Adapts one object to three callback roles, each casting the constructor's target to a different
 * type, so an instance works only in the role matching what it was built with.
 */
package ui.chapters

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.chapters.SeasonMap
import app.chapters2.ChapterAdapter
import app.chapters2.SeasonFragment
import app.chapters2.SourceSelectionReference
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.evbetix.redqueen.R

class SeasonsCallback(@JvmField val target: Any?) : Continuation<Any?, Any?>, va.a_2, Observer<Any?> {


    override fun then(result: Task<Any?>): Any? {
        // The cast runs before the success check, so target must be a pa.e_2 even when the task
        // succeeds.
        val fallback: pa.e_2 = target as pa.e_2
        // When isSuccessful is false, the target given at construction is returned in place of the task's
        // value.
        if (result.isSuccessful) {
            return result.result as pa.e_2
        }
        return fallback
    }

    override fun onChanged(value: Any?) {
        val chaptersFragment: SeasonFragment = target as SeasonFragment
        // A null value is skipped, leaving any existing adapter in place.
        val chaptersResult: SeasonMap? = value as SeasonMap?
        if (chaptersResult != null) {

            (chaptersFragment.findCachedViewById(R.id.recycler) as RecyclerView).apply {
                // A new adapter is built on each change; a season key that seasons does not
                // contain gives an empty list.
                adapter = ChapterAdapter(
                    chaptersFragment.requireContext(),
                    chaptersResult.seasons[
                        chaptersFragment.requireArguments().getString(
                            "season",
                            "0"
                        )
                    ] ?: emptyList(),
                    SourceSelectionReference(chaptersFragment)
                )
            }
        }
    }

    override fun b(requestKey : String, result: Bundle?) {
        (target as ta.a_2).b.b(requestKey, result)
    }
}
