/*
 * Styling for the expense page. Each public method takes a view or view holder that has already
 * been inflated. It sets fonts, text colors, backgrounds, padding, shadows or layered drawables on
 * it. Colors are resolved against the activity that Yapl currently returns, so every call needs
 * that activity to be available. Card-like list rows come in three variants: header, middle and
 * footer. All three go through applyBaseShadow and differ only in vertical padding, in which of
 * the four shadow-hide flags they set, and in which corner-radius entries they round.
 * formatTextViewWithTypes builds one spanned text from a list of text/type maps, using the private
 * FragmentStyle enum to choose a regular, italic or bold span.
 */
package yapl.android.navigation.views.expensepage

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.util.Locale
import org.me.mobiexpensifyg.adhoc.R
import yapl.android.Yapl
import yapl.android.misc.CustomTypefaceSpan
import yapl.android.misc.TypefaceUtils
import yapl.android.misc.YAPLUtils
import yapl.android.misc.layer
import yapl.android.misc.setFont
import yapl.android.misc.setPadding
import yapl.android.navigation.views.custom.LantalixSubmitButton
import yapl.android.navigation.views.custom.ShadowLayout
import yapl.android.navigation.views.expensepage.viewholders.ListBaseViewHolder

/**
 * Holds no mutable state. Every method writes straight into the views it is given and returns
 * nothing, so the result depends only on the arguments and the current resources.
 */
object ExpensePagesStyler {

    /**
     * Used as the corner radius of header and footer rows. Truncated to 6, it is also the left and
     * right padding of all three card-row variants.
     */
    private const val rowCornerRadiusDp = 6.0f
    private const val shadowRadiusDp = 5
    /**
     * Side padding for the state and next-steps rows, which sit outside the card rows.
     * externalRowVerticalMarginDp below is used only as their top padding.
     */
    private const val rowHorizontalMarginsDp = 11
    private const val externalRowVerticalMarginDp = 15

    /**
     * Resolved afresh from Yapl.getActivity on every access, so this object never keeps its own
     * Context reference.
     */
    private val context: Context
        get() = Yapl.getActivity()

    /**
     * Turns a color resource id into a color int using the current activity as the context.
     */
    private fun getColor(colorRes: Int): Int {
        return ContextCompat.getColor(context, colorRes)
    }

    /**
     * Fills the background white and shows the image centered without scaling. The view is not
     * resized to fit the bitmap.
     */
    fun styleReceipt(imageView: ImageView) {
        imageView.setBackgroundColor(getColor(R.color.white))
        imageView.scaleType = ImageView.ScaleType.CENTER
        imageView.adjustViewBounds = false
    }

    @JvmOverloads
    fun styleHighlight(view: View, hasViolation: Boolean = false) {
        view.setBackgroundColor(
            ContextCompat.getColor(
                context, if (hasViolation) R.color.brand_red else R.color.separator
            )
        )
    }

    fun styleViolationSpecificMessage(textView: TextView) {
        textView.setTextColor(ContextCompat.getColor(context, R.color.brand_red))
    }

    /**
     * Gives both containers the page background and pads only the top and sides (11, 15, 11, 0),
     * so the row adds no bottom gap of its own.
     */
    fun styleNextStepsRow(viewHolder: ListBaseViewHolder) {
        viewHolder.rowContainer.setBackgroundColor(getColor(R.color.background))
        viewHolder.rowContainer.setPadding(
            rowHorizontalMarginsDp, externalRowVerticalMarginDp, rowHorizontalMarginsDp, 0
        )
        viewHolder.mainContainer.setBackgroundColor(getColor(R.color.background))
    }

    /**
     * Produces the same colors and padding as styleNextStepsRow; only the order of the calls
     * differs.
     */
    fun styleStateRow(viewHolder: ListBaseViewHolder) {
        viewHolder.rowContainer.setBackgroundColor(getColor(R.color.background))
        viewHolder.mainContainer.setBackgroundColor(getColor(R.color.background))
        viewHolder.rowContainer.setPadding(
            rowHorizontalMarginsDp, externalRowVerticalMarginDp, rowHorizontalMarginsDp, 0
        )
    }

    fun styleStateTitle(textView: TextView) {
        textView.setFont(TypefaceUtils.getTypefaceBold(), 16)
        textView.setTextColor(getColor(R.color.text_heading))
    }

