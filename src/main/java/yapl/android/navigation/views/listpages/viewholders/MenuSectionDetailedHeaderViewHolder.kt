/*
 * Holds the views of a details row of the settings list: a title and a description.
 */
package yapl.android.navigation.views.listpages.viewholders

import android.view.View
import android.widget.TextView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.navigation.views.expensepage.viewholders.ListBaseViewHolder

class MenuSectionDetailedHeaderViewHolder(itemView: View) : ListBaseViewHolder(itemView) {
    val detailsTitleTextView: TextView = itemView.findViewById(R.id.title_text)
    val detailsDescriptionTextView: TextView = itemView.findViewById(R.id.description_text_view)
}
