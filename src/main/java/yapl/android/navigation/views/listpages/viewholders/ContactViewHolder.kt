/*
 * Holds the views of a contact row of the attendee list: the contact's gravatar, name and a
 * checkmark shown while the contact is selected. While the list scrolls the gravatar is not loaded;
 * its address is kept in savedImagePath so the delegate can load it once scrolling stops.
 */
package yapl.android.navigation.views.listpages.viewholders

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.image.loadCircleImage
import yapl.android.misc.setPadding
import yapl.android.navigation.views.expensepage.viewholders.ListBaseViewHolder
import yapl.android.navigation.views.listpages.ListPagesStyler

class ContactViewHolder(itemView: View) : ListBaseViewHolder(itemView) {

    val gravatarImageView: ImageView = itemView.findViewById(R.id.avatar_image)
    val displayNameTextView: TextView = itemView.findViewById(R.id.display_name_text)
    val checkmarkImageView: ImageView = itemView.findViewById(R.id.contact_checkmark)

    /**
     * The last gravatar address given to updateGravatarImage, loaded or not.
     */
    var savedImagePath: String? = null

    init {
        ListPagesStyler.styleContactRow(itemView as FrameLayout, shadowContainer, mainContainer)
        ListPagesStyler.styleContactDisplayNameTextView(displayNameTextView)
    }

    /**
     * Shows the default avatar while scrolling or without an address, and loads the gravatar
     * otherwise.
     */
    fun updateGravatarImage(imagePath: String?, isScrolling: Boolean) {
        savedImagePath = imagePath
        if (isScrolling || imagePath == null) {
            gravatarImageView.setImageResource(R.drawable.avatar_default)
            return
        }
        gravatarImageView.loadCircleImage(imagePath, R.drawable.avatar_default, false)
    }

    fun setSelected(isSelected: Boolean) {
        checkmarkImageView.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The first contact under a header gets 10dp more room above it.
     */
    fun setHasExtraTopPadding(hasExtraTopPadding: Boolean) {
        mainContainer.setPadding(top = if (hasExtraTopPadding) 10 else 0)
    }
}
