/*
 * Holds the views of the footer at the end of the trips list: a title and a subtitle in a content
 * block. The row's height is set from outside, so the footer fills the space left under the trips.
 */
package yapl.android.navigation.views.listpages.viewholders

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.me.mobiexpensifyg.adhoc.R

class TripsFooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val contentContainer: View = itemView.findViewById(R.id.content)
    val titleTextView: TextView = itemView.findViewById(R.id.title_text)
    val subtitleTextView: TextView = itemView.findViewById(R.id.subtitle_text)

    fun setHeight(height: Int) {
        val layoutParams = itemView.layoutParams
        layoutParams.height = height
        itemView.layoutParams = layoutParams
    }

    /**
     * A hidden content block keeps its space, so the footer's height does not change.
     */
    fun setContentVisibility(isVisible: Boolean) {
        contentContainer.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }
}
