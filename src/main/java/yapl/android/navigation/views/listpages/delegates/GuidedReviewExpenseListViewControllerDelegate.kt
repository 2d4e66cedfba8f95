/*
 * Fills the banner of the expense list with a two-button panel. Reject and Approve both call the
 * same JS callback, passing "reject" or "approve", and the reject button can be hidden.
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

open class GuidedReviewExpenseListViewControllerDelegate : ExpenseListViewControllerDelegate() {

    override fun setupControlBanner(view: ViewGroup, arguments:Map<String, Any>) {
        // Both arguments are cast without a check, so a missing "onButtonTapped" or
        // "rejectButtonHidden" key throws here.
        val onButtonTappedCallback = arguments["onButtonTapped"] as JSCFunction
        // control banner
        val rejectButtonHidden = arguments["rejectButtonHidden"] as Boolean
        // Passing view as the root attaches the panel to the banner and returns the root, so the
        // findViewById calls below search the whole banner.
        val twoChoicePanel = LayoutInflater
                .from(view.context)
                .inflate(R.layout.two_choice_panel, view)

        val rejectButton = twoChoicePanel.findViewById<Button>(R.id.left_button)
        rejectButton.text = "Reject"
        ListPagesStyler.styleGuidedReviewRejectButton(rejectButton)
        rejectButton.setOnClickListener { Yapl.callJSFunction(onButtonTappedCallback, "reject") }
        // GONE removes the reject button from the layout instead of leaving a blank space.
        rejectButton.visibility = if (rejectButtonHidden) View.GONE else View.VISIBLE

        val approveButton = twoChoicePanel.findViewById<View>(R.id.right_button) as Button
        approveButton.text = "Approve"
        ListPagesStyler.styleGuidedReviewApproveButton(approveButton)
        approveButton.setOnClickListener { Yapl.callJSFunction(onButtonTappedCallback, "approve") }
        // The banner stays hidden until both buttons are set up.
        view.visibility = View.VISIBLE
    }
}
