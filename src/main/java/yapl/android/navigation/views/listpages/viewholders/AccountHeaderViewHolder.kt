/*
 * Holds the views of the account header of the settings list: the avatar, the user's name and
 * email, and the copilot icon shown while the user acts as a delegate. A tap on the avatar or on
 * the edit-profile button calls the callback stored in onEditProfilePressedCallback at that moment.
 */
package yapl.android.navigation.views.listpages.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.image.loadCircleImage
import yapl.android.navigation.views.expensepage.viewholders.ListBaseViewHolder
import yapl.js.jscnative.JSCFunction

class AccountHeaderViewHolder(itemView: View) : ListBaseViewHolder(itemView) {
    val avatarImageView: ImageView = itemView.findViewById(R.id.avatar_image)
    val displayNameTextView: TextView = itemView.findViewById(R.id.display_name_text)
    val emailTextView: TextView = itemView.findViewById(R.id.email_text)
    val copilotIconImageView: ImageView = itemView.findViewById(R.id.copilot_icon)
    val editProfileButton: View = itemView.findViewById(R.id.edit_profile_button)

    var onEditProfilePressedCallback: JSCFunction? = null

    init {
        avatarImageView.setOnClickListener {
            Yapl.callJSFunction(onEditProfilePressedCallback)
        }
        editProfileButton.setOnClickListener {
            Yapl.callJSFunction(onEditProfilePressedCallback)
        }
    }

    fun updateAvatarImage(avatarImageURL: String?) {
        avatarImageView.loadCircleImage(avatarImageURL, R.drawable.avatar_default, false)
    }
}
