/*
 * Holds the views of one plan card in a selector list: its shadowed rounded outline, type label,
 * icon, checkmark, price texts, description and action button, so an adapter can fill them in. The
 * button sends each press to whatever JSCFunction is stored in onButtonPressedCallback at the
 * moment of the press. That means the callback can be assigned or replaced after construction,
 * each time the holder is bound to a row.
 */
package yapl.android.navigation.views.listpages.viewholders

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.misc.TypefaceUtils
import yapl.android.navigation.views.custom.ShadowLayout
import yapl.android.navigation.views.expensepage.viewholders.ListBaseViewHolder
import yapl.js.jscnative.JSCFunction

/**
 * View holder used in the Plan selector that allows choosing between a preconfigured set of Policy options.
 *
 */
class PolicyPlanViewHolder(itemView: View) : ListBaseViewHolder(itemView) {

    var roundedOutlineShadowContainer: ShadowLayout
    var roundedOutlineContainer: RelativeLayout
    var policyTypeTextView: TextView
    var policyIconImageView: ImageView
    var checkmarkImageView: ImageView
    var priceTextView: TextView
    var priceSubstringTextView: TextView
    var policyDescriptionTextView: TextView
    var actionButton: Button

    /**
     * Starts null and is only read inside the button's click listener, never captured at
     * construction, so a recycled holder invokes the callback last assigned for its current row.
     */
    var onButtonPressedCallback: JSCFunction? = null

    init {
        roundedOutlineShadowContainer = itemView.findViewById(R.id.rounded_outline_shadow_container)
        roundedOutlineContainer = itemView.findViewById(R.id.rounded_outline_container)
        policyTypeTextView = itemView.findViewById(R.id.type_text_view)
        policyIconImageView = itemView.findViewById(R.id.policy_icon_image)
        checkmarkImageView = itemView.findViewById(R.id.policy_checkmark)
        priceTextView = itemView.findViewById(R.id.price_text_view)
        priceSubstringTextView = itemView.findViewById(R.id.price_substring_text_vew)
        policyDescriptionTextView = itemView.findViewById(R.id.description_text_view)
        actionButton = itemView.findViewById(R.id.action_button)

        actionButton.setOnClickListener {
            Yapl.callJSFunction(onButtonPressedCallback)
        }
        // Only the type label and the price are made bold, once at creation; the other text views
        // keep the typeface their layout gives them.
        policyTypeTextView.typeface = TypefaceUtils.getTypefaceBold()
        priceTextView.typeface = TypefaceUtils.getTypefaceBold()
    }
}
