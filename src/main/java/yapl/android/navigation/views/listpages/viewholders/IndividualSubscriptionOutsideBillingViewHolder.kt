/*
 * Holds the views of the row of a subscription paid outside billing: a title and a footnote.
 */
package yapl.android.navigation.views.listpages.viewholders

import android.view.View
import android.widget.TextView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.navigation.views.expensepage.viewholders.ListBaseViewHolder

class IndividualSubscriptionOutsideBillingViewHolder(itemView: View) : ListBaseViewHolder(itemView) {
    val titleTextView: TextView = itemView.findViewById(R.id.title_text)
    val footnoteTextView: TextView = itemView.findViewById(R.id.message_text)
}
