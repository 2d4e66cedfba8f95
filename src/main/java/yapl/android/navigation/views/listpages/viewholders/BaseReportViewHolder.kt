/*
 * Holds the views of a report row of the reports list: the title, status pill, total, policy name
 * and number of expenses, on a rounded, shadowed card. Styling is applied once, when the holder is
 * built.
 */
package yapl.android.navigation.views.listpages.viewholders

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.misc.RoundedRelativeLayout
import yapl.android.navigation.views.custom.ShadowLayout
import yapl.android.navigation.views.listpages.ListPagesStyler

class BaseReportViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val shadowContainer: ShadowLayout = itemView.findViewById(R.id.shadow_container)
    val mainContainer: RoundedRelativeLayout = itemView.findViewById(R.id.main_container)
    val titleTextView: TextView = itemView.findViewById(R.id.title_text)
    val statusTextView: TextView = itemView.findViewById(R.id.status_text)
    val amountTextView: TextView = itemView.findViewById(R.id.amount_text)
    val policyNameTextView: TextView = itemView.findViewById(R.id.policy_name_text)
    val numberOfExpensesTextView: TextView = itemView.findViewById(R.id.number_of_expenses_text)

    init {
        ListPagesStyler.styleRow(itemView as FrameLayout, shadowContainer, mainContainer)
        ListPagesStyler.styleReportsRowTitle(titleTextView)
        ListPagesStyler.styleReportsRowTotal(amountTextView)
        ListPagesStyler.styleReportsRowPolicyLabel(policyNameTextView)
        ListPagesStyler.styleReportsNumberOfExpensesLabel(numberOfExpensesTextView)
    }
}
