/*
 * Adapts a SeasonFragment into the (Chapter, callback) click handler that ChapterAdapter expects.
 * The constant comparison in invoke decides between handing the chapter straight to startChapter
 * and the ActionGate flow. In that flow, a chapter with one source opens directly, while any other
 * count shows a single-choice dialog of source names. Both paths wrap the chapter and
 * onSourceSelected in MarkSeenAction.
 */
package app.chapters2

import android.app.Activity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import androidx.lifecycle.LifecycleOwner
import app.details.ItemSelectedHandler
import app.details.OpenLinkAction
import mediaplayer.MediaHolder
import app.update.ActionGate
import app.chapters.Chapter

// Reference to the fragment's showSourceSelection, handed to ChapterAdapter as click callback //
class SourceSelectionReference (chapter: SeasonFragment) : (Chapter, () -> Unit) -> Unit {
	
	private val rootFrag = chapter

		override fun invoke(chap: Chapter, onSourceSelected: () -> Unit) {
			if ("playstore" != "release") {
				rootFrag.startChapter(chap, onSourceSelected)
				return
			}

			val host = MediaHolder(rootFrag)
			val snackbarFactory = SeasonSnackbarFunction(rootFrag)

			val startCallback = MarkSeenAction(rootFrag, chap, onSourceSelected)
			// This runs on both branches, before either dialog or ActionGate.show.
			ActionGate.prepare(host.value as Activity)

			// Only exactly one source skips the dialog; an empty list still reaches the dialog,
			// with no items.
			if (chap.sources.size == 1) {
				// A single source needs no selection dialog //
				ActionGate.show(
					host.value as Activity,
					callback = OpenLinkAction(chap, host, startCallback, snackbarFactory)
				)
			}
			else {
				// Let the user pick one of the available sources //
				val selectSourceDialog = MaterialDialog(host.value as Activity)
				selectSourceDialog.lifecycleOwner(host.other as LifecycleOwner)
				selectSourceDialog.title(text = "Selecciona")
				// The initial selection is -1, so nothing is preselected. The choice reaches
				// ItemSelectedHandler only when Seleccionar is pressed.
				selectSourceDialog.listItemsSingleChoice(
					null,
					chap.sources.map { it.name },
					null,
					-1,
					true,
					selection = ItemSelectedHandler(host, selectSourceDialog, chap, startCallback, snackbarFactory)
				)
				selectSourceDialog.positiveButton(text = "Seleccionar")
				selectSourceDialog.show()
			}
		}


}
