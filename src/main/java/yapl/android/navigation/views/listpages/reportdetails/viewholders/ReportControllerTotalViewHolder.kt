/*
 * Holds the views of a report's total row: the total, and the optional subtotal, discount,
 * reimbursable, billable, tax and reward lines, each in its own container that the delegate shows
 * or hides. A warning under the total tells when the total is not accurate yet.
 */
package yapl.android.navigation.views.listpages.reportdetails.viewholders

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.navigation.views.expensepage.viewholders.ListBaseViewHolder
import yapl.android.navigation.views.listpages.ListPagesStyler

class ReportControllerTotalViewHolder(itemView: View) : ListBaseViewHolder(itemView) {
    val subtotalContainerView: View = itemView.findViewById(R.id.subtotal_container)
    val subtotalTextView: TextView = itemView.findViewById(R.id.subtotal_text)
    val discountContainerView: View = itemView.findViewById(R.id.discount_container)
    val discountTotalTextView: TextView = itemView.findViewById(R.id.discount_text)
    val reimbursableContainerView: View = itemView.findViewById(R.id.reimbursable_container)
    val reimbursableTextView: TextView = itemView.findViewById(R.id.reimbursable_text)
    val billableContainerView: View = itemView.findViewById(R.id.billable_container)
    val billableTextView: TextView = itemView.findViewById(R.id.billable_text)
    val taxContainerView: View = itemView.findViewById(R.id.tax_container)
    val taxNameTextView: TextView = itemView.findViewById(R.id.tax_name_text)
    val taxTotalTextView: TextView = itemView.findViewById(R.id.tax_total_text)
    val rewardContainerView: View = itemView.findViewById(R.id.reward_container)
    val rewardTotalTextView: TextView = itemView.findViewById(R.id.reward_total_text)
    val totalTextView: TextView = itemView.findViewById(R.id.total_text)
    val inaccurateTotalContainerView: View = itemView.findViewById(R.id.inaccurate_total_container)

    init {
        ListPagesStyler.styleFooterRow(itemView as FrameLayout, shadowContainer, mainContainer)
        ListPagesStyler.styleReportsRowTotal(totalTextView)
    }

    fun showReportTotalIsInaccurateIfNeeded(isReportTotalAccurate: Boolean) {
        inaccurateTotalContainerView.visibility = if (isReportTotalAccurate) View.GONE else View.VISIBLE
    }
}
