package app.chapters2

// Rebinds the holder's row with a payload once a source has been chosen
class ChapterSelectAction(ad: ChapterAdapter, h: ChapterAdapter.ChapterViewHolder) : () -> Unit {
	private val adap = ad
	private val holdArg = h
	override fun invoke() {
		val adapter: ChapterAdapter = adap
		val holder = holdArg
		// The true payload makes the adapter update only the title color, not rebind the whole
		// row.
		adapter.notifyItemChanged(holder.bindingAdapterPosition, true)
	}
}
