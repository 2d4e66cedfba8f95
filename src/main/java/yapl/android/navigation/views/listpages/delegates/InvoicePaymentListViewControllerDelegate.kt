/*
 * Puts a pay and decline panel under an invoice's report list and reuses the report list behaviour
 * from ReportListViewControllerDelegate. Both buttons call the one JSCFunction from
 * "onButtonTapped", with "pay" or "decline" as the argument. The panel is built only in
 * setupControlBanner, because updateControlBanner does nothing.
 */
package yapl.android.navigation.views.listpages.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.navigation.views.listpages.ListPagesStyler
import yapl.js.jscnative.JSCFunction

class InvoicePaymentListViewControllerDelegate : ReportListViewControllerDelegate() {

    override fun setupControlBanner(view: ViewGroup, arguments: Map<String, Any>) {
        val function = arguments["onButtonTapped"] as JSCFunction

        // This attaches the panel to view and returns view, which holds the two buttons.
        val layout = LayoutInflater.from(view.context).inflate(R.layout.two_choice_panel, view)

        val payButton = layout.findViewById<View>(R.id.right_button) as Button
        ListPagesStyler.styleGuidedReviewApproveButton(payButton)
        payButton.setOnClickListener {
            Yapl.callJSFunction(function, "pay")
        }
        // Both buttons are enabled here, and no argument can disable them.
        payButton.isEnabled = true
        payButton.text = view.context.getString(R.string.invoice_pay)

        val declineButton = layout.findViewById<View>(R.id.left_button) as Button
        ListPagesStyler.styleGuidedReviewRejectButton(declineButton)
        declineButton.setOnClickListener {
            Yapl.callJSFunction(function, "decline")
        }
        declineButton.isEnabled = true
        declineButton.text = view.context.getString(R.string.invoice_decline)
    }

    override fun updateControlBanner(view: ViewGroup, arguments: Map<String, Any>) {
        // Nothing to do in this case
    }
}
