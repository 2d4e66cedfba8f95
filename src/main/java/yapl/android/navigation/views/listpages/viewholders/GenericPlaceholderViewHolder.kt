/*
 * Holds the views of a placeholder row: an illustration, a title, a subtitle and an add button. The
 * button calls whatever callback is stored in onButtonTapCallback at the moment of the tap, so the
 * callback can be replaced each time the holder is bound. The row keeps a rounded main container,
 * which the report placeholder styling needs.
 */
package yapl.android.navigation.views.listpages.viewholders

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.misc.RoundedRelativeLayout
import yapl.android.navigation.views.custom.ShadowLayout
import yapl.js.jscnative.JSCFunction

class GenericPlaceholderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val shadowContainer: ShadowLayout = itemView.findViewById(R.id.shadow_container)
    val mainContainer: RoundedRelativeLayout = itemView.findViewById(R.id.main_container)
    val iconImageView: ImageView = itemView.findViewById(R.id.placeholder_icon)
    val titleTextView: TextView = itemView.findViewById(R.id.title_text)
    val subtitleTextView: TextView = itemView.findViewById(R.id.subtitle_text)
    val addButton: Button = itemView.findViewById(R.id.action_button)

    var onButtonTapCallback: JSCFunction? = null

    init {
        addButton.setOnClickListener {
            Yapl.callJSFunction(onButtonTapCallback)
        }
    }
}
