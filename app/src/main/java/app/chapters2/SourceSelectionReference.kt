package app.chapters2

import android.app.Activity
import androidx.fragment.app.r0_2
import androidx.lifecycle.LifecycleOwner
import app.details.ItemSelectedHandler
import app.details.OpenLinkAction
import mediaplayer.MediaHolder
import app.update.MainActivity2
import app.chapters.Chapter

// Reference to the fragment's showSourceSelection, handed to ChapterAdapter as click callback //
class SourceSelectionReference (chapter: ChaptersFragment) : (Chapter, () -> Unit) -> Unit {
	
	private val rootFrag = chapter

		override fun invoke(chap: Chapter, onSourceSelected: () -> Unit) {
			// The two literals always differ, so every click goes to startChapter with the same
			// callback.
			if ("playstore" != "release") {
				rootFrag.startChapter(chap, onSourceSelected)
				return
			}

			val safeContext = MediaHolder(rootFrag)
			val stubMap = StartCallback(rootFrag)

			// Bundles the fragment, chapter and callback so the chosen source can trigger
			// onSourceSelected.
			val firstPlaySet = ItemSourceInfo(rootFrag, chap, onSourceSelected)
			MainActivity2.prepare(safeContext.activity as Activity)

			if (chap.sources.size == 1) {
				// A single source needs no selection dialog //
				MainActivity2.show(
					safeContext.activity as Activity,
					callback = OpenLinkAction(chap, safeContext, firstPlaySet, stubMap)
				)
			}
			else {
				// Let the user pick one of the available sources //
				val selectSourceDialog = n2.e_2(safeContext.activity as Activity, null, 2)
				r2.a_2.a(selectSourceDialog, safeContext.owner as LifecycleOwner)
				n2.e_2.f(selectSourceDialog, null, "Selecciona", 1)
				// Lists the sources by name, in the same order as chap.sources.
				r0_2.o(
					selectSourceDialog,
					null,
					chap.sources.map { it.name },
					null,
					0,
					false,
					ItemSelectedHandler(safeContext, selectSourceDialog, chap, firstPlaySet, stubMap),
					29
				)
				n2.e_2.e(selectSourceDialog, null, "Seleccionar", null, 5)
				selectSourceDialog.show()
			}
		}


}
