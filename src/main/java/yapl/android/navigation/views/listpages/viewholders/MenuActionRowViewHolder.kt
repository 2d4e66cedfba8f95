/*
 * Holds the views of a menu row that runs an action: an icon and a title. The title takes its
 * colour from the icon: destructive actions (sign out, delete, leave) are red, others use the body
 * text colour.
 */
package yapl.android.navigation.views.listpages.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import java.util.Locale

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.navigation.views.expensepage.viewholders.ListBaseViewHolder

class MenuActionRowViewHolder(itemView: View) : ListBaseViewHolder(itemView) {
    val iconImageView: ImageView = itemView.findViewById(R.id.icon_iv)
    val titleTextView: TextView = itemView.findViewById(R.id.title_text)

    fun setTextColorForIcon(iconName: String) {
        val name = iconName.lowercase(Locale.ROOT)
        val isDestructive = DESTRUCTIVE_ICON_WORDS.any { name.contains(it) }
        val colorId = if (isDestructive) R.color.brand_red else R.color.text_body
        titleTextView.setTextColor(ContextCompat.getColor(itemView.context, colorId))
    }

    companion object {
        private val DESTRUCTIVE_ICON_WORDS = listOf("signout", "sign_out", "logout", "delete", "leave")
    }
}
