/*
 * Turns map-shaped rows into models and views for the reports list, using each row's "type"
 * string. getViewHolderDescriptors, createModelForListItem and onBindViewHolder all switch on the
 * same four type strings. Adding or renaming a row type therefore means changing all three
 * together, or binding will fail its casts or throw.
 */
package yapl.android.navigation.views.listpages.delegates

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import kotlin.text.capitalize

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.navigation.views.ViewHolderDescriptor
import yapl.android.navigation.views.listpages.ListPagesStyler
import yapl.android.navigation.views.listpages.models.BaseListItem
import yapl.android.navigation.views.listpages.models.BaseReportListItem
import yapl.android.navigation.views.listpages.models.GenericPlaceholderListItem
import yapl.android.navigation.views.listpages.models.SectionHeaderListItem
import yapl.android.navigation.views.listpages.reportdetails.models.LoadingListItem
import yapl.android.navigation.views.listpages.reportdetails.viewholders.LoadingListItemViewHolder
import yapl.android.navigation.views.listpages.viewholders.BaseReportViewHolder
import yapl.android.navigation.views.listpages.viewholders.GenericPlaceholderViewHolder
import yapl.android.navigation.views.listpages.viewholders.SectionHeaderViewHolder

class ReportsListViewControllerDelegate : ListViewControllerDelegate {

    override fun customizeRecyclerView(recyclerView: RecyclerView) {
        recyclerView.setBackgroundResource(R.color.background)
        // Unlike the expenses list, the decoration here is constructed with the RecyclerView it
        // decorates.
        recyclerView.addItemDecoration(ReportsItemDecoration(recyclerView))
    }

    /**
     * The reports list has no control banner, so both banner hooks do nothing.
     */
    override fun setupControlBanner(view: ViewGroup, arguments: Map<String, Any>) {}
    override fun updateControlBanner(view: ViewGroup, arguments: Map<String, Any>) {}

    override fun getViewHolderDescriptors(): Map<String, ViewHolderDescriptor> {
        return hashMapOf(
                REPORT_ROW_ID to ViewHolderDescriptor(R.layout.row_report, BaseReportViewHolder::class.java),
                SECTION_HEADER_ROW_ID to ViewHolderDescriptor(R.layout.section_header_row, SectionHeaderViewHolder::class.java),
                PLACEHOLDER_ID to ViewHolderDescriptor(R.layout.generic_placeholder_row, GenericPlaceholderViewHolder::class.java),
                LOADING_MORE_ID to ViewHolderDescriptor(R.layout.row_report_loading, LoadingListItemViewHolder::class.java)
        )
    }

    override fun createModelForListItem(listItem: Map<String, Any>): BaseListItem {
        // A missing or non-String "type" fails this cast. An unknown string reaches the else
        // branch and throws IllegalStateException.
        val type = listItem["type"] as String
        return when (type) {
            REPORT_ROW_ID -> BaseReportListItem(listItem)
            SECTION_HEADER_ROW_ID -> SectionHeaderListItem(listItem)
            PLACEHOLDER_ID -> GenericPlaceholderListItem(listItem)
            LOADING_MORE_ID -> LoadingListItem(listItem)
            else -> throw IllegalStateException("Unable to handle model of type $type")
        }
    }

    /**
     * The casts assume the holder was created from the descriptor registered under the model's
     * type. A mismatch between the two maps shows up here as a ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: BaseListItem) {
        when (model.type) {
            REPORT_ROW_ID -> updateReport(holder as BaseReportViewHolder, model as BaseReportListItem)
            SECTION_HEADER_ROW_ID -> updateSectionHeader(holder as SectionHeaderViewHolder, model as SectionHeaderListItem)
            PLACEHOLDER_ID -> updatePlaceholder(holder as GenericPlaceholderViewHolder, model as GenericPlaceholderListItem)
            LOADING_MORE_ID -> updateLoadingItem(holder as LoadingListItemViewHolder, model as LoadingListItem)
            else -> throw IllegalStateException("Unable to find proper handler for cell of type ${model.type}")
        }
    }

    /**
     * Status text is capitalized for display, while styleStatus is given the unmodified status
     * value, so styling keys on the raw string.
     */
    private fun updateReport(holder: BaseReportViewHolder, model: BaseReportListItem) {
        holder.statusTextView.text = model.status.capitalize()
        holder.amountTextView.text = model.amount
        holder.titleTextView.text = model.title
        holder.policyNameTextView.text = model.policyName
        holder.numberOfExpensesTextView.text = model.numberOfExpenses
        ListPagesStyler.styleStatus(holder.statusTextView, model.status)
    }

    private fun updateSectionHeader(holder: SectionHeaderViewHolder, model: SectionHeaderListItem) {
        // Section titles are shown as given here, without the first-letter capitalization the
        // expenses list applies.
        holder.titleTextView.text = model.title
        ListPagesStyler.styleSectionHeaderRow(holder)
        ListPagesStyler.styleSectionHeaderTitle(holder.titleTextView)
    }

    /**
     * Same placeholder binding as the expenses list but with the empty-report icon. The button is
     * set visible and given the model's callback on each bind, because the holder may be recycled.
     */
    private fun updatePlaceholder(holder: GenericPlaceholderViewHolder, model: GenericPlaceholderListItem) {
        holder.titleTextView.text = model.title
        holder.subtitleTextView.text = model.subtitle
        holder.iconImageView.setImageResource(R.drawable.empty_report)
        holder.addButton.text = model.buttonLabelText
        holder.addButton.visibility = View.VISIBLE
        holder.onButtonTapCallback = model.onButtonTapCallback
        ListPagesStyler.styleRow(holder.itemView as FrameLayout, holder.shadowContainer, holder.mainContainer)
    }

    /**
     * These are public, unlike the expenses delegate's constants, so other code can refer to these
     * type strings. Their values must match the "type" field of incoming row maps.
     */
    companion object {
        const val REPORT_ROW_ID = "report"
        const val SECTION_HEADER_ROW_ID = "sectionHeader"
        const val PLACEHOLDER_ID = "generic_placeholder"
        const val LOADING_MORE_ID = "loadingMore"
    }
}