    fun styleStateMessage(textView: TextView) {
        textView.setFont(TypefaceUtils.getTypefaceRegular(), 12)
        textView.setTextColor(getColor(R.color.text_body))
    }

    fun applyNoShadow(shadowLayout: ShadowLayout) {
        shadowLayout.shadowRadius = 0f
    }

    /**
     * Shared by the three card-row variants. Only header and footer rows get the 1 dp vertical
     * shadow offset. Middle rows leave shadowDy at whatever value the ShadowLayout already holds.
     */
    private fun applyBaseShadow(shadowLayout: ShadowLayout, isMiddleRow: Boolean) {
        shadowLayout.shadowColor = Color.BLACK
        shadowLayout.shadowOpacity = 0.1f
        shadowLayout.cornerRadius = 0f
        if (!isMiddleRow) {
            shadowLayout.shadowDy = YAPLUtils.convertDpToPixel(1f)
        }
    }

    /**
     * Top card row: padding is 10 on top, 6 on each side and 0 below. Only the fourth shadow flag
     * is hidden. Only the first two of the four corner-radius entries are 6; the rest are 0.
     */
    fun styleHeaderRow(viewHolder: ListBaseViewHolder) {
        viewHolder.rowContainer.setBackgroundColor(getColor(R.color.background))
        viewHolder.rowContainer.setPadding(
            rowCornerRadiusDp.toInt(),
            10,
            rowCornerRadiusDp.toInt(),
            0
        )

        applyBaseShadow(viewHolder.shadowContainer, false)
        viewHolder.shadowContainer.setHideShadow(false, false, false, true)
        viewHolder.mainContainer.layer(
            R.color.white,
            cornerRadiiDp = floatArrayOf(rowCornerRadiusDp, rowCornerRadiusDp, 0f, 0f)
        )
    }

    /**
     * Middle card row: no vertical padding, the second and fourth shadow flags hidden, and a plain
     * white fill with no corner radii.
     */
    fun styleRow(viewHolder: ListBaseViewHolder) {
        viewHolder.rowContainer.setBackgroundColor(getColor(R.color.background))
        viewHolder.rowContainer.setPadding(
            rowCornerRadiusDp.toInt(),
            0,
            rowCornerRadiusDp.toInt(),
            0
        )

        applyBaseShadow(viewHolder.shadowContainer, true)
        viewHolder.shadowContainer.setHideShadow(false, true, false, true)
        viewHolder.mainContainer.setBackgroundColor(getColor(R.color.white))
    }

    /**
     * Mirrors the header: padding of 10 goes below instead of above, only the second shadow flag
     * is hidden, and only the last two radius entries are rounded.
     */
    fun styleFooterRow(viewHolder: ListBaseViewHolder) {
        viewHolder.rowContainer.setBackgroundColor(getColor(R.color.background))
        viewHolder.rowContainer.setPadding(
            rowCornerRadiusDp.toInt(),
            0,
            rowCornerRadiusDp.toInt(),
            10
        )

        applyBaseShadow(viewHolder.shadowContainer, false)
        viewHolder.shadowContainer.setHideShadow(false, true, false, false)
        viewHolder.mainContainer.layer(
            R.color.white,
            cornerRadiiDp = floatArrayOf(0f, 0f, rowCornerRadiusDp, rowCornerRadiusDp)
        )
    }

    fun styleHeaderUsernameText(textView: TextView) {
        textView.setFont(TypefaceUtils.getTypefaceBold(), 12)
        textView.setTextColor(getColor(R.color.text_heading))
    }

    fun styleHeaderExpenseTypeText(textView: TextView) {
        textView.setFont(TypefaceUtils.getTypefaceRegular(), 12)
        textView.setTextColor(getColor(R.color.text_supporting))
    }

    fun styleSingleTextLabel(textView: TextView) {
        textView.setFont(TypefaceUtils.getTypefaceRegular(), 14)
        textView.setTextColor(getColor(R.color.text_supporting))
    }

    fun styleFieldTitle(textView: TextView) {
        textView.setFont(TypefaceUtils.getTypefaceBold(), 12)
        textView.setTextColor(getColor(R.color.text_heading))
    }

    fun styleCostPerAttendeeText(textView: TextView) {
        textView.setFont(TypefaceUtils.getTypefaceBold(), 10)
        textView.setTextColor(getColor(R.color.text_supporting))
    }

