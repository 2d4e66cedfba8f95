/*
 * Extends the expense list with two per diem rows. One is a summary of first day, trip and last
 * day pills, and the other is a sub-rate selector with a quantity field and a delete button. Each
 * type string keys the descriptor map, picks the model class in createModelForListItem and picks
 * the update method in onBindViewHolder, so all three must stay in step. Types not listed here go
 * to ExpenseListViewControllerDelegate.
 */
package yapl.android.navigation.views.listpages.delegates

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.misc.setIsVisible
import yapl.android.navigation.views.ViewHolderDescriptor
import yapl.android.navigation.views.expensepage.models.PerDiemSubRateSelectorListItem
import yapl.android.navigation.views.expensepage.models.PerDiemSummaryListItem
import yapl.android.navigation.views.expensepage.viewholders.PerDiemSubRateSelectorViewHolder
import yapl.android.navigation.views.expensepage.viewholders.PerDiemSummaryViewHolder
import yapl.android.navigation.views.listpages.models.BaseListItem

class PerDiemInternationalListViewControllerDelegate : ExpenseListViewControllerDelegate() {

    private object PERDIEM {
        const val SUMMARY = "perdiem.summary"
        const val SUB_RATE_SELECTOR = "perdiem.sub_rate_selector"
    }

    override fun getViewHolderDescriptors(): MutableMap<String, ViewHolderDescriptor> {
        // Both descriptors are added to the parent's map, which must be a HashMap or the cast
        // throws.
        return (super.getViewHolderDescriptors() as HashMap<String, ViewHolderDescriptor>).also {
            it[PERDIEM.SUMMARY] = ViewHolderDescriptor(R.layout.per_diem_summary_row, PerDiemSummaryViewHolder::class.java)
            it[PERDIEM.SUB_RATE_SELECTOR] = ViewHolderDescriptor(R.layout.per_diem_sub_rate_selector_row, PerDiemSubRateSelectorViewHolder::class.java)
        }
    }

    override fun createModelForListItem(listItem: Map<String, Any>): BaseListItem {
        // A missing or non-String "type" throws here instead of falling back to the parent.
        return when (listItem["type"] as String) {
            PERDIEM.SUMMARY -> PerDiemSummaryListItem(listItem)
            PERDIEM.SUB_RATE_SELECTOR -> PerDiemSubRateSelectorListItem(listItem)
            else -> super.createModelForListItem(listItem)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: BaseListItem) {
        when (model.type) {
            // Each branch casts the holder and the model, relying on the descriptor for the same
            // type having built a matching view holder.
            PERDIEM.SUMMARY -> updatePerDiemSummary(holder as PerDiemSummaryViewHolder, model as PerDiemSummaryListItem)
            PERDIEM.SUB_RATE_SELECTOR -> updatePerDiemSubRateSelector(holder as PerDiemSubRateSelectorViewHolder, model as PerDiemSubRateSelectorListItem)
            else -> super.onBindViewHolder(holder, model)
        }
    }

    private fun updatePerDiemSummary(viewHolder: PerDiemSummaryViewHolder, model: PerDiemSummaryListItem) {
        // Each of the three pills is filled from its own text on the model.
        viewHolder.updateFirstDayPill(model.firstDayText)
        viewHolder.updateTripPill(model.tripText)
        viewHolder.updateLastDayPill(model.lastDayText)
    }

    private fun updatePerDiemSubRateSelector(viewHolder: PerDiemSubRateSelectorViewHolder, model: PerDiemSubRateSelectorListItem) {
        // The delete button is shown or hidden on each bind from the item's showDeleteButton flag.
        viewHolder.deleteButton.setIsVisible(model.showDeleteButton)
        viewHolder.subRateSelectorTitleText.text = model.selectorTitle
        viewHolder.subRateQuantityTitleText.text = model.quantityTitle
        viewHolder.subRateSelectorValueText.text = model.subRateText
        // The quantity is written as a whole number, e.g. 3 gives "3"; %d accepts only integer
        // types, so a non-integer quantity throws. EDITABLE lets the user keep editing the field.
        viewHolder.subRateQuantityEditText.textField.setText("%d".format(model.quantity), TextView.BufferType.EDITABLE)
        // All four callbacks are handed over on each bind, so the holder reports taps and edits
        // through the model it currently shows.
        viewHolder.setOnDeleteTapCallback(model.onDeleteTapCallback)
        viewHolder.setOnQuantityFocusChangedCallback(model.onQuantityFocusChangedCallback)
        viewHolder.setOnQuantityTextChangedCallback(model.onQuantityAmountChangedCallback)
        viewHolder.setOnSubRateSelectorTapCallback(model.onSubRateSelectorTapCallback)
    }
}
