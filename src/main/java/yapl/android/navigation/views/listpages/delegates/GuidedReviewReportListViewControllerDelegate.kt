/*
 * Shows a report for guided review, with a reject and approve panel at the bottom, and reuses the
 * report list behaviour from ReportListViewControllerDelegate. setupControlBanner builds the
 * two-button panel once and wires both buttons to the same JS callback, passing "reject" or
 * "approve" so the JS side can tell them apart. Later banner updates and list customisation do
 * nothing, so the panel keeps what setupControlBanner gave it.
 */
package yapl.android.navigation.views.listpages.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.navigation.views.listpages.ListPagesStyler
import yapl.android.navigation.views.listpages.reportdetails.models.ReportControllerExpenseListItem
import yapl.android.navigation.views.listpages.reportdetails.viewholders.ReportControllerExpenseViewHolder
import yapl.js.jscnative.JSCFunction

class GuidedReviewReportListViewControllerDelegate : ReportListViewControllerDelegate() {

    override fun updateExpense(viewHolder: ReportControllerExpenseViewHolder, listItem: ReportControllerExpenseListItem) {
        // The parent fills the shared expense row first, and only the approved checkmark is added
        // on top, driven by shouldShowApprovedCheck.
        super.updateExpense(viewHolder, listItem)

        viewHolder.updateApprovedCheckmark(listItem.shouldShowApprovedCheck)
    }

    override fun customizeRecyclerView(recyclerView: RecyclerView) {
        // Nothing to do in this case
    }

    override fun setupControlBanner(view: ViewGroup, arguments: Map<String, Any>) {
        // The arguments must carry a JSCFunction under "onButtonTapped", or this unchecked cast
        // throws.
        val function = arguments["onButtonTapped"] as JSCFunction

        // Inflating with view as the root attaches the panel to view and returns view, so the
        // buttons are looked up through it.
        val layout = LayoutInflater.from(view.context).inflate(R.layout.two_choice_panel, view)

        val rejectButton = layout.findViewById<Button>(R.id.left_button)
        ListPagesStyler.styleGuidedReviewRejectButton(rejectButton)
        rejectButton.text = view.context.getString(R.string.report_reject)
        // A missing or non-Boolean rejectButtonHidden makes this cast throw; when true the button
        // is GONE, so it also gives up its space.
        rejectButton.visibility = if (arguments["rejectButtonHidden"] as Boolean) View.GONE else View.VISIBLE
        rejectButton.setOnClickListener {
            Yapl.callJSFunction(function, "reject")
        }

        val approveButton = layout.findViewById<Button>(R.id.right_button)
        approveButton.text = view.context.getString(R.string.report_approve)
        ListPagesStyler.styleGuidedReviewApproveButton(approveButton)
        approveButton.setOnClickListener {
            Yapl.callJSFunction(function, "approve")
        }
    }

    override fun updateControlBanner(view: ViewGroup, arguments: Map<String, Any>) {
        // Nothing to do in this case
    }
}
