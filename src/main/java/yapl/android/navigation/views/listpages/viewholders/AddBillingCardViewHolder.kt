/*
 * Holds the add-card button of the add-billing-card row; a tap calls the callback stored in
 * onAddButtonTapCallback at that moment.
 */
package yapl.android.navigation.views.listpages.viewholders

import android.view.View
import android.widget.Button

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.navigation.views.expensepage.viewholders.ListBaseViewHolder
import yapl.js.jscnative.JSCFunction

class AddBillingCardViewHolder(itemView: View) : ListBaseViewHolder(itemView) {
    val addCardButton: Button = itemView.findViewById(R.id.action_button)

    var onAddButtonTapCallback: JSCFunction? = null

    init {
        addCardButton.setOnClickListener {
            Yapl.callJSFunction(onAddButtonTapCallback)
        }
    }
}
