/*
 * Shows one season's chapters and starts the chapter the user picks. The data comes from the
 * activity-scoped SourcesViewModel and is drawn through SeasonsCallback. startChapter either opens
 * a chapter's single source at once or offers a choice dialog first. In both cases it passes
 * MarkSeenAction as the start callback and SeasonSnackbarFunction for messages on this fragment's
 * view.
 */
package app.chapters2

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.chapters.Chapter
import app.details.ItemSelectedHandler
import app.details.OpenLinkAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.evbetix.redqueen.R
import com.evbetix.redqueen.database.DB
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mediaplayer.MediaHolder
import ui.chapters.SeasonsCallback

/** Chapters of the season in argument "season", fed by the activity's SourcesViewModel. */
class SeasonFragment : Fragment(R.layout.fragment_chapters) {
    /**
     * Scoped to the activity, so every season page in one activity shares a single instance.
     */
    private val model: SourcesViewModel by activityViewModels()

    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound to the view's lifecycle, so no update reaches a view that has been destroyed.
        model.sourcesLiveData.observe(viewLifecycleOwner, SeasonsCallback(this))
    }

    /** Starts [chapter] from its sources as the release branch does, without its ad step. */
    fun startChapter(chapter: Chapter, onSourceSelected: () -> Unit) {
        val host = MediaHolder(this)
        val started = MarkSeenAction(this, chapter, onSourceSelected)
        // With exactly one source the dialog is skipped, and return ends the method there.
        if (chapter.sources.size == 1) return OpenLinkAction(chapter, host, started, SeasonSnackbarFunction(this)).invoke()
        val dialog = MaterialDialog(requireActivity()).lifecycleOwner(viewLifecycleOwner).title(text = "Selecciona")
        dialog.listItemsSingleChoice(items = chapter.sources.map { it.name }, selection = ItemSelectedHandler(host, dialog, chapter, started, SeasonSnackbarFunction(this)))
        dialog.positiveButton(text = "Seleccionar").show()
    }
}

/** Runs once a chapter is started: stores its seen mark and recolours its row. */
class MarkSeenAction(val fragment: SeasonFragment, val chapter: Chapter, val onSourceSelected: () -> Unit) : () -> Unit {
    override fun invoke() {
        chapter.wasSeen = true
        // The flag changes in memory at once, while the stored mark is written on the IO
        // dispatcher in GlobalScope, so leaving the screen does not cancel the write.
        GlobalScope.launch(Dispatchers.IO) { DB.instance.itemDao.markSeen(chapter.entry.hash) }
        onSourceSelected()
    }
}

/** Shows a snackbar on the season's view. */
class SeasonSnackbarFunction(val fragment: SeasonFragment) : (String, Int) -> Snackbar {
    override fun invoke(text: String, duration: Int): Snackbar = Snackbar.make(fragment.requireView(), text, duration).apply { show() }
}
