/*
 * Last row of the GPS page: the action button (start or stop tracking, as the script labels it).
 * A press calls the model's callback.
 */
package yapl.android.navigation.views.gps.viewholders

import android.view.View

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.navigation.views.custom.LantalixSubmitButton
import yapl.android.navigation.views.expensepage.ExpensePagesStyler
import yapl.android.navigation.views.expensepage.viewholders.ListBaseViewHolder
import yapl.android.navigation.views.gps.models.GPSControllerFooterListItem
import yapl.js.jscnative.JSCFunction

class GPSControllerFooterViewHolder(itemView: View) : ListBaseViewHolder(itemView) {

    private val actionButton: LantalixSubmitButton = itemView.findViewById(R.id.action_button)
    private var onActionButtonTappedCallback: JSCFunction? = null

    init {
        actionButton.setOnClickListener {
            Yapl.callJSFunction(onActionButtonTappedCallback)
        }
        ExpensePagesStyler.styleFooterRow(this)
        ExpensePagesStyler.styleGPSActionButton(actionButton)
    }

    fun updateButtonComponents(model: GPSControllerFooterListItem) {
        actionButton.text = model.actionButtonTitle
        onActionButtonTappedCallback = model.onActionButtonTappedCallback
    }
}
