/*
 * Holds the views of a card row of the cards list: the card's image, number, type and name, the
 * remaining limit and limit type, the admin-issued name, the deactivated notice, and the request,
 * show-details and add-to-wallet buttons. Fonts, colours and corner rounding are applied once, when
 * the holder is built; the delegate sets texts, visibilities and tap handlers on every bind.
 */
package yapl.android.navigation.views.listpages.viewholders

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.misc.RoundedRelativeLayout
import yapl.android.navigation.views.custom.ShadowLayout
import yapl.android.navigation.views.listpages.ListPagesStyler

/**
 * Each view is looked up once, when the holder is built, and kept for every later bind of this
 * recycled holder; a layout lacking one of these ids fails at construction rather than at bind.
 */
class CardControllerCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val shadowContainer: ShadowLayout = itemView.findViewById(R.id.shadow_container)
    val mainContainer: RoundedRelativeLayout = itemView.findViewById(R.id.main_container)

    /**
     * The card image sits in its own rounded container, which init rounds separately from the main
     * card.
     */
    val cardImageContainer: RoundedRelativeLayout = itemView.findViewById(R.id.card_image_container)
    val cardImageView: ImageView = itemView.findViewById(R.id.card_image)
    val cardIcon: ImageView = itemView.findViewById(R.id.card_icon)
    val cardTypeTextView: TextView = itemView.findViewById(R.id.card_type_text)
    val cardNameTextView: TextView = itemView.findViewById(R.id.card_name_text)
    val cardNumberValueTextView: TextView = itemView.findViewById(R.id.card_number_value_text)
    val virtualCardDescription: TextView = itemView.findViewById(R.id.virtual_card_description_text)

    val remainingLimitView: View = itemView.findViewById(R.id.remaining_limit_container)
    val remainingLimitTextView: TextView = itemView.findViewById(R.id.remaining_limit_title_text)
    val remainingLimitValueTextView: TextView = itemView.findViewById(R.id.remaining_limit_value_text)
    val limitTypeLabel: TextView = itemView.findViewById(R.id.limit_type_title_text)
    val limitTypeValue: TextView = itemView.findViewById(R.id.limit_type_value_text)
    val limitTypeDescription: TextView = itemView.findViewById(R.id.limit_type_description_text)

    val adminIssuedTitle: TextView = itemView.findViewById(R.id.admin_issued_title_text)
    val adminIssuedValue: TextView = itemView.findViewById(R.id.admin_issued_value_text)

    /**
     * Views of the deactivated notice; the rounded container gets its corner style in init, and
     * the texts get theirs further down.
     */
    val deactivatedRoundedContainer: RoundedRelativeLayout = itemView.findViewById(R.id.deactivated_rounded_container)
    val deactivatedTitleTextView: TextView = itemView.findViewById(R.id.deactivated_title_text)
    val deactivatedExplanationContainer: View = itemView.findViewById(R.id.deactivated_explanation_container)
    val warningIcon: ImageView = itemView.findViewById(R.id.warning_icon)
    val deactivatedExplanationTextView: TextView = itemView.findViewById(R.id.deactivated_explanation_text)

    val visaDisclaimerTextView: TextView = itemView.findViewById(R.id.visa_disclaimer_text)
    /**
     * Found under the generic action_button id rather than a card-specific one, and unlike the
     * other two buttons it gets no style in init.
     */
    val requestCardButton: Button = itemView.findViewById(R.id.action_button)
    val showDetailsButton: Button = itemView.findViewById(R.id.show_details_button)
    val addToWalletButton: Button = itemView.findViewById(R.id.add_to_wallet_button)

    /**
     * This block runs once per holder, not per bind; since holders are reused across rows, a bind
     * that alters any of these fonts or colours must set them back itself.
     */
    init {
        // Casting itemView to FrameLayout means the layout's root must be a FrameLayout, or
        // building the holder throws ClassCastException.
        ListPagesStyler.styleRow(itemView as FrameLayout, shadowContainer, mainContainer)
        ListPagesStyler.styleRoundedImageContainer(cardImageContainer)
        ListPagesStyler.styleRoundedDeactivatedContainer(deactivatedRoundedContainer)

        ListPagesStyler.styleConnectedCardsCardType(cardTypeTextView)
        // The titles (card name, remaining limit, limit type, admin issued) share one style and
        // their values another, so changing either style changes all four views of that column.
        ListPagesStyler.styleConnectedCardsTitle(cardNameTextView)
        ListPagesStyler.styleConnectedCardsTitle(remainingLimitTextView)
        ListPagesStyler.styleConnectedCardsTitle(limitTypeLabel)
        ListPagesStyler.styleConnectedCardsTitle(adminIssuedTitle)
        ListPagesStyler.styleConnectedCardsValue(cardNumberValueTextView)
        ListPagesStyler.styleConnectedCardsValue(remainingLimitValueTextView)
        ListPagesStyler.styleConnectedCardsValue(limitTypeValue)
        ListPagesStyler.styleConnectedCardsValue(adminIssuedValue)
        // limitTypeDescription, virtualCardDescription and visaDisclaimerTextView reuse the
        // deactivated-explanation style, so they look like the deactivated text; changing that
        // style changes all four.
        ListPagesStyler.styleConnectedCardsDeactivatedExplanation(limitTypeDescription)
        ListPagesStyler.styleConnectedCardsDeactivatedExplanation(virtualCardDescription)
        ListPagesStyler.styleConnectedCardDeactivatedTitles(deactivatedTitleTextView)
        ListPagesStyler.styleConnectedCardsDeactivatedExplanation(deactivatedExplanationTextView)
        ListPagesStyler.styleConnectedCardsDeactivatedExplanation(visaDisclaimerTextView)
        // addToWalletButton reuses the show-details style, so both buttons look alike.
        ListPagesStyler.styleShowDetailsCardButton(showDetailsButton)
        ListPagesStyler.styleShowDetailsCardButton(addToWalletButton)
    }
}
