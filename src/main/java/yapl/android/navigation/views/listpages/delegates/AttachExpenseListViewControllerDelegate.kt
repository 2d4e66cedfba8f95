/*
 * Reuses the expense list's placeholder setup, then shows an upload-receipt icon, makes tapping
 * the icon call the item's JavaScript callback, and resizes the icon through the list styler.
 */
package yapl.android.navigation.views.listpages.delegates

import com.fullstory.FS

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.navigation.views.listpages.ListPagesStyler
import yapl.android.navigation.views.listpages.models.GenericPlaceholderListItem
import yapl.android.navigation.views.listpages.viewholders.GenericPlaceholderViewHolder

class AttachExpenseListViewControllerDelegate : ExpensesListViewControllerDelegate() {

    override fun updatePlaceholder(viewHolder: GenericPlaceholderViewHolder, listItem: GenericPlaceholderListItem) {
        // Calling the parent first lets the click handler, image and size below be applied last.
        super.updatePlaceholder(viewHolder, listItem)

        viewHolder.iconImageView?.setOnClickListener {
            Yapl.callJSFunction(listItem.onButtonTapCallback)
        }

        viewHolder.iconImageView?.let {
            FS.Resources_setImageResource(it, R.drawable.empty_upload_receipt)
        }
        ListPagesStyler.resizePlaceholderIcon(viewHolder.iconImageView!!)
    }

}
