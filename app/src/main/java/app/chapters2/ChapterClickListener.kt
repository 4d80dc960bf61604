package app.chapters2

import android.view.View

// Forwards a click on a chapter row to the adapter's callback
class ChapterClickListener(
    ss: ChapterAdapter,
    k: Int,
    ch: ChapterAdapter.ChapterViewHolder
) : View.OnClickListener {

    val adp = ss
    val posIn = k
    val holderIn = ch

    override fun onClick(v: View?) {
        val here = adp
        val pos = posIn
        val h = holderIn
        // Uses the position captured when the row was bound; the holder is passed on so the
        // callback can refresh that same row.
        val chap = here.chapters[pos]

        here.onChapterClick(chap, ChapterSelectAction(here, h))
    }
}
