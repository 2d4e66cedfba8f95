/*
 * Turns row descriptions into the models, layouts, view holders and binding code for a list that
 * shows a header, a distance, labels, pickers and a footer. Each incoming row is a map. Its "type"
 * string picks a model in createModelForListItem. The same string keys the layout and holder table
 * from getViewHolderDescriptors, and onBindViewHolder dispatches on the model's type to a private
 * update method that copies model fields into the holder. All three tables must list the same
 * strings: a type missing from one of them ends in a RuntimeException or a failed cast. The banner
 * and RecyclerView hooks do nothing here.
 */
package yapl.android.navigation.views.listpages.delegates

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.me.mobiexpensifyg.adhoc.R
import yapl.android.navigation.views.ViewHolderDescriptor
import yapl.android.navigation.views.expensepage.models.ExpenseControllerHeaderListItem
import yapl.android.navigation.views.expensepage.models.GenericPickerListItem
import yapl.android.navigation.views.expensepage.viewholders.ExpenseControllerHeaderViewHolder
import yapl.android.navigation.views.expensepage.viewholders.GenericPickerViewHolder
import yapl.android.navigation.views.gps.models.GPSControllerDistanceListItem
import yapl.android.navigation.views.gps.models.GPSControllerFooterListItem
import yapl.android.navigation.views.gps.viewholders.GPSControllerDistanceViewHolder
import yapl.android.navigation.views.gps.viewholders.GPSControllerFooterViewHolder
import yapl.android.navigation.views.listpages.ListPagesStyler
import yapl.android.navigation.views.listpages.models.BaseListItem
import yapl.android.navigation.views.listpages.models.GenericLabelListItem
import yapl.android.navigation.views.listpages.viewholders.GenericLabelViewHolder

/**
 * Open, so a subclass can override any of the table or hook methods.
 */
open class GPSListViewControllerDelegate : ListViewControllerDelegate {

    // Row type identifiers handled by this delegate
    object ITEMS {
        /**
         * HEADER carries the "expense." prefix rather than "gps.", so incoming header rows must
         * use exactly "expense.header" to reach the header holder.
         */
        object GPS {
            val HEADER = "expense.header"
            val DISTANCE = "gps.distance"
            val FOOTER = "gps.footer"
        }

        object GENERIC {
            val LABEL_FIELD = "generic.label_field"
            val PICKER = "generic.picker"
        }
    }

    /**
     * Builds a new mutable HashMap on each call, so a caller may add entries without changing
     * later results; its keys must match the strings handled in createModelForListItem and
     * onBindViewHolder.
     */
    override fun getViewHolderDescriptors(): Map<String, ViewHolderDescriptor> {
        val viewHolderLayouts = HashMap<String, ViewHolderDescriptor>()

        viewHolderLayouts[ITEMS.GPS.HEADER] = ViewHolderDescriptor(R.layout.expense_controller_header_row, ExpenseControllerHeaderViewHolder::class.java)
        viewHolderLayouts[ITEMS.GPS.DISTANCE] = ViewHolderDescriptor(R.layout.gps_controller_distance_row, GPSControllerDistanceViewHolder::class.java)
        viewHolderLayouts[ITEMS.GENERIC.LABEL_FIELD] = ViewHolderDescriptor(R.layout.generic_label_field, GenericLabelViewHolder::class.java)
        viewHolderLayouts[ITEMS.GPS.FOOTER] = ViewHolderDescriptor(R.layout.gps_controller_footer_row, GPSControllerFooterViewHolder::class.java)
        viewHolderLayouts[ITEMS.GENERIC.PICKER] = ViewHolderDescriptor(R.layout.generic_picker_row, GenericPickerViewHolder::class.java)
        return viewHolderLayouts
    }