    fun styleFieldText(textView: TextView) {
        textView.setFont(TypefaceUtils.getTypefaceRegular(), 16)
        textView.setTextColor(getColor(R.color.text_body))
    }

    fun styleFieldInput(textView: TextView) {
        textView.setFont(TypefaceUtils.getTypefaceRegular(), 16)
        textView.setTextColor(getColor(R.color.text_body))
    }

    /**
     * Multiline inputs use the supporting text color, while styleFieldInput uses the body color.
     */
    fun styleMultilineFieldInput(textView: TextView) {
        textView.setFont(TypefaceUtils.getTypefaceRegular(), 16)
        textView.setTextColor(getColor(R.color.text_supporting))
    }


    fun styleAmountFieldInput(textView: TextView, currencySymbol: TextView) {
        textView.setFont(TypefaceUtils.getTypefaceRegular(), 16)
        textView.setTextColor(getColor(R.color.text_body))

        currencySymbol.setFont(TypefaceUtils.getTypefaceRegular(), 16)
        currencySymbol.setTextColor(getColor(R.color.text_body))
    }

    fun styleDate(textView: TextView) {
        textView.setFont(TypefaceUtils.getTypefaceRegular(), 16)
        textView.setTextColor(getColor(R.color.text_body))
    }

    fun styleCurrency(textView: TextView) {
        textView.setFont(TypefaceUtils.getTypefaceRegular(), 16)
        textView.setTextColor(getColor(R.color.text_body))
    }

    fun styleAmount(editText: EditText) {
        editText.setFont(TypefaceUtils.getTypefaceRegular(), 16)
        editText.setTextColor(getColor(R.color.text_body))
    }

    fun styleAmountCurrency(textView: TextView) {
        textView.setFont(TypefaceUtils.getTypefaceRegular(), 16)
        textView.setTextColor(getColor(R.color.text_body))
    }

    /**
     * The arrow is tinted red when the field has a violation and brand green otherwise.
     */
    fun styleSelectorArrow(imageView: ImageView, hasViolation: Boolean) {
        imageView.setImageResource(R.drawable.row_arrow)
        imageView.setColorFilter(getColor(if (hasViolation) R.color.brand_red else R.color.brand_green))
    }

    fun styleSplitButton(button: Button) {
        button.setFont(TypefaceUtils.getTypefaceRegular(), 14)
        button.setTextColor(getColor(R.color.brand_green))
    }

    fun styleDeleteButton(button: Button) {
        button.setFont(TypefaceUtils.getTypefaceRegular(), 14)
        button.setTextColor(getColor(R.color.brand_red))
    }

    /**
     * Same text look as styleSplitButton, plus a layered background built from white and brand
     * green.
     */
    fun styleManualEntryButton(button: Button) {
        button.setFont(TypefaceUtils.getTypefaceRegular(), 14)
        button.setTextColor(getColor(R.color.brand_green))
        button.layer(R.color.white, R.color.brand_green, 1f, 17f)
    }

    fun styleUpgradeSmartScanTitle(textView: TextView) {
        textView.setFont(TypefaceUtils.getTypefaceBold(), 16)
        textView.setTextColor(getColor(R.color.text_heading))
    }

    fun styleUpgradeSmartScanManualEntryButton(button: Button) {
        // Replaces the button's text with a fixed English label every time it is styled.
        button.text = "Enter the details manually"
        button.setFont(TypefaceUtils.getTypefaceRegular(), 14)
        button.setTextColor(getColor(R.color.brand_green))
    }

    fun styleRequiredFieldIndicator(view: View) {
        view.layer(R.color.brand_red, cornerRadius = 2f)
    }

    /**
     * The scaling settings apply to every thumbnail. Only frames go on to be cleared and given a
     * border of width 1 with corner radius 6 in the border color.
     */
    fun styleReceiptThumbnail(imageView: ImageView, isFrame: Boolean) {
        imageView.adjustViewBounds = true
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        val borderLineColor = R.color.border
        val borderLineWidth = 1.0f
        val cornerRadius = 6.0f
        // Non-frame thumbnails keep their current image and get no border.
        if (!isFrame) return
        // Clears the image so that only the layer drawn next remains.
        imageView.setImageDrawable(null)
        imageView.layer(
            borderColorId = borderLineColor,
            borderWidthDp = borderLineWidth,
            cornerRadiusDp = cornerRadius
        )
    }

