/*
 * Turns map-shaped rows into the expenses list. Each row map carries a "type" string. That string
 * picks the layout and holder pair in getViewHolderDescriptors, the model built in
 * createModelForListItem, and the binding branch in onBindViewHolder. The three switches must stay
 * in step, because binding casts the holder and model to the classes paired with that type.
 * Expense and placeholder binding are open, so a subclass can replace them.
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
import yapl.android.navigation.views.listpages.models.ExpensesControllerExpenseListItem
import yapl.android.navigation.views.listpages.models.GenericPlaceholderListItem
import yapl.android.navigation.views.listpages.models.SectionHeaderListItem
import yapl.android.navigation.views.listpages.reportdetails.models.LoadingListItem
import yapl.android.navigation.views.listpages.reportdetails.viewholders.LoadingListItemViewHolder
import yapl.android.navigation.views.listpages.viewholders.ExpensesControllerExpenseViewHolder
import yapl.android.navigation.views.listpages.viewholders.GenericPlaceholderViewHolder
import yapl.android.navigation.views.listpages.viewholders.SectionHeaderViewHolder

open class ExpensesListViewControllerDelegate : ListViewControllerDelegate {

    /**
     * Gives the list the shared background colour and attaches ExpensesItemDecoration. Each call
     * adds one more decoration, so it should run once per RecyclerView.
     */
    override fun customizeRecyclerView(recyclerView: RecyclerView) {
        recyclerView.setBackgroundResource(R.color.background)
        recyclerView.addItemDecoration(ExpensesItemDecoration())
    }

    /**
     * The expenses list has no control banner, so setup and update do nothing.
     */
    override fun setupControlBanner(view: ViewGroup, arguments: Map<String, Any>) {}
    override fun updateControlBanner(view: ViewGroup, arguments: Map<String, Any>) {}

    /**
     * Each key is a row type string, and its descriptor pairs the layout to inflate with the
     * holder class. So the holder handed to onBindViewHolder for a type is an instance of the
     * class listed here.
     */
    override fun getViewHolderDescriptors(): Map<String, ViewHolderDescriptor> {
        return hashMapOf(
                EXPENSE_ROW_ID to ViewHolderDescriptor(R.layout.expenses_controller_row_expense, ExpensesControllerExpenseViewHolder::class.java),
                SECTION_HEADER_ROW_ID to ViewHolderDescriptor(R.layout.section_header_row, SectionHeaderViewHolder::class.java),
                PLACEHOLDER_ID to ViewHolderDescriptor(R.layout.generic_placeholder_row, GenericPlaceholderViewHolder::class.java),
                LOADING_MORE_ID to ViewHolderDescriptor(R.layout.row_report_loading, LoadingListItemViewHolder::class.java)
        )
    }

    /**
     * Wraps the whole row map in the model for its "type". A missing or non-String type fails the
     * cast before the when is reached. An unrecognised string throws IllegalStateException.
     */
    override fun createModelForListItem(listItem: Map<String, Any>): BaseListItem {
        val type = listItem["type"] as String
        return when (type) {
            EXPENSE_ROW_ID -> ExpensesControllerExpenseListItem(listItem)
            SECTION_HEADER_ROW_ID -> SectionHeaderListItem(listItem)
            PLACEHOLDER_ID -> GenericPlaceholderListItem(listItem)
            LOADING_MORE_ID -> LoadingListItem(listItem)
            else -> throw IllegalStateException("Unable to handle model of type $type")
        }
    }

    /**
     * The casts hold only because the holder was created from the descriptor registered under the
     * same type as the model.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: BaseListItem) {
        when (model.type) {
            SECTION_HEADER_ROW_ID -> updateSectionHeader(holder as SectionHeaderViewHolder, model as SectionHeaderListItem)
            EXPENSE_ROW_ID -> updateExpense(holder as ExpensesControllerExpenseViewHolder, model as ExpensesControllerExpenseListItem)
            PLACEHOLDER_ID -> updatePlaceholder(holder as GenericPlaceholderViewHolder, model as GenericPlaceholderListItem)
            LOADING_MORE_ID -> updateLoadingItem(holder as LoadingListItemViewHolder, model as LoadingListItem)
            else -> throw IllegalStateException("Unable to find proper handler for cell of type ${model.type}")
        }
    }

    private fun updateSectionHeader(holder: SectionHeaderViewHolder, model: SectionHeaderListItem) {
        // capitalize upper-cases only the first character, so "today" shows as "Today" and the
        // rest of the title is unchanged.
        holder.titleTextView.text = model.title.capitalize()
        ListPagesStyler.styleSectionHeaderRow(holder)
        ListPagesStyler.styleSectionHeaderTitle(holder.titleTextView)
    }

    /**
     * Every view and indicator is set on each bind, including the hide and stop branches, because
     * a recycled holder keeps whatever an earlier expense left on it.
     */
    open fun updateExpense(viewHolder: ExpensesControllerExpenseViewHolder, listItem: ExpensesControllerExpenseListItem) {
        ListPagesStyler.styleStatus(viewHolder.statusTextView, listItem.status)
        ListPagesStyler.stylePending(viewHolder.pendingTagView, listItem.isPendingExpense)
        viewHolder.reportNameTextView.text = listItem.reportName
        viewHolder.statusTextView.text = listItem.status.capitalize()
        viewHolder.merchantTextView.text = listItem.merchant
        viewHolder.amountTextView.text = listItem.amount
        viewHolder.expenseType = listItem.expenseType
        viewHolder.expenseTypeDetailsTextView.text = listItem.expenseTypeDetails
        // The unsynced icon shows only when the expense is unsynced and not uploading. For
        // example, isUnsynced true with isUploading true hides the icon, and the spinner below
        // starts instead.
        viewHolder.unsyncedIconImageView.visibility = if (listItem.isUnsynced && !listItem.isUploading) View.VISIBLE else View.GONE
        viewHolder.updateThumbnailImage(listItem.receiptThumbnailFilePath, listItem.expenseType)
        viewHolder.updateSmartScanIndicator(listItem.isSmartScanRunning, listItem.hasSmartScanFailed, listItem.isCheckingSmartScan)
        viewHolder.updateAttendeesView(listItem.isSmartScanRunning, listItem.bubbleAttendeeImageURLs, listItem.extraAttendeeBubbleNumber)
        if(listItem.isUploading) {
            viewHolder.startUploadingSpinner()
        } else {
            viewHolder.stopUploadingSpinner()
        }
    }

    /**
     * Fills the empty-list placeholder with the receipt icon. The add button is made visible on
     * every bind, and its tap callback comes from the model.
     */
    open fun updatePlaceholder(viewHolder: GenericPlaceholderViewHolder, listItem: GenericPlaceholderListItem) {
        viewHolder.titleTextView.text = listItem.title
        viewHolder.subtitleTextView.text = listItem.subtitle
        viewHolder.iconImageView.setImageResource(R.drawable.empty_receipt)
        viewHolder.addButton.text = listItem.buttonLabelText
        viewHolder.addButton.visibility = View.VISIBLE
        viewHolder.onButtonTapCallback = listItem.onButtonTapCallback
        ListPagesStyler.styleRow(viewHolder.itemView as FrameLayout, viewHolder.shadowContainer, viewHolder.mainContainer)
    }

    /**
     * These are the row type strings shared by the descriptor map, the model factory and the
     * binder. They must equal the "type" values in incoming row maps.
     */
    companion object {
        private const val EXPENSE_ROW_ID = "expense"
        private const val SECTION_HEADER_ROW_ID = "sectionHeader"
        private const val PLACEHOLDER_ID = "generic_placeholder"
        private const val LOADING_MORE_ID = "loadingMore"
    }
}
