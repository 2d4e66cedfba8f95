/*
 * Applies fixed fonts, text colors, sizes, corner radii, strokes, shadows and margins to the views
 * of the Settings subpages: subscription details and management, the add-payment step, policy plan
 * choices, billing card and price option rows, and the invite page. Every method is stateless and
 * styles only the views it is given, resolving colors through the current activity on each call.
 * Card-like sections pair an outer ShadowLayout, which gets the shadow, with an inner container,
 * which gets the fill and rounded corners. Selection styling runs after the base styling, so it is
 * the last layer applied.
 */
package yapl.android.navigation.views.settings

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.misc.RoundedRelativeLayout
import yapl.android.misc.TypefaceUtils
import yapl.android.misc.layer
import yapl.android.misc.setPadding
import yapl.android.misc.YAPLUtils
import yapl.android.navigation.views.custom.ShadowLayout
import yapl.android.navigation.views.expensepage.viewholders.ListBaseViewHolder
import yapl.android.navigation.views.listpages.ListPagesStyler
import yapl.android.navigation.views.listpages.viewholders.BillingCardViewHolder
import yapl.android.navigation.views.listpages.viewholders.SubscriptionPriceOptionViewHolder

/**
 * The common styler for subpages of Settings.
 */
object AccountSettingsStyler {

    /**
     * Re-read on every access, so colors resolve against whatever activity Yapl.getActivity()
     * returns at the time of the call, not one captured earlier.
     */
    private val context: Context
        get() = Yapl.getActivity()

    /**
     * Resolves a color resource id into a color int for the current activity through
     * ContextCompat.
     */
    private fun getColor(@ColorRes colorId: Int): Int {
        return ContextCompat.getColor(context, colorId)
    }

    fun styleSubscriptionDetailsTitle(title: TextView) {
        title.typeface = TypefaceUtils.typefaceRegular
        title.setTextColor(getColor(R.color.slate_gray))
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
    }

    fun stylePolicySmartScansMessage(text: TextView) {
        text.typeface = TypefaceUtils.typefaceRegular
        text.setTextColor(getColor(R.color.cool_gray))
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
    }

    fun styleSubscriptionDetailsText(text: TextView) {
        text.typeface = TypefaceUtils.typefaceRegular
        text.setTextColor(getColor(R.color.slate_gray))
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
    }

    /* START Subscription Management ****************************************************************/
    fun styleBillingActionButton(button: Button) {
        // Outlined pill look: a 1-wide green stroke with corner radius 16 and matching green text,
        // with no fill color given.
        button.layer(
            cornerRadius = 16f,
            strokeColorId = R.color.brand_green,
            strokeWidth = 1f
        )
        button.setTextColor(getColor(R.color.brand_green))
        button.typeface = TypefaceUtils.typefaceRegular
    }

    fun styleCancelSubscriptionButton(button: Button) {
        // A zero stroke width leaves the cancel button without an outline, so it reads as plain
        // gray text.
        button.layer(strokeWidth = 0f)
        button.typeface = TypefaceUtils.typefaceRegular
        button.setTextColor(getColor(R.color.text_light_gray))
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
    }

    fun styleSubscriptionManagementView(
        mainView: LinearLayout,
        shadowLayout: ShadowLayout
    ) {
        // The same shadow settings (black at 0.045 opacity, 6 dp corners, 3 dp and 5 dp offsets)
        // are repeated in styleStepPageViewShadow and styleInvitePageView, so changing the card
        // look means changing all three.
        shadowLayout.setShadowColor(Color.BLACK)
        shadowLayout.setShadowOpacity(0.045f)
        shadowLayout.setCornerRadius(YAPLUtils.convertDpToPixel(6f))
        shadowLayout.setShadowOffsets(
            YAPLUtils.convertDpToPixel(3f),
            YAPLUtils.convertDpToPixel(5f)
        )
        mainView.layer(
            backgroundColorId = R.color.white,
            cornerRadius = 6f
        )
    }

    /* START add payment step ************************************************************************/

    fun styleStepPageViewShadow(
        mainContainer: RoundedRelativeLayout,
        shadowLayout: ShadowLayout
    ) {
        shadowLayout.setShadowColor(Color.BLACK)
        shadowLayout.setShadowOpacity(0.045f)
        shadowLayout.setCornerRadius(YAPLUtils.convertDpToPixel(6f))
        shadowLayout.setShadowOffsets(
            YAPLUtils.convertDpToPixel(3f),
            YAPLUtils.convertDpToPixel(5f)
        )
        // The rounded corner is set twice: once in pixels on the RoundedRelativeLayout itself, and
        // once through layer with radius 6 for the background.
        mainContainer.setCornerRadius(YAPLUtils.convertDpToPixel(6f))
        mainContainer.layer(
            backgroundColorId = android.R.color.white,
            cornerRadius = 6f
        )
        // The overlay child is optional; when no view with that id exists, the let block is
        // skipped. Otherwise it gets the same 6 dp corners and a white fill, so it matches the
        // container beneath it.
        mainContainer.findViewById<RoundedRelativeLayout>(R.id.overlay)?.let { overlay ->
            overlay.setCornerRadius(YAPLUtils.convertDpToPixel(6f))
            overlay.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }
    }
    /* END ******************************************************************************************/


