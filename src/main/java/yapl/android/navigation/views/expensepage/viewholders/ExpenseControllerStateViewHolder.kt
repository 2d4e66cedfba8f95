/*
 * Row showing a title and a message for an expense state. It looks up the two views and styles
 * them once at construction, and it turns off the base row's shadow. Filling in their text is left
 * to the caller.
 */
package yapl.android.navigation.views.expensepage.viewholders

import android.view.View
import android.widget.TextView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.navigation.views.expensepage.ExpensePagesStyler

class ExpenseControllerStateViewHolder(itemView: View) : ListBaseViewHolder(itemView) {

    var titleTextView: TextView = itemView.findViewById(R.id.state_title)
    var messageTextView: TextView = itemView.findViewById(R.id.state_message)

    init {
        ExpensePagesStyler.styleStateRow(this)
        ExpensePagesStyler.styleStateTitle(titleTextView)
        ExpensePagesStyler.styleStateMessage(messageTextView)
        ExpensePagesStyler.applyNoShadow(shadowContainer)
    }
}