    fun styleEmptyReceiptThumbnail(imageView: ImageView) {
        imageView.scaleType = ImageView.ScaleType.CENTER
        imageView.adjustViewBounds = true
    }

    fun styleNonEditableText(textView: TextView) {
        textView.setFont(TypefaceUtils.getTypefaceRegular(), 16)
        textView.setTextColor(getColor(R.color.text_body))
    }

    fun styleDistanceTraveledText(textView: TextView) {
        textView.setFont(TypefaceUtils.getTypefaceRegular(), 42)
        textView.setTextColor(getColor(R.color.text_supporting))
    }

    fun styleDistanceUnitText(textView: TextView) {
        textView.setFont(TypefaceUtils.getTypefaceRegular(), 16)
        textView.setTextColor(getColor(R.color.text_supporting))
    }

    fun styleDistanceTraveledBackground(relativeLayout: RelativeLayout) {
        relativeLayout.setBackgroundColor(getColor(R.color.white))
    }

    fun styleGPSActionButton(actionButton: LantalixSubmitButton) {
        actionButton.setWidth(60)
    }

    fun styleResolvableViolationButton(button: Button) {
        // Sets only a fixed label and font; the text color stays as the button already has it.
        button.text = "Resolve"
        button.setFont(TypefaceUtils.getTypefaceRegular(), 12)
    }

    fun styleResolvableViolationMessageTitle(textView: TextView) {
        textView.setTextColor(getColor(R.color.text_heading))
        textView.setFont(TypefaceUtils.getTypefaceBold(), 12)
    }

    fun styleNextStepsTitleLabel(textView: TextView) {
        textView.setTextColor(getColor(R.color.text_heading))
        textView.setFont(TypefaceUtils.getTypefaceBold(), 10)
    }

    // Fills the text view with the given segments, each styled by its "type" entry.
    fun formatTextViewWithTypes(textView: TextView, stringArray: List<Map<String, String>>) {
        // Cleared first because the loop appends. Without this, a second call would add onto the
        // previous call's text.
        textView.text = ""

        for (segment in stringArray) {
            // A segment with no "text" entry becomes an empty string, whose zero-length span adds
            // nothing visible.
            val text = (segment["text"] ?: "")
            // A missing or unknown type name falls back to NORMAL; see styleTypeByName.
            val style = FragmentStyle.styleTypeByName(segment["type"])

            val spanText = SpannableString(text)
            // The when covers every enum constant with no else branch, so adding a FragmentStyle
            // constant requires a new branch here. Example: [{text: "Total ", type: "strong"},
            // {text: "due"}] gives a bold "Total " followed by a regular "due".
            val what = when (style) {
                FragmentStyle.NORMAL -> CustomTypefaceSpan(TypefaceUtils.getTypefaceRegular())
                FragmentStyle.EMPHASIZED -> StyleSpan(Typeface.ITALIC)
                FragmentStyle.STRONG -> CustomTypefaceSpan(TypefaceUtils.getTypefaceBold())
            }
            // SPAN_EXCLUSIVE_EXCLUSIVE stops the span from growing onto text inserted at either
            // end, so the next appended segment keeps its own style.
            spanText.setSpan(what, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            textView.append(spanText)
        }
    }

    /**
     * Segment styles accepted by formatTextViewWithTypes. Names are matched after uppercasing, so
     * lowercase type names also match.
     */
    private enum class FragmentStyle {
        NORMAL,
        EMPHASIZED,
        STRONG;

        companion object {
            /**
             * Returns NORMAL for null. Otherwise it uppercases the name, so "emphasized" matches
             * EMPHASIZED. A name with no matching constant makes valueOf throw
             * IllegalArgumentException; this is caught, an alert is logged and NORMAL is returned,
             * so the rest of the text still renders.
             */
            fun styleTypeByName(name: String?): FragmentStyle {
                if (name == null) {
                    return NORMAL
                }

                try {
                    return valueOf(name.uppercase(Locale.ROOT))
                } catch (e: IllegalArgumentException) {
                    Yapl.logAlert("Unexpected fragment style in ReportControllerHistoryViewCell!")
                    return NORMAL
                }
            }

        }
    }

}