    /* START PolicyPlans *****************************************************************************/

    fun stylePolicyPlanLayout(
        outlineContainer: RelativeLayout,
        outlineShadowContainer: ShadowLayout,
        isSectionFooter: Boolean,
        isSectionHeader: Boolean,
        isSelected: Boolean
    ) {
        //Style both (one shadowContainer and their inner Container)
        styleRoundedShadowContainer(outlineContainer, outlineShadowContainer)

        // Runs after the base styling above, so the green 2-wide stroke replaces the light gray
        // 1-wide one for the chosen plan.
        if (isSelected) {
            outlineContainer.layer(
                backgroundColorId = R.color.white,
                strokeColorId = R.color.brand_green,
                strokeWidth = 2f,
                cornerRadius = 8f
            )
        }

        //Make margins for all containers
        val layoutParams = outlineShadowContainer.layoutParams as RelativeLayout.LayoutParams

        // Margins start from the view's current values, so when both flags are false the view
        // keeps whatever margins it already had.
        var topMargin = layoutParams.topMargin
        var bottomMargin = layoutParams.bottomMargin

        // Header wins over footer: a header gets a 13 dp top and keeps its bottom; a footer that
        // is not a header gets a 13 dp bottom and a top of 0; with neither flag, both margins stay
        // unchanged.
        if (isSectionHeader) {
            topMargin = YAPLUtils.convertDpToPixel(13f).toInt()
        } else if (isSectionFooter) {
            bottomMargin = YAPLUtils.convertDpToPixel(13f).toInt()
            topMargin = 0
        }
        layoutParams.setMargins(
            layoutParams.leftMargin, topMargin, layoutParams.rightMargin, bottomMargin
        )
        // Reassigning layoutParams requests a new layout, so the changed margins take effect.
        outlineShadowContainer.layoutParams = layoutParams
    }

    fun stylePolicyPlanButton(
        checkmarkImageView: ImageView,
        actionButton: Button,
        isButtonSelectable: Boolean
    ) {
        // A selectable plan shows a tappable green gradient button and hides the checkmark;
        // INVISIBLE keeps the checkmark's space, so the row does not shift. Otherwise the
        // checkmark shows and the button becomes dark green text on a transparent, non-clickable
        // background.
        if (isButtonSelectable) {
            checkmarkImageView.visibility = View.INVISIBLE
            actionButton.isClickable = true
            actionButton.background = ContextCompat.getDrawable(Yapl.getActivity(), R.drawable.rounded_green_gradient_button)
            actionButton.setTextColor(getColor(R.color.white))
        } else {
            checkmarkImageView.visibility = View.VISIBLE
            actionButton.isClickable = false
            actionButton.setBackgroundColor(getColor(android.R.color.transparent))
            actionButton.setTextColor(getColor(R.color.brand_dark_green))
        }
    }

    /* END Subscription ******************************************************************************/

    fun styleRoundedShadowContainer(
        outlineContainer: RelativeLayout,
        outlineShadowContainer: ShadowLayout
    ) {
        // Base look for outlined cards: a light 3 dp shadow on the outer ShadowLayout, and a white
        // fill with a 1-wide light gray stroke and radius 8 on the inner container. Callers
        // restyle the inner container afterwards to mark selection.
        outlineShadowContainer.setShadowColor(getColor(R.color.black))
        outlineShadowContainer.setShadowRadius(YAPLUtils.convertDpToPixel(3f))
        outlineShadowContainer.setShadowOpacity(0.05f)

        outlineContainer.layer(
            backgroundColorId = R.color.white,
            strokeColorId = R.color.light_gray,
            strokeWidth = 1f,
            cornerRadius = 8f
        )

    }

    /**
     * Flattens a list row: white background, no padding, no shadow offset or blur, and square
     * corners.
     */
    fun styleRow(viewHolder: ListBaseViewHolder) {
        viewHolder.rowContainer.setBackgroundColor(getColor(R.color.white))
        val padding: Int? = 0
        viewHolder.rowContainer.setPadding(padding, padding, padding, padding)
        viewHolder.shadowContainer.setShadowDy(YAPLUtils.convertDpToPixel(0f))
        viewHolder.shadowContainer.setShadowRadius(YAPLUtils.convertDpToPixel(0f))
        viewHolder.mainContainer.layer(backgroundColorId = android.R.color.white, cornerRadius = 0f)

        // Clips children to the main container's bounds, so nothing draws past its now square
        // edges.
        viewHolder.mainContainer.clipChildren = true
    }

