/*
 * Holds the title text view of a section header row, looked up once when the holder is created.
 */
package yapl.android.navigation.views.listpages.viewholders

import android.view.View
import android.widget.TextView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.navigation.views.expensepage.viewholders.ListBaseViewHolder

class SectionHeaderViewHolder(itemView: View) : ListBaseViewHolder(itemView) {
    val titleTextView: TextView = itemView.findViewById(R.id.section_header_title)
}
