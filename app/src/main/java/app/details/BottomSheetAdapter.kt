/*
 * Shows a list of BottomItem rows in a RecyclerView, inflating item_bottom_sheet for each row and
 * sending a click on the whole row to the callback with that row's label. Callers such as
 * DownloadOptionHandler branch on the label string, so each row's text also serves as its action
 * key.
 */
package app.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evbetix.redqueen.R

internal class BottomSheetAdapter(
    private val options: List<BottomItem>,
    val callback: (String) -> Unit
) : RecyclerView.Adapter<BottomSheetAdapter.ItemViewHolder>() {

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val root: LinearLayout = view.findViewById(R.id.root)
        val icon: ImageView = view.findViewById(R.id.img)
        val text: TextView = view.findViewById(R.id.text)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = options[position]
        holder.icon.setImageResource(item.icon)
        holder.text.setText(item.text)
        // A new listener is set on every bind, so a recycled row reports the item now at its
        // position, not the one it showed before.
        holder.root.setOnClickListener(BottomItemClickListener(this, item))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_bottom_sheet, parent, false)
        )

    override fun getItemCount(): Int = options.size
}