    /**
     * Starts from the shared list row style, then colors the card according to the subscription
     * state.
     */
    fun styleBillingCardRow(viewHolder: BillingCardViewHolder, isSubscriptionCancelled: Boolean) {
        ListPagesStyler.styleRow(
            viewHolder.itemView as FrameLayout,
            viewHolder.shadowContainer,
            viewHolder.mainContainer
        )
        // Active subscriptions get white text on the gradient card; cancelled ones get slate gray
        // text on a disabled gray card.
        val textColor = getColor(if (!isSubscriptionCancelled) R.color.white else R.color.slate_gray)

        viewHolder.cardholderNameTextView.setTextColor(textColor)
        viewHolder.expirationDateTextView.setTextColor(textColor)
        viewHolder.lastFourDigitsTextView.setTextColor(textColor)
        viewHolder.creditCardDotsTextView.setTextColor(textColor)
        viewHolder.currencyTextView.setTextColor(textColor)

        viewHolder.cardholderNameTextView.typeface = TypefaceUtils.typefaceRegular

        viewHolder.roundedOutlineShadowContainer.setShadowColor(getColor(R.color.black))
        viewHolder.roundedOutlineShadowContainer.setShadowRadius(YAPLUtils.convertDpToPixel(4f))
        viewHolder.roundedOutlineShadowContainer.setCornerRadius(YAPLUtils.convertDpToPixel(12f))
        viewHolder.roundedOutlineShadowContainer.setShadowOpacity(0.1f)

        if (isSubscriptionCancelled) {
            viewHolder.roundedOutlineContainer.layer(
                backgroundColorId = R.color.disabled_gray,
                cornerRadius = 12f
            )
        } else {
            viewHolder.roundedOutlineContainer.setBackgroundResource(R.drawable.credit_card_background_gradient)
        }

        // The currency label is a pill with radius 24: green when the subscription is active, gray
        // when it is cancelled.
        viewHolder.currencyTextView.layer(
            backgroundColorId = if (!isSubscriptionCancelled) R.color.brand_green else R.color.gray,
            cornerRadius = 24.0f
        )

        viewHolder.setSeparatorLineVisibility(true)
    }

    fun stylePriceOptionRow(viewHolder: SubscriptionPriceOptionViewHolder, hasExtraBottomPadding: Boolean, isSelected: Boolean) {
        viewHolder.titleTextView.typeface = TypefaceUtils.typefaceRegular

        val layoutParams = viewHolder.roundedOutlineShadowContainer.layoutParams as RelativeLayout.LayoutParams

        // Used as the bottom margin, not padding: 20 dp with extra spacing, otherwise 0, replacing
        // any bottom margin the layout had.
        var bottomPadding = 0
        if (hasExtraBottomPadding) {
            bottomPadding = YAPLUtils.convertDpToPixel(20f).toInt()
        }

        layoutParams.setMargins(
            layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, bottomPadding
        )
        viewHolder.roundedOutlineShadowContainer.layoutParams = layoutParams

        // Base card styling runs before the selection check below, so the green stroke of a
        // selected option is applied last.
        styleRoundedShadowContainer(
            viewHolder.roundedOutlineContainer,
            viewHolder.roundedOutlineShadowContainer
        )

        if (isSelected) {
            viewHolder.roundedOutlineContainer.layer(
                backgroundColorId = R.color.white,
                strokeColorId = R.color.brand_green,
                strokeWidth = 2f,
                cornerRadius = 8f
            )
        }

        // The shared list row style is applied at the end, after the card's own margins and
        // outline are set.
        ListPagesStyler.styleRow(
            viewHolder.itemView as FrameLayout,
            viewHolder.shadowContainer,
            viewHolder.mainContainer
        )
    }
    /* END ******************************************************************************************/


    /* START invite course ***************************************************************************/

    fun styleInvitePageView(
        mainView: ConstraintLayout,
        shadowLayout: ShadowLayout
    ) {
        // Uses the same card shadow and white fill with radius 6 as the subscription management
        // view, here on a ConstraintLayout.
        shadowLayout.setShadowColor(Color.BLACK)
        shadowLayout.setShadowOpacity(0.045f)
        shadowLayout.setCornerRadius(YAPLUtils.convertDpToPixel(6f))
        shadowLayout.setShadowOffsets(
            YAPLUtils.convertDpToPixel(3f),
            YAPLUtils.convertDpToPixel(5f)
        )
        mainView.layer(
            backgroundColorId = R.color.white,
            cornerRadius = 6f
        )
    }

    /**
     * Header text is bold 16 sp in the heading color; the subheader below is regular 13 sp in the
     * body color.
     */
    fun styleInvitePageHeaderTextView(title: TextView) {
        title.typeface = TypefaceUtils.typefaceBold
        title.setTextColor(getColor(R.color.text_heading))
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
    }

    fun styleInvitePageSubheaderTextView(text: TextView) {
        text.typeface = TypefaceUtils.typefaceRegular
        text.setTextColor(getColor(R.color.text_body))
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
    }
    /* END *******************************************************************************************/

}
