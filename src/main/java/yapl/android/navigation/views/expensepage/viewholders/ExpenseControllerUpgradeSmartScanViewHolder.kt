/*
 * Builds the list row that offers manual entry instead of SmartScan. The constructor finds the
 * title and button, styles both, and sends button taps to whichever JS callback is stored when the
 * tap happens.
 */
package yapl.android.navigation.views.expensepage.viewholders

import android.view.View
import android.widget.Button
import android.widget.TextView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.navigation.views.expensepage.ExpensePagesStyler
import yapl.js.jscnative.JSCFunction

class ExpenseControllerUpgradeSmartScanViewHolder(itemView: View): ListBaseViewHolder(itemView) {
    private lateinit var manualEntryButton: Button
    lateinit var titleTextView: TextView
    /**
     * Read at tap time rather than when the listener is attached, so it can be assigned or
     * replaced after construction.
     */
    var onManualEntryButtonTappedCallback: JSCFunction? = null

    init {
        titleTextView = itemView.findViewById(R.id.title)
        manualEntryButton = itemView.findViewById(org.me.mobiexpensifyg.adhoc.R.id.manual_entry_button)

        manualEntryButton.setOnClickListener {
            Yapl.callJSFunction(onManualEntryButtonTappedCallback)
        }

        ExpensePagesStyler.styleUpgradeSmartScanTitle(titleTextView)
        ExpensePagesStyler.styleUpgradeSmartScanManualEntryButton(manualEntryButton)
    }
}
