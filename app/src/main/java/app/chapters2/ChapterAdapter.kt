/*
 * Binds a list of chapters to RecyclerView rows inflated from item_chapter, labelling each with
 * "Episodio" plus its number and colouring the title by whether it was seen. A row click goes
 * through ChapterClickListener to onChapterClick, which receives the chapter and a
 * ChapterSelectAction. Invoking that action calls notifyItemChanged with a payload, so the payload
 * overload runs and only the title colour is refreshed, not the whole row.
 */
package app.chapters2

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evbetix.redqueen.R
import app.chapters.Chapter

class ChapterAdapter(
	val context: Context,
	list: List<Chapter>,
	callback: (Chapter, () -> Unit) -> Unit
) : RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder>() {

	val chapters: List<Chapter> = list

	val onChapterClick: (Chapter, () -> Unit) -> Unit = callback

	override fun onBindViewHolder(holder: ChapterViewHolder, position: Int) {
		val chapter = chapters[position]
		// The listener captures the position at bind time, and a payload rebind does not replace
		// it.
		holder.root.setOnClickListener(ChapterClickListener(this, position, holder))
		holder.chapterTitle.text = "Episodio " + chapter.chapter
		// Seen chapters take the primary color, others white.
		holder.chapterTitle.setTextColor(if (chapter.wasSeen) ContextCompat.getColor(context, R.color.colorPrimary) else Color.WHITE)
	}

	/**
	 * Any non-empty payload list takes the colour-only path, whatever it holds; an empty list
	 * falls back to a full bind.
	 */
	override fun onBindViewHolder(holder: ChapterViewHolder, position: Int, payloads: MutableList<Any>) {
		// With a payload only the title color is refreshed
		if (payloads.isNotEmpty()) {
			holder.chapterTitle.setTextColor(if (chapters[position].wasSeen) ContextCompat.getColor(context, R.color.colorPrimary) else Color.WHITE)
		} else {
			onBindViewHolder(holder, position)
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chapter, parent, false)
		return ChapterViewHolder(view)
	}

	override fun getItemCount(): Int {
		return chapters.size
	}

	class ChapterViewHolder(v: View) : RecyclerView.ViewHolder(v) {

		// Row container receiving the click listener
		val root: View = v.findViewById<LinearLayout>(R.id.root)
		// Title TextView associated with the chapter object
		val chapterTitle: TextView = v.findViewById(R.id.name)

	}


}
