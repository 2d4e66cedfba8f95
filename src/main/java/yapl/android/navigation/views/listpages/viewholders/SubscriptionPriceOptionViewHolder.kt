/*
 * Holds the views of a subscription price option: an icon, a title, a subtitle and the price text,
 * inside a rounded outline that is drawn as selected or not. A tap anywhere on the option calls the
 * callback last given to setOnCellTapCallback.
 */
package yapl.android.navigation.views.listpages.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.navigation.views.custom.ShadowLayout
import yapl.android.navigation.views.expensepage.viewholders.ListBaseViewHolder
import yapl.js.jscnative.JSCFunction

class SubscriptionPriceOptionViewHolder(itemView: View) : ListBaseViewHolder(itemView) {
    val roundedOutlineShadowContainer: ShadowLayout = itemView.findViewById(R.id.rounded_outline_shadow_container)
    val roundedOutlineContainer: RelativeLayout = itemView.findViewById(R.id.rounded_outline_container)
    val iconImageView: ImageView = itemView.findViewById(R.id.icon_iv)
    val titleTextView: TextView = itemView.findViewById(R.id.title_text)
    val subtitleTextView: TextView = itemView.findViewById(R.id.subtitle_text)
    val priceTextView: TextView = itemView.findViewById(R.id.price_text_view)

    private var onCellTapCallback: JSCFunction? = null

    init {
        roundedOutlineContainer.setOnClickListener {
            Yapl.callJSFunction(onCellTapCallback)
        }
    }

    fun setOnCellTapCallback(callback: JSCFunction?) {
        onCellTapCallback = callback
    }
}
