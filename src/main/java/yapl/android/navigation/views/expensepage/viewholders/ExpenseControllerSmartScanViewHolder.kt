/*
 * Row shown while a receipt is being scanned. It holds an animated status view with fixed English
 * text and a button for entering the details by hand. The button only notifies JavaScript through
 * onManualEntryButtonTappedCallback, and the owner controls the animation through
 * shouldAnimateSmartScanView.
 */
package yapl.android.navigation.views.expensepage.viewholders

import android.view.View
import android.widget.Button

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.navigation.views.custom.SmartScanningAnimatedView
import yapl.android.navigation.views.expensepage.ExpensePagesStyler
import yapl.android.navigation.views.listpages.ListPagesStyler
import yapl.js.jscnative.JSCFunction

class ExpenseControllerSmartScanViewHolder(itemView: View) : ListBaseViewHolder(itemView) {

    var onManualEntryButtonTappedCallback: JSCFunction? = null

    private val smartScanningAnimatedView: SmartScanningAnimatedView = itemView.findViewById(R.id.smart_scanning_animated_view)
    private val manualEntryButton: Button = itemView.findViewById(R.id.manual_entry_button)

    /**
     * Every assignment calls start or stop on the animated view, even when the value is unchanged.
     */
    var shouldAnimateSmartScanView = false
        set(newValue) {
            field = newValue
            if (newValue) {
                smartScanningAnimatedView.startAnimation()
            } else {
                smartScanningAnimatedView.stopAnimation()
            }
        }

    init {
        // These texts are set once at construction, and this class never changes them later.
        smartScanningAnimatedView.text = "SmartScanning"
        smartScanningAnimatedView.subtitle = "We're working on extracting the details of this receipt. Check back in a short while."
        manualEntryButton.text = "Fill out details myself"
        manualEntryButton.setOnClickListener {
            Yapl.callJSFunction(onManualEntryButtonTappedCallback)
        }
        ExpensePagesStyler.styleRow(this)
        ExpensePagesStyler.styleManualEntryButton(manualEntryButton)
        ListPagesStyler.styleSmartScanView(smartScanningAnimatedView)
    }
}