    override fun createModelForListItem(listItem: Map<String, Any>): BaseListItem {
        // A missing or non-String "type" value makes this cast throw before any model is built.
        val itemType = listItem["type"] as String
        return when (itemType) {
            ITEMS.GPS.HEADER -> { ExpenseControllerHeaderListItem(listItem) }
            ITEMS.GPS.DISTANCE -> { GPSControllerDistanceListItem(listItem) }
            ITEMS.GENERIC.LABEL_FIELD -> { GenericLabelListItem(listItem) }
            ITEMS.GPS.FOOTER -> { GPSControllerFooterListItem(listItem) }
            ITEMS.GENERIC.PICKER -> { GenericPickerListItem(listItem) }
            else -> {
                // An unknown type aborts model creation for the whole list rather than skipping
                // the row.
                throw RuntimeException("Unable to handle model of type " + itemType)
            }
        }
    }

    /**
     * The casts rely on the holder having been created from the descriptor registered under the
     * same type string; a mismatch throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, listItem: BaseListItem) {
        when (listItem.type) {
            ITEMS.GPS.HEADER -> {
                updateHeader(holder as ExpenseControllerHeaderViewHolder, listItem as ExpenseControllerHeaderListItem)
            }
            ITEMS.GPS.DISTANCE -> {
                updateDistance(holder as GPSControllerDistanceViewHolder, listItem as GPSControllerDistanceListItem)
            }
            ITEMS.GENERIC.LABEL_FIELD -> {
                updateGenericLabel(holder as GenericLabelViewHolder, listItem as GenericLabelListItem)
            }
            ITEMS.GPS.FOOTER -> {
                updateFooter(holder as GPSControllerFooterViewHolder, listItem as GPSControllerFooterListItem)
            }
            ITEMS.GENERIC.PICKER -> {
                updateGenericPicker(holder as GenericPickerViewHolder, listItem as GenericPickerListItem)
            }
            else -> {
                throw RuntimeException("Unable to find proper handler for cell of type " + listItem.type)
            }
        }
    }

    private fun updateHeader(viewHolder: ExpenseControllerHeaderViewHolder, model: ExpenseControllerHeaderListItem) {
        viewHolder.avatarFilePath = model.avatarFilePath
        viewHolder.titleTextView.text = model.title
        viewHolder.expenseType = model.expenseType
        viewHolder.expenseTypeDetailsTextView.text = model.expenseTypeDetails
        ListPagesStyler.styleStatus(viewHolder.statusTextView, model.status)
        ListPagesStyler.stylePending(viewHolder.pendingTagView, model.isPendingExpense)
    }

    private fun updateDistance(viewHolder: GPSControllerDistanceViewHolder, model: GPSControllerDistanceListItem) {
        // Safe calls: if the holder's distance or unit view is null, that view is simply not
        // updated.
        viewHolder.distanceTraveled?.text = model.distanceTraveled
        viewHolder.distanceUnit?.text = model.distanceUnit
    }

    private fun updateGenericLabel(viewHolder: GenericLabelViewHolder, model: GenericLabelListItem) {
        viewHolder.labelTitle.text = model.title
        viewHolder.labelContent.text = model.text
    }

    /**
     * All footer binding, including its buttons, is left to the holder's own
     * updateButtonComponents.
     */
    private fun updateFooter(viewHolder: GPSControllerFooterViewHolder, model: GPSControllerFooterListItem) {
        viewHolder.updateButtonComponents(model)
    }


    /**
     * Holders are recycled, so every field, the change callback included, is reassigned on each
     * bind to replace the previous row's values.
     */
    private fun updateGenericPicker(viewHolder: GenericPickerViewHolder, model: GenericPickerListItem) {
        viewHolder.titleTextView.text = model.title
        viewHolder.options = model.options
        viewHolder.currentIndex = model.currentIndex
        viewHolder.onOptionIndexChanged = model.onItemChanged
    }

    /**
     * Empty: the RecyclerView keeps its default setup.
     */
    override fun customizeRecyclerView(recyclerView: RecyclerView) {

    }

    /**
     * Empty: no control banner is built for this list, and updates to it are ignored.
     */
    override fun setupControlBanner(view: ViewGroup, arguments: Map<String, Any>) {

    }

    override fun updateControlBanner(view: ViewGroup, arguments: Map<String, Any>) {

    }
}
