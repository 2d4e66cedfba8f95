/*
 * Row of one line of text; the delegates set its text and style it as their page needs.
 */
package yapl.android.navigation.views.expensepage.viewholders

import android.view.View
import android.widget.TextView

import org.me.mobiexpensifyg.adhoc.R

class GenericSingleTextFieldViewHolder(itemView: View) : ListBaseViewHolder(itemView) {
    val genericTextView: TextView = itemView.findViewById(R.id.text_view)
}
