/*
 * Extends the expense list with an odometer reading row that shows a photo, a title and an
 * editable reading. The "odometer.reading" type ties together the descriptor, the model creation
 * and the binding, and other types go to ExpenseListViewControllerDelegate. The class is open, so
 * further delegates can add more row types the same way.
 */
package yapl.android.navigation.views.listpages.delegates

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.navigation.views.ViewHolderDescriptor
import yapl.android.navigation.views.expensepage.models.OdometerControllerReadingListItem
import yapl.android.navigation.views.expensepage.viewholders.OdometerControllerReadingViewHolder
import yapl.android.navigation.views.listpages.models.BaseListItem

open class OdometerListViewControllerDelegate : ExpenseListViewControllerDelegate() {

    private object ODOMETER {
        val READING = "odometer.reading"
    }

    override fun getViewHolderDescriptors(): MutableMap<String, ViewHolderDescriptor> {
        // This changes the parent's map in place, so the parent must return a HashMap or the cast
        // throws.
        return (super.getViewHolderDescriptors() as HashMap<String, ViewHolderDescriptor>).also {
            it[ODOMETER.READING] = ViewHolderDescriptor(R.layout.odometer_controller_reading_row, OdometerControllerReadingViewHolder::class.java)
        }
    }

    override fun createModelForListItem(listItem: Map<String, Any>): BaseListItem {
        // A missing or non-String "type" makes this cast throw instead of reaching the parent.
        return when (listItem["type"] as String) {
            ODOMETER.READING -> OdometerControllerReadingListItem(listItem)
            else -> super.createModelForListItem(listItem)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: BaseListItem) {
        when (model.type) {
            // The holder and model casts rely on the descriptor having built an
            // OdometerControllerReadingViewHolder for this type.
            ODOMETER.READING -> updateOdometerReading(holder as OdometerControllerReadingViewHolder, model as OdometerControllerReadingListItem)
            else -> super.onBindViewHolder(holder, model)
        }
    }

    private fun updateOdometerReading(viewHolder: OdometerControllerReadingViewHolder, model: OdometerControllerReadingListItem) {
        viewHolder.updateImage(model.imageFilePath)
        viewHolder.titleTextView.text = model.title
        // BufferType.EDITABLE keeps the text in an editable buffer so the user can go on changing
        // the reading.
        viewHolder.editText.textField.setText(model.text, TextView.BufferType.EDITABLE)
        // The callbacks are handed over on every bind, so the holder gets the current item's
        // callbacks.
        viewHolder.setOnImageSelectedCallback(model.onImageSelectedCallback)
        viewHolder.setOnTextChangedCallback(model.onTextChangedCallback)
        viewHolder.setOnFocusChangedCallback(model.onFocusChangedCallback)
        viewHolder.setHasExtraBottomMargin(model.hasExtraBottomMargin)
    }
}
