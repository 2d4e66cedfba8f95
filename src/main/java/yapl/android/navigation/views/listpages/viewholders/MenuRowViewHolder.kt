/*
 * Holds the views of a settings menu row: the primary text, the secondary text at its end and the
 * arrow that marks a row that opens something.
 */
package yapl.android.navigation.views.listpages.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.navigation.views.expensepage.viewholders.ListBaseViewHolder

open class MenuRowViewHolder(itemView: View) : ListBaseViewHolder(itemView) {
    val primaryTextView: TextView = itemView.findViewById(R.id.primary_text)
    val secondaryTextView: TextView = itemView.findViewById(R.id.secondary_text)
    val arrowImageView: ImageView = itemView.findViewById(R.id.row_arrow)
}
