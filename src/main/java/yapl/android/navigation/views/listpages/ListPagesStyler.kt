/*
 * Static styling helpers for the list pages: map status, reward and reservation strings to color
 * resources, and apply fonts, colors, padding, shadows, corner radii and visibility to list-row
 * views. Every member lives in the companion object, so callers use ListPagesStyler.styleX(view)
 * without creating an instance, and no method keeps state between calls. Colors are resolved with
 * ContextCompat against either the current Yapl activity or Yapl.getInstance(). Card-like rows
 * take a row container, a ShadowLayout and a main container. Header, middle and footer variants
 * pair the vertical padding, the flags passed to setHideShadow and the per-corner radii so that
 * stacked rows read as one rounded card.
 */
package yapl.android.navigation.views.listpages

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import java.util.Locale

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.misc.CustomTypefaceSpan
import yapl.android.misc.RoundedRelativeLayout
import yapl.android.misc.TypefaceUtils
import yapl.android.misc.YAPLUtils
import yapl.android.misc.layer
import yapl.android.misc.setFont
import yapl.android.misc.setPadding as setViewGroupPadding
import yapl.android.navigation.views.custom.ShadowLayout
import yapl.android.navigation.views.custom.SmartScanningAnimatedView
import yapl.android.navigation.views.expensepage.viewholders.GenericToggleViewHolder
import yapl.android.navigation.views.expensepage.viewholders.ListBaseViewHolder
import yapl.android.navigation.views.listpages.reportdetails.viewholders.LoadingListItemViewHolder
import yapl.android.navigation.views.listpages.reportdetails.viewholders.ReportControllerLoadingViewHolder
import yapl.android.navigation.views.listpages.reportdetails.viewholders.historyitems.ReportControllerCommentViewHolder
import yapl.android.navigation.views.listpages.reportdetails.viewholders.historyitems.ReportControllerHistoryViewHolder
import yapl.android.navigation.views.listpages.viewholders.AccountHeaderViewHolder
import yapl.android.navigation.views.listpages.viewholders.MenuActionRowViewHolder
import yapl.android.navigation.views.listpages.viewholders.MenuRowViewHolder
import yapl.android.navigation.views.listpages.viewholders.SectionHeaderViewHolder

/**
 * Holds no instance members; the companion object below carries the whole API.
 */
class ListPagesStyler
{
    // Groups the helpers so they can be called through the class name, as in the files' own usage
    // of other static helpers.
    companion object
    {
        // Row corner radius in dp. Callers convert it to pixels for setCornerRadius but pass it
        // unconverted to layer, which takes dp, so the clip and the drawn background share one
        // radius.
        private const val rowCornerRadiusDp = 6f
        private const val rowHorizontalMarginsDp = 8
        private const val rowVerticalMarginsDp = 6
        private const val externalRowVerticalMarginDp = 15
        private const val shadowRadiusDp = 5

        // A getter, not a stored value: it re-reads Yapl.getActivity() on every access, so colors
        // resolve against whatever activity is current at call time and nothing is cached.
        private val context: Context get() = Yapl.getActivity()

        // Turns a color resource ID into a resolved ARGB int, using the activity context above.
        private fun getColor(@ColorRes colorId: Int): Int
        {
            return ContextCompat.getColor(context, colorId)
        }

        // Returns a color resource ID, not a resolved color, for a report status pill's fill. The
        // input is lowercased with the default locale first, so "Approved" and "APPROVED" both
        // match "approved". Any other string, including an empty one, falls back to
        // text_supporting.
        fun colorForStatus(status: String): Int
        {
            return when (status.toLowerCase(Locale.getDefault()))
            {
                "outstanding" -> R.color.report_status_outstanding
                "approved" -> R.color.report_status_approved
                "done" -> R.color.report_status_done
                "draft" -> R.color.report_status_draft
                "paid" -> R.color.report_status_paid
                "unreported" -> R.color.white
                else -> R.color.text_supporting
            };
        }

        // Text-color partner of colorForStatus, keyed on the same lowercased strings. Unreported
        // pairs a white fill with text_supporting text. Unknown statuses invert that pairing:
        // text_supporting fill with white text. For example "Paid" gives a report_status_paid fill
        // and report_status_paid_text text.
        fun colorForStatusText(status: String): Int
        {

            return when (status.toLowerCase(Locale.getDefault()))
            {
                "outstanding" -> R.color.report_status_outstanding_text
                "approved" -> R.color.report_status_approved_text
                "done" -> R.color.report_status_done_text
                "draft" -> R.color.report_status_draft_text
                "paid" -> R.color.report_status_paid_text
                "unreported" -> R.color.text_supporting
                else -> R.color.white
            };
        }

        // Maps a reward type to a brand color resource: "bad" is yellow, "great" green, "neutral"
        // blue, and anything else text_supporting. Matching ignores case.
        fun colorForReward(status: String): Int
        {
            return when (status.toLowerCase(Locale.getDefault()))
            {
                "bad" -> R.color.brand_yellow
                "great" -> R.color.brand_green
                "neutral" -> R.color.brand_blue
                else -> R.color.text_supporting
            };
        }

        // Fill color for a reservation status pill. Six active states share green. "completed" and
        // the fallback both resolve to text_supporting, so listing "completed" does not change the
        // result.
        private fun colorForReservationStatusBackground(status: String): Int
        {
            return when (status.toLowerCase(Locale.getDefault()))
            {
                "on time", "landed", "pick up", "drop off", "check out", "check in" -> R.color.brand_green
                "delayed" -> R.color.brand_yellow
                "canceled" -> R.color.brand_red
                "scheduled" -> R.color.white
                "completed" -> R.color.text_supporting
                else -> R.color.text_supporting
            };
        }

        // Border color for a reservation pill. Colored statuses get the same resource as their
        // fill, so the border blends into the fill; scheduled, completed and unknown statuses get
        // the neutral border color.
        private fun colorForReservationStatusBorder(status: String): Int
        {
            return when (status.toLowerCase(Locale.getDefault()))
            {
                "on time", "landed", "pick up", "drop off", "check out", "check in" -> R.color.brand_green
                "delayed" -> R.color.brand_yellow
                "canceled" -> R.color.brand_red
                "scheduled", "completed" -> R.color.border
                else -> R.color.border
            };
        }

        // Only "scheduled", whose fill is white, gets dark text_supporting text; every other
        // status gets white text. For example "Scheduled" yields a white fill, the border color
        // and text_supporting text.
        private fun colorForReservationStatusText(status: String): Int
        {
            return when (status.toLowerCase(Locale.getDefault()))
            {
                "scheduled" -> R.color.text_supporting
                else -> R.color.white
            };
        }

        // Draws a report status pill with an 18dp corner radius. The fill and text colors come
        // from the two status maps, so both lookups must agree on the status strings.
        fun styleStatus(textView: TextView, status: String)
        {
            val backgroundColor = colorForStatus(status)
            val textColor = colorForStatusText(status)

            // Assigning textSize goes through TextView.setTextSize(float), so this and the other
            // textSize values in the file are in sp.
            textView.textSize = 10f
            textView.setTextColor(ContextCompat.getColor(context, textColor))

            // Unreported is the only status with a white fill, so it alone gets a 1dp border to
            // stay visible against a white row.
            if (status.toLowerCase(Locale.getDefault()) == "unreported")
            {
                textView.layer(colorId = backgroundColor, borderColorId = R.color.border, borderWidthDp = 1f, cornerRadiusDp = 18f)
            }
            else
            {
                textView.layer(colorId = backgroundColor, cornerRadiusDp = 18f)
            }
        }

        // Shows or collapses the pending tag by editing its width in place; the view must already
        // have layout params.
        fun stylePending(textView: TextView, isPendingExpense: Boolean)
        {
            if (isPendingExpense)
            {
                // WRAP_CONTENT lets the tag size to its text, while the else branch's width of 0
                // collapses it.
                textView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                val colorId = R.color.border
                textView.typeface = TypefaceUtils.typefaceBold

                textView.layer(colorId = colorId, cornerRadiusDp = 3f)
            }
            else
            {
                textView.layoutParams.width = 0
            }
        }

        // Builds a reservation pill from the three private maps, always with a 1dp border and an
        // 18dp radius. The border only stands out where its color differs from the fill.
        fun styleReservationStatus(textView: TextView, status: String)
        {
            textView.typeface = TypefaceUtils.typefaceRegular
            textView.textSize = 10f
            textView.setTextColor(ContextCompat.getColor(context, colorForReservationStatusText(status)))
            textView.layer(colorId = colorForReservationStatusBackground(status),
                           borderColorId = colorForReservationStatusBorder(status),
                           borderWidthDp = 1f,
                           cornerRadiusDp = 18f)
        }

        // Small 10sp supporting text for the report name shown in a row.
        fun styleReportName(textView: TextView)
        {
            textView.typeface = TypefaceUtils.typefaceRegular
            textView.textSize = 10f
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_supporting))
        }


        // Leaves the text size unchanged; only the typeface and color are set.
        fun styleReportSubmitterName(textView: TextView)
        {
            textView.typeface = TypefaceUtils.typefaceBold
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_heading))
        }

        fun styleMerchant(textView: TextView)
        {
            textView.typeface = TypefaceUtils.typefaceRegular
            textView.textSize = 14f
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_body))
        }

        // Also overwrites the view's text with a fixed literal, so any text set before this call
        // is replaced.
        fun styleUploadingLabel(textView: TextView)
        {
            textView.typeface = TypefaceUtils.typefaceRegular
            textView.textSize = 17f
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_body))
            textView.text = "Uploading..."
        }

        fun styleAmount(textView: TextView)
        {
            textView.typeface = TypefaceUtils.typefaceBold
            textView.textSize = 16f
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_heading))
        }

        // Rounded, lightly shadowed card row. Kotlin picks this overload when the third argument's
        // static type is RoundedRelativeLayout; a plain ViewGroup argument selects the later
        // styleRow instead, which draws a flat middle row.
        fun styleRow(rowContainer: FrameLayout, shadowLayout: ShadowLayout, mainContainer: RoundedRelativeLayout)
        {
            rowContainer.setBackgroundColor(getColor(R.color.background))
            // Padding values are passed unconverted to the setPadding extension.
            rowContainer.setViewGroupPadding(3, 1, 3, 1)

            // A black shadow at 0.045 opacity with a 3dp by 5dp offset, both converted to pixels,
            // gives the card a faint drop shadow.
            shadowLayout.setShadowColor(Color.BLACK)
            shadowLayout.setShadowOpacity(0.045f)
            shadowLayout.cornerRadius = YAPLUtils.convertDpToPixel(rowCornerRadiusDp)
            shadowLayout.setShadowOffsets(YAPLUtils.convertDpToPixel(3f), YAPLUtils.convertDpToPixel(5f))

            // The clip radius and the background layer both use rowCornerRadiusDp, pixels for
            // setCornerRadius and dp for layer, so the content and the background round alike.
            mainContainer.setCornerRadius(YAPLUtils.convertDpToPixel(rowCornerRadiusDp))
            mainContainer.layer(colorId = android.R.color.white, cornerRadiusDp = rowCornerRadiusDp)
            // An optional child with id overlay gets the same radius and a white fill. If no such
            // child exists, the safe call skips this block.
            mainContainer.findViewById<RoundedRelativeLayout>(R.id.overlay)?.apply {
                this.setCornerRadius(YAPLUtils.convertDpToPixel(rowCornerRadiusDp))
                this.setBackgroundColor(ContextCompat.getColor(this.context, R.color.white))
            }
        }

        // Flat variant of the rounded row: it zeroes the shadow offset and radius, leaves the row
        // container alone, and clips children to the rounded main container.
        fun styleRow(shadowLayout: ShadowLayout, mainContainer: RoundedRelativeLayout)
        {
            // dy and radius set to zero remove the shadow without hiding the ShadowLayout.
            shadowLayout.shadowDy = YAPLUtils.convertDpToPixel(0f)
            shadowLayout.shadowRadius = YAPLUtils.convertDpToPixel(0f)

            mainContainer.setCornerRadius(YAPLUtils.convertDpToPixel(rowCornerRadiusDp))
            mainContainer.layer(colorId = android.R.color.white, cornerRadiusDp = rowCornerRadiusDp)
            // clipChildren keeps child views inside the rounded bounds.
            mainContainer.clipChildren = true
            mainContainer.findViewById<RoundedRelativeLayout>(R.id.overlay)?.apply {
                this.setCornerRadius(YAPLUtils.convertDpToPixel(rowCornerRadiusDp))
                this.setBackgroundColor(ContextCompat.getColor(this.context, R.color.white))
            }
        }

        // Plain "no results" row: white container with no padding, no shadow and square corners.
        fun styleNoResultsRow(rowContainer: FrameLayout, shadowLayout: ShadowLayout, mainContainer: ViewGroup)
        {
            rowContainer.setBackgroundColor(getColor(R.color.white))
            rowContainer.setViewGroupPadding(0, 0, 0, 0)

            shadowLayout.shadowDy = YAPLUtils.convertDpToPixel(0f)
            shadowLayout.shadowRadius = YAPLUtils.convertDpToPixel(0f)

            mainContainer.layer(colorId = android.R.color.white, cornerRadiusDp = 0f)
            mainContainer.clipChildren = true
        }

        // Same as styleNoResultsRow except for a left padding of 10 on the row container.
        fun styleContactRow(rowContainer: FrameLayout, shadowLayout: ShadowLayout, mainContainer: ViewGroup)
        {
            rowContainer.setBackgroundColor(getColor(R.color.white))
            // Only the left side is padded; top, right and bottom stay at zero.
            rowContainer.setViewGroupPadding(10, 0, 0, 0)

            shadowLayout.shadowDy = YAPLUtils.convertDpToPixel(0f)
            shadowLayout.shadowRadius = YAPLUtils.convertDpToPixel(0f)

            mainContainer.layer(colorId = android.R.color.white, cornerRadiusDp = 0f)
            mainContainer.clipChildren = true
        }

        fun styleContactDisplayNameTextView(textView: TextView)
        {
            textView.typeface = TypefaceUtils.typefaceRegular
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_supporting))
            textView.textSize = 16f
        }

        // Positions and styles the "no results" text inside its row.
        fun styleNoResultsTextView(textView: TextView)
        {
            // The new params are built from the generic ViewGroup.LayoutParams type, so only width
            // and height carry over; any rules or margins not set below start empty. The result is
            // RelativeLayout params, which suit a RelativeLayout parent.
            val layoutParams = RelativeLayout.LayoutParams(textView.layoutParams)
            layoutParams.leftMargin = YAPLUtils.convertDpToPixel(17f).toInt()
            layoutParams.topMargin = YAPLUtils.convertDpToPixel(11f).toInt()
            layoutParams.bottomMargin = YAPLUtils.convertDpToPixel(11f).toInt()
            textView.layoutParams = layoutParams

            // Gravity centers the text vertically within the view's own bounds.
            textView.gravity = Gravity.CENTER_VERTICAL
            textView.typeface = TypefaceUtils.typefaceRegular
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_supporting))
            textView.textSize = 16f
        }

        // Same flat, white, shadowless layout as the no-results row, plus a visible divider line.
        fun styleAttendeeTrackingAddAttendeeRow(rowContainer: FrameLayout, shadowLayout: ShadowLayout, mainContainer: ViewGroup, lineView: View)
        {
            rowContainer.setBackgroundColor(getColor(R.color.white))
            rowContainer.setViewGroupPadding(0, 0, 0, 0)

            shadowLayout.shadowDy = YAPLUtils.convertDpToPixel(0f)
            shadowLayout.shadowRadius = YAPLUtils.convertDpToPixel(0f)

            mainContainer.layer(colorId = android.R.color.white, cornerRadiusDp = 0f)
            mainContainer.clipChildren = true

            // The line is shown unconditionally, so callers that want it hidden must change it
            // after this call.
            lineView.visibility = View.VISIBLE
        }

        // Sets the "add attendee" prompt text with the new name in bold, then lays it out like the
        // no-results text but in brand green.
        fun styleAttendeeTrackingAddAttendeeTextView(textView: TextView, newAttendeeNameText: String)
        {
            val inputString = Yapl.getInstance().getString(R.string.add_attendee_message)
            // The resource is used as a format string with the name as its single argument;
            // String.format uses the default locale.
            val formattedString = String.format(inputString, newAttendeeNameText)

            val spannableStringBuilder = SpannableStringBuilder(formattedString)
            // The bold span assumes the formatted resource places the name starting at character
            // index 5. For the name "Ann", characters 5 up to 8 become bold. If 5 plus the name
            // length exceeds the formatted length, setSpan throws.
            val startingBoldPosition = 5
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the name from taking
            // the bold style.
            spannableStringBuilder.setSpan(CustomTypefaceSpan(TypefaceUtils.typefaceBold), startingBoldPosition, startingBoldPosition + newAttendeeNameText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.text = spannableStringBuilder

            // Rebuilt from the generic params as in styleNoResultsTextView, so the top margin is
            // zero and only the left and bottom margins are set.
            val layoutParams = RelativeLayout.LayoutParams(textView.layoutParams)
            layoutParams.leftMargin = YAPLUtils.convertDpToPixel(17f).toInt()
            layoutParams.bottomMargin = YAPLUtils.convertDpToPixel(12f).toInt()
            textView.layoutParams = layoutParams

            textView.gravity = Gravity.CENTER_VERTICAL
            textView.typeface = TypefaceUtils.typefaceRegular
            textView.setTextColor(ContextCompat.getColor(context, R.color.brand_green))
            textView.textSize = 16f
        }

        // Rounded search bar card with a 1dp vertical shadow offset, a 5dp shadow radius and 0.05
        // opacity.
        fun styleSearchBar(shadowLayout: ShadowLayout, searchbarContainer: RoundedRelativeLayout)
        {
            shadowLayout.shadowDy = YAPLUtils.convertDpToPixel(1f)
            shadowLayout.shadowRadius = YAPLUtils.convertDpToPixel(5f)
            shadowLayout.setShadowColor(Color.BLACK)
            shadowLayout.setShadowOpacity(0.05f)

            // The clip radius comes from rowCornerRadiusDp, while layer below uses a literal 6f;
            // both are 6dp today, so changing one requires changing the other.
            searchbarContainer.setCornerRadius(YAPLUtils.convertDpToPixel(rowCornerRadiusDp))
            // A 0.5dp border gives the white bar an edge on top of its soft shadow.
            searchbarContainer.layer(colorId = android.R.color.white, borderColorId = R.color.border, borderWidthDp = 0.5f, cornerRadiusDp = 6f)
            searchbarContainer.clipChildren = true
        }

        // Receipt thumbnail scaling; shouldFillSpace defaults to false.
        fun styleReceiptThumbnail(imageView: ImageView, shouldFillSpace: Boolean = false)
        {
            // When filling, CENTER_CROP scales the image to cover the view and crops the overflow.
            if (shouldFillSpace)
            {
                imageView.adjustViewBounds = true;
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP;
            }
            else
            {
                // CENTER draws the image at its own size without scaling, and the white background
                // fills the space the image does not cover.
                imageView.adjustViewBounds = false
                imageView.scaleType = ImageView.ScaleType.CENTER
                imageView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.white))
            }
        }

        // Thumbnail that always center-crops. isFrame turns it into an empty bordered placeholder.
        fun styleReportReceiptThumbnail(imageView: ImageView, isFrame: Boolean)
        {
            imageView.setAdjustViewBounds(true)
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP)

            // With no frame, only the scaling set above applies and no border is drawn.
            if (!isFrame)
            {
                return
            }

            // Clearing the drawable first leaves only the 1dp, 6dp-radius border drawn by layer.
            imageView.setImageDrawable(null)

            imageView.layer(borderColorId = R.color.border, borderWidthDp = 1f, cornerRadiusDp = 6f)
        }

        // Small receipt button: reuses the report thumbnail styling, then clips and borders with a
        // tighter 2.5dp radius.
        fun styleInputFieldReceiptButton(buttonContainer: RoundedRelativeLayout, imageView: ImageView, isFrame: Boolean)
        {
            styleReportReceiptThumbnail(imageView, isFrame)

            buttonContainer.setCornerRadius(YAPLUtils.convertDpToPixel(2.5f))
            // This runs after styleReportReceiptThumbnail, so this 2.5dp border layer is applied
            // last, and it is applied whether or not isFrame is set.
            imageView.layer(borderColorId = R.color.border, borderWidthDp = 1f, cornerRadiusDp = 2.5f)
        }

        // Sets margins on the text and receipt containers and the row height from two padding
        // flags. Both children must sit in a LinearLayout, because their params are cast to
        // LinearLayout.LayoutParams.
        fun styleInputFieldReceiptRowMargins(mainContainer: ViewGroup, textContainer: LinearLayout, receiptContainer: RoundedRelativeLayout, hasTopPadding: Boolean, hasBottomPadding: Boolean)
        {
            // A 10dp margin, converted to whole pixels, is used on every padded side.
            val margin = YAPLUtils.convertDpToPixel(10f).toInt()
            // The params are edited and then assigned back, so the new margins take effect.
            val textParams = textContainer.layoutParams as LinearLayout.LayoutParams
            textParams.setMargins(0, if (hasTopPadding) margin else 0, 0, if (hasBottomPadding) margin else 0)
            textContainer.layoutParams = textParams

            val receiptParams = receiptContainer.layoutParams as LinearLayout.LayoutParams
            receiptParams.setMargins(margin, if (hasTopPadding) margin else 0, margin, if (hasBottomPadding) margin else 0)
            receiptContainer.layoutParams = receiptParams

            // The height grows by 10dp for each padded side: 60dp with no padding, 70dp with one,
            // 80dp with both. For example, with top padding only, the text gets a 10dp top margin,
            // the receipt gets 10dp on its left, top and right, and the row is 70dp tall.
            when
            {
                hasTopPadding && hasBottomPadding -> mainContainer.layoutParams.height = YAPLUtils.convertDpToPixel(80f).toInt()
                !hasTopPadding && !hasBottomPadding -> mainContainer.layoutParams.height = YAPLUtils.convertDpToPixel(60f).toInt()
                else -> mainContainer.layoutParams.height = YAPLUtils.convertDpToPixel(70f).toInt()
            }
        }

        // Sets the smart-scan title to bold 14 in brand green and the subtitle to regular 12 in
        // supporting color. By default both the subtitle and the scanning icon are shown.
        fun styleSmartScanView(smartScanView: SmartScanningAnimatedView, isSubtitleVisible: Boolean = true, isScanningIconVisible: Boolean = true)
        {
            smartScanView.setTextFont(TypefaceUtils.typefaceBold)
            smartScanView.setTextFontSize(14f)
            smartScanView.setTextColor(ContextCompat.getColor(this.context, R.color.brand_green))

            smartScanView.setSubtitleFont(TypefaceUtils.typefaceRegular)
            smartScanView.setSubtitleFontSize(12f)
            smartScanView.setSubtitleColor(ContextCompat.getColor(this.context, R.color.text_supporting))

            smartScanView.setSmartScanSubtitleVisible(isSubtitleVisible)
            smartScanView.setScanningIconVisible(isScanningIconVisible)
        }

        // Restyles only the smart-scan title text, red on error and green otherwise. The subtitle
        // and icon keep what styleSmartScanView set.
        fun styleSmartScanState(smartScanView: SmartScanningAnimatedView, isError: Boolean)
        {
            val textColor = if (isError) R.color.brand_red else R.color.brand_green

            // The regular typeface replaces the bold title font that styleSmartScanView sets, so
            // calling this afterwards changes the title weight.
            smartScanView.setTextFont(TypefaceUtils.typefaceRegular)
            smartScanView.setTextFontSize(14f)
            smartScanView.setTextColor(ContextCompat.getColor(this.context, textColor))

        }

        fun styleExpenseTypeDetails(textView: TextView)
        {
            textView.typeface = TypefaceUtils.typefaceRegular
            textView.textSize = 10f
            textView.setTextColor(ContextCompat.getColor(this.context, R.color.text_supporting))
        }

        // Flat section header: background-colored main container, no shadow, and zero padding on
        // the row container. Any ListBaseViewHolder works, since only its three shared containers
        // are touched.
        fun styleSectionHeaderRow(row: ListBaseViewHolder)
        {
            row.mainContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.background))

            row.shadowContainer.shadowDy = YAPLUtils.convertDpToPixel(0f)
            row.shadowContainer.shadowRadius = YAPLUtils.convertDpToPixel(0f)

            row.rowContainer.setViewGroupPadding(0, 0, 0, 0)
        }

        // Flat section header like styleSectionHeaderRow with an adjustable top gap. The main
        // container must sit in a FrameLayout, because its params are cast to
        // FrameLayout.LayoutParams.
        fun stylePolicySectionHeaderRow(row: ListBaseViewHolder, hasExtraTopMargin: Boolean)
        {
            row.mainContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.background))

            row.shadowContainer.shadowDy = YAPLUtils.convertDpToPixel(0f)
            row.shadowContainer.shadowRadius = YAPLUtils.convertDpToPixel(0f)

            row.rowContainer.setViewGroupPadding(0, 0, 0, 0)

            // The params are edited and reassigned so that the new margins are applied.
            val layoutParams = row.mainContainer.layoutParams as FrameLayout.LayoutParams
            // The top margin is 16dp with the extra gap and 4dp without it; the left and right
            // margins are kept, and the bottom margin is set to zero.
            val topMargin = (if (hasExtraTopMargin) YAPLUtils.convertDpToPixel(16f) else YAPLUtils.convertDpToPixel(4f)).toInt()
            layoutParams.setMargins(layoutParams.leftMargin, topMargin, layoutParams.rightMargin, 0)
            row.mainContainer.layoutParams = layoutParams
        }

        // Section header drawn inside a card. The styleRow overload chosen depends on the declared
        // type of viewHolder.mainContainer.
        fun styleInTableSectionHeaderRow(viewHolder: SectionHeaderViewHolder)
        {
            // The row is styled first, then its main container loses its top and bottom margins so
            // the header sits flush with the neighboring rows.
            styleRow(viewHolder.rowContainer, viewHolder.shadowContainer, viewHolder.mainContainer)

            val layoutParams = viewHolder.mainContainer.layoutParams as FrameLayout.LayoutParams
            layoutParams.setMargins(layoutParams.leftMargin, 0, layoutParams.rightMargin, 0)
            viewHolder.mainContainer.layoutParams = layoutParams

            // View.setPadding takes pixels, so the 30 top padding is not scaled by screen density.
            viewHolder.titleTextView.setPadding(0, 30, 0, 0)
        }

        fun styleSectionHeaderTitle(textView: TextView)
        {
            textView.textSize = 12f
            textView.setTextColor(ContextCompat.getColor(this.context, R.color.text_heading))
        }

        // Hint headers use the regular typeface and other headers use bold; both are 14sp in body
        // color.
        fun stylePolicySectionHeaderTitle(textView: TextView, isHint: Boolean)
        {
            textView.typeface = if (isHint) TypefaceUtils.typefaceRegular else TypefaceUtils.typefaceBold
            textView.textSize = 14f
            textView.setTextColor(ContextCompat.getColor(Yapl.getInstance(), R.color.text_body))
        }

        fun styleExpenseRewardLabel(textView: TextView, rewardType: String)
        {
            textView.setTextColor(ContextCompat.getColor(Yapl.getInstance(), colorForReward(rewardType)))
            textView.typeface = TypefaceUtils.typefaceRegular
        }

        // Switches between an editable title field and a read-only label. GONE removes the hidden
        // view from layout, so only one of the two takes space.
        fun styleReportTitle(label: TextView, field: EditText, readonlyTitle: TextView, readonly: Boolean)
        {
            // The field is also disabled when read-only, so it cannot take input even if something
            // shows it again.
            field.visibility = if (readonly) View.GONE else View.VISIBLE
            field.isEnabled = !readonly
            field.typeface = TypefaceUtils.typefaceBold

            readonlyTitle.visibility = if (readonly) View.VISIBLE else View.GONE

            label.typeface = TypefaceUtils.typefaceBold
            label.textSize = 12f
            // Pixel padding, not scaled by density.
            label.setPadding(0, 0, 0, 5)
        }

        fun styleSaveReportTitleButton(button: Button)
        {
            button.textSize = 13f
            button.typeface = TypefaceUtils.typefaceBold
            button.setTextColor(ContextCompat.getColor(Yapl.getInstance(), R.color.button_text_color_success))
            button.setBackgroundResource(R.drawable.button_rounded_success)
            button.elevation = 0f
        }

        // Same look as styleSaveReportTitleButton, but it also sets the button's text to a fixed
        // literal.
        fun styleReportSubmitButton(button: Button)
        {
            button.text = "Submit Report"

            button.textSize = 13f
            button.typeface = TypefaceUtils.typefaceBold
            button.setTextColor(ContextCompat.getColor(Yapl.getInstance(), R.color.button_text_color_success))
            button.setBackgroundResource(R.drawable.button_rounded_success)
            button.elevation = 0f
        }

        // Middle-of-card placeholder row: no vertical margins, white fill and square corners.
        fun styleReportPlaceholder(rowContainer: FrameLayout, shadowLayout: ShadowLayout, mainContainer: RoundedRelativeLayout)
        {
            // The main container must have FrameLayout params; only its top and bottom margins are
            // zeroed.
            val layoutParams = mainContainer.layoutParams as FrameLayout.LayoutParams
            layoutParams.setMargins(layoutParams.leftMargin, 0, layoutParams.rightMargin, 0)
            mainContainer.layoutParams = layoutParams

            rowContainer.setBackgroundColor(getColor(R.color.background))
            applyBaseShadow(shadowLayout, false)

            rowContainer.setViewGroupPadding(3, 0, 3, 0)
            mainContainer.layer(colorId = R.color.white)
            // The second and fourth flags are true, the same pattern the middle row in styleRow
            // uses.
            shadowLayout.setHideShadow(false, true, false, true)
        }

        // Loading view for the report screen: supporting-color 12sp title and a spinner with
        // diameter 65 and thickness 11.
        fun styleReportLoadingView(viewHolder: ReportControllerLoadingViewHolder)
        {
            viewHolder.titleLabel.setTextColor(ContextCompat.getColor(Yapl.getInstance(), R.color.text_supporting))
            viewHolder.titleLabel.textSize = 12f
            viewHolder.titleLabel.typeface = TypefaceUtils.typefaceRegular

            viewHolder.lantalixLoadingSpinner.setSecondaryColor(color = ContextCompat.getColor(Yapl.getInstance(), R.color.subtle_gray))
            viewHolder.lantalixLoadingSpinner.setDiameter(diameter = 65f)
            viewHolder.lantalixLoadingSpinner.setSpinnerThickness(thickness = 11f)
        }

        // Same as styleReportLoadingView, but with a smaller spinner diameter of 45.
        fun styleLoadingListItem(viewHolder: LoadingListItemViewHolder)
        {
            viewHolder.titleLabel.setTextColor(ContextCompat.getColor(Yapl.getInstance(), R.color.text_supporting))
            viewHolder.titleLabel.textSize = 12f
            viewHolder.titleLabel.typeface = TypefaceUtils.typefaceRegular

            viewHolder.lantalixLoadingSpinner.setSecondaryColor(color = ContextCompat.getColor(Yapl.getInstance(), R.color.subtle_gray))
            viewHolder.lantalixLoadingSpinner.setDiameter(diameter = 45f)
            viewHolder.lantalixLoadingSpinner.setSpinnerThickness(thickness = 11f)

            // Forward to style common section header properties
            styleSectionHeaderRow(viewHolder)
        }

        fun styleReportExpenseAmountLabel(label: TextView)
        {
            label.textSize = 17f
            label.setTextColor(ContextCompat.getColor(Yapl.getInstance(), R.color.text_heading))
            label.typeface = TypefaceUtils.typefaceBold
        }

        // Sets the icon height to 500 through layout params. LayoutParams heights are pixels, so
        // the physical size varies with screen density.
        fun resizePlaceholderIcon(imageView: ImageView)
        {
            val height = 500
            val layoutParams = imageView.layoutParams
            // The params are edited in place and reassigned so the change is applied.
            layoutParams.height = height
            imageView.layoutParams = layoutParams
        }

        // Bold 16sp title text; styleReservationTime differs only in using body color instead of
        // heading color.
        fun styleReservationTitle(textView: TextView)
        {
            textView.typeface = TypefaceUtils.typefaceBold
            textView.textSize = 16f
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_heading))
        }

        fun styleReservationTime(textView: TextView)
        {
            textView.typeface = TypefaceUtils.typefaceBold
            textView.textSize = 16f
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_body))
        }

        fun styleReservationDate(textView: TextView)
        {
            textView.typeface = TypefaceUtils.typefaceRegular
            textView.textSize = 12f
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_body))
        }

        fun styleReservationDetails(textView: TextView)
        {
            textView.typeface = TypefaceUtils.typefaceRegular
            textView.textSize = 12f
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_supporting))
        }

        // The separator is drawn as a solid strip in the border color.
        fun styleReceiptThumbnailSeparator(view: View)
        {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.border))
        }

        fun styleReportsRowTitle(textView: TextView)
        {
            textView.textSize = 15f
            textView.setTextColor(ContextCompat.getColor(Yapl.getInstance(), R.color.text_body))
            textView.typeface = TypefaceUtils.typefaceRegular
        }

        fun styleReportsRowTotal(textView: TextView)
        {
            textView.textSize = 17f
            textView.setTextColor(ContextCompat.getColor(Yapl.getInstance(), R.color.text_heading))
            textView.typeface = TypefaceUtils.typefaceBold
        }

        fun styleReportsRowPolicyLabel(textView: TextView)
        {
            textView.textSize = 12f
            textView.setTextColor(ContextCompat.getColor(Yapl.getInstance(), R.color.text_supporting))
            textView.typeface = TypefaceUtils.typefaceRegular
        }

        fun styleReportsNumberOfExpensesLabel(textView: TextView)
        {
            textView.textSize = 12f
            textView.setTextColor(ContextCompat.getColor(Yapl.getInstance(), R.color.text_supporting))
            textView.typeface = TypefaceUtils.typefaceRegular
        }

        // Approve and reject buttons share white bold text and differ only in their gradient
        // drawable.
        fun styleGuidedReviewApproveButton(button: Button)
        {
            button.setTextColor(ContextCompat.getColor(Yapl.getInstance(), R.color.white))
            button.typeface = TypefaceUtils.typefaceBold
            button.background = ContextCompat.getDrawable(Yapl.getInstance(), R.drawable.rounded_green_gradient_button)
        }

        fun styleGuidedReviewRejectButton(button: Button)
        {
            button.setTextColor(ContextCompat.getColor(Yapl.getInstance(), R.color.white))
            button.typeface = TypefaceUtils.typefaceBold
            button.background = ContextCompat.getDrawable(Yapl.getInstance(), R.drawable.rounded_red_gradient_button)
        }

        // Disabled state uses regular text and a flat supporting-color fill with a 25dp radius
        // instead of a gradient drawable.
        fun styleGuidedReviewDisabledButton(button: Button)
        {
            button.setTextColor(ContextCompat.getColor(Yapl.getInstance(), R.color.white))
            button.typeface = TypefaceUtils.typefaceRegular
            button.layer(colorId = R.color.text_supporting, cornerRadiusDp = 25f)
        }

        // Top row of a stacked card: top padding of 10, a base shadow with a 1dp offset, and only
        // the top two corners rounded.
        fun styleHeaderRow(rowContainer: FrameLayout, shadowLayout: ShadowLayout, mainContainer: ViewGroup)
        {
            rowContainer.setBackgroundColor(getColor(R.color.background))
            rowContainer.setViewGroupPadding(3, 10, 3, 0)

            applyBaseShadow(shadowLayout, false)
            shadowLayout.setHideShadow(false, false, false, true)

            // The first two radii take the top rounding and the last two the bottom, matching how
            // styleMenuRowItem fills the array.
            mainContainer.layer(colorId = R.color.white, cornerRadiiDp = floatArrayOf(6f, 6f, 0f, 0f))
        }

        // History entry styled as a middle row, but through applyBaseShadow with isMiddleRow
        // false, so it gets the 1dp shadow offset.
        fun styleReportHistoryRow(rowContainer: FrameLayout, shadowLayout: ShadowLayout, mainContainer: ViewGroup)
        {
            rowContainer.setBackgroundColor(getColor(R.color.background))
            rowContainer.setViewGroupPadding(left = 3, right = 3)

            applyBaseShadow(shadowLayout, false)
            shadowLayout.setHideShadow(false, true, false, true)

            mainContainer.layer(colorId = R.color.white)
            // The ShadowLayout itself also gets a white layer, as well as the main container.
            shadowLayout.layer(colorId = R.color.white)
        }

        // Chat history entry that blends into the page: background-colored item view and
        // container, with the shadow hidden on all four sides.
        fun styleChatHistoryRow(viewHolder: ReportControllerHistoryViewHolder)
        {
            viewHolder.itemView.setBackgroundColor(getColor(R.color.background))

            // itemView.setPadding is the platform View method in pixels, not the
            // setViewGroupPadding extension used elsewhere.
            viewHolder.itemView.setPadding(0, 0, 0, 0)
            viewHolder.shadowContainer.setHideShadow(true, true, true, true)

            viewHolder.mainContainer.layer(colorId = R.color.background)
        }

        fun styleReportHistoryCreatedText(textView: TextView)
        {
            textView.typeface = TypefaceUtils.typefaceRegular
            textView.textSize = 12f
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_supporting))
        }

        fun styleReportHistoryPersonText(textView: TextView)
        {
            textView.typeface = TypefaceUtils.typefaceBold
            textView.textSize = 14f
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_body))
        }

        fun styleReportHistoryMessageText(textView: TextView)
        {
            textView.typeface = TypefaceUtils.typefaceRegular
            textView.textSize = 12f
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_supporting))
        }

        fun styleReportHistoryCommentText(textView: TextView)
        {
            textView.typeface = TypefaceUtils.typefaceRegular
            textView.textSize = 14f
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_body))
        }

        // Styles the unread label and dot in brand green, then immediately starts fading both from
        // opacity 1 to 0. The fade waits 2 seconds and then runs for 4 seconds.
        fun styleUnreadIndicator(textView: TextView, view: View)
        {
            textView.textSize = 12f
            textView.typeface = TypefaceUtils.typefaceBold
            textView.setTextColor(ContextCompat.getColor(context, R.color.brand_green))
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.brand_green))

            // Fade out both the text and dot
            val fadeAnimator = AnimatorSet()
            val fadeText = ObjectAnimator.ofFloat(textView, View.ALPHA, 1f, 0f)
            val fadeDot = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f)
            // DecelerateInterpolator makes the fade fast at first and slow near the end.
            fadeAnimator.interpolator = DecelerateInterpolator()
            fadeAnimator.playTogether(fadeText, fadeDot)
            // Duration and startDelay are in milliseconds.
            fadeAnimator.duration = 4000
            fadeAnimator.startDelay = 2000
            // Each call creates and starts a new AnimatorSet that is not stored, so this method
            // does not cancel an earlier fade on the same views.
            fadeAnimator.start()
        }

        // Middle row of a stacked card. The plain ViewGroup parameter means a
        // RoundedRelativeLayout argument resolves to the rounded overload above instead. There is
        // no vertical padding and no corner rounding here.
        fun styleRow(rowContainer: FrameLayout, shadowLayout: ShadowLayout, mainContainer: ViewGroup)
        {
            rowContainer.setBackgroundColor(getColor(R.color.background))
            rowContainer.setViewGroupPadding(3, 0, 3, 0)

            // With isMiddleRow true, applyBaseShadow leaves shadowDy at whatever value the layout
            // already had; only the radius is set here, to 4dp.
            applyBaseShadow(shadowLayout, true);
            shadowLayout.setShadowRadius(YAPLUtils.convertDpToPixel(4f));
            shadowLayout.setHideShadow(false, true, false, true);

            mainContainer.setBackgroundColor(getColor(R.color.white));
        }

        // Bottom row of a stacked card: bottom padding of 10 and only the last two corners
        // rounded.
        fun styleFooterRow(rowContainer: FrameLayout, shadowLayout: ShadowLayout, mainContainer: ViewGroup)
        {
            rowContainer.setBackgroundColor(getColor(R.color.background))
            rowContainer.setViewGroupPadding(3, 0, 3, 10)

            applyBaseShadow(shadowLayout, false)
            // Only the second flag is true here, whereas the header sets only the fourth and the
            // middle row sets both.
            shadowLayout.setHideShadow(false, true, false, false);

            mainContainer.layer(colorId = R.color.white, cornerRadiiDp = floatArrayOf(0f, 0f, 6f, 6f))
        }

        // Comment footer that blends into the background, with its shadow hidden on all sides and
        // the separator shown.
        fun styleChatFooter(viewHolder: ReportControllerCommentViewHolder)
        {
            viewHolder.itemView.setBackgroundColor(getColor(R.color.background))
            viewHolder.constraintContainer.setBackgroundColor(getColor(R.color.background))
            // The base shadow values are still set even though every side is hidden by the next
            // call.
            applyBaseShadow(viewHolder.shadowContainer, false)
            viewHolder.shadowContainer.setHideShadow(true, true, true, true);

            viewHolder.mainContainer.layer(colorId = R.color.background, cornerRadiiDp = floatArrayOf(0f, 0f, 0f, 0f))

            viewHolder.separatorView.visibility = View.VISIBLE;
        }

        // INVISIBLE keeps the separator's space, so hiding it does not change the row height.
        fun hideRowSeparator(separator: View)
        {
            separator.visibility = View.INVISIBLE
        }

        // The counterpart of hideRowSeparator, making the separator visible again.
        fun showRowSeparator(separator: View)
        {
            separator.visibility = View.VISIBLE
        }

        // Shared shadow setup: black at 0.1 opacity with no corner radius. Only non-middle rows
        // get a 1dp vertical offset.
        private fun applyBaseShadow(shadowLayout: ShadowLayout, isMiddleRow: Boolean)
        {
            shadowLayout.setShadowColor(Color.BLACK);
            shadowLayout.setShadowOpacity(0.1f);
            shadowLayout.cornerRadius = 0f;
            // For middle rows shadowDy is left untouched rather than reset, so any earlier value
            // stays.
            if (!isMiddleRow)
            {
                shadowLayout.shadowDy = YAPLUtils.convertDpToPixel(1f);
            }
        }

        // Flat account header: zero padding and no shadow. The delegate icon is shown only in
        // delegate mode.
        fun styleAccountHeaderRow(viewHolder: AccountHeaderViewHolder, isInDelegateMode: Boolean)
        {
            viewHolder.rowContainer.setViewGroupPadding(0, 0, 0, 0);
            // INVISIBLE rather than GONE keeps the icon's space, so the header layout does not
            // shift between the two modes.
            viewHolder.copilotIconImageView.visibility = if (isInDelegateMode) View.VISIBLE else View.INVISIBLE;
            viewHolder.shadowContainer.setShadowDy(YAPLUtils.convertDpToPixel(0f));
            viewHolder.shadowContainer.setShadowRadius(YAPLUtils.convertDpToPixel(0f));
        }

        // isAllCaps is turned off so the title shows in its given case.
        fun styleSettingsSectionHeaderTitle(titleTextView: TextView)
        {
            titleTextView.typeface = TypefaceUtils.typefaceBold
            titleTextView.textSize = 14f
            titleTextView.setTextColor(ContextCompat.getColor(context, R.color.text_heading))
            titleTextView.isAllCaps = false
        }

        // Like styleSectionHeaderRow, but it leaves the row container's padding unchanged.
        fun styleSettingsSectionHeaderRow(row: ListBaseViewHolder)
        {
            row.mainContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.background))

            row.shadowContainer.shadowDy = YAPLUtils.convertDpToPixel(0f)
            row.shadowContainer.shadowRadius = YAPLUtils.convertDpToPixel(0f)
        }

        // Menu row whose place in a section decides its padding, shadow edges and rounding. Header
        // rows get the top padding and top corners, footer rows the bottom. A row that is both
        // header and footer is a standalone card, matching styleMenuActionRowItem.
        fun styleMenuRowItem(viewHolder: MenuRowViewHolder, isSectionHeader: Boolean, isSectionFooter: Boolean)
        {
            viewHolder.rowContainer.setBackgroundColor(getColor(R.color.background))
            // For example, a header that is not a footer gets padding 3, 10, 3, 0.
            viewHolder.rowContainer.setViewGroupPadding(3, if (isSectionHeader) 10 else 0, 3, if (isSectionFooter) 10 else 0);

            // Only rows that are neither header nor footer count as middle rows, which keep their
            // existing shadow offset.
            applyBaseShadow(viewHolder.shadowContainer, !isSectionHeader && !isSectionFooter);
            // The shadow is hidden at the second flag unless the row is a header, and at the
            // fourth flag unless it is a footer, the same pattern styleHeaderRow, styleRow and
            // styleFooterRow hard-code.
            viewHolder.shadowContainer.setHideShadow(false, !isSectionHeader, false, !isSectionFooter);

            // For example, header=true and footer=false gives radii (6, 6, 0, 0).
            val topCornerRounding = if (isSectionHeader) 6f else 0f
            val bottomCornerRounding = if (isSectionFooter) 6f else 0f

            viewHolder.mainContainer.layer(colorId = R.color.white,
                                           cornerRadiiDp = floatArrayOf(topCornerRounding, topCornerRounding, bottomCornerRounding, bottomCornerRounding));

            viewHolder.primaryTextView.typeface = TypefaceUtils.typefaceRegular
            viewHolder.primaryTextView.textSize = 17f
            viewHolder.primaryTextView.setTextColor(ContextCompat.getColor(context, R.color.text_body))

            viewHolder.secondaryTextView.typeface = TypefaceUtils.typefaceRegular
            viewHolder.secondaryTextView.textSize = 14f
            viewHolder.secondaryTextView.setTextColor(ContextCompat.getColor(context, R.color.text_supporting))
        }

        // Same section-position layout as styleMenuRowItem, applied to a toggle row; only the
        // title text is styled.
        fun styleGenericToggleRowItem(viewHolder: GenericToggleViewHolder, isSectionHeader: Boolean, isSectionFooter: Boolean)
        {
            viewHolder.rowContainer.setBackgroundColor(getColor(R.color.background))
            viewHolder.rowContainer.setViewGroupPadding(3, if (isSectionHeader) 10 else 0, 3, if (isSectionFooter) 10 else 0)

            applyBaseShadow(viewHolder.shadowContainer, !isSectionHeader && !isSectionFooter);
            viewHolder.shadowContainer.setHideShadow(false, !isSectionHeader, false, !isSectionFooter);

            val topCornerRounding = if (isSectionHeader) 6f else 0f
            val bottomCornerRounding = if (isSectionFooter) 6f else 0f

            viewHolder.mainContainer.layer(colorId = R.color.white,
                                           cornerRadiiDp = floatArrayOf(topCornerRounding, topCornerRounding, bottomCornerRounding, bottomCornerRounding))

            viewHolder.titleTextView.typeface = TypefaceUtils.typefaceRegular
            viewHolder.titleTextView.textSize = 17f
            viewHolder.titleTextView.setTextColor(ContextCompat.getColor(context, R.color.text_body))
        }

        // Standalone rounded card: padding 10 above and below, no shadow side hidden, all four
        // corners at 6dp.
        fun styleMenuActionRowItem(viewHolder: MenuActionRowViewHolder)
        {
            viewHolder.rowContainer.setBackgroundColor(getColor(R.color.background))
            viewHolder.rowContainer.setViewGroupPadding(3, 10, 3, 10);

            applyBaseShadow(viewHolder.shadowContainer, false)
            viewHolder.shadowContainer.setHideShadow(false, false, false, false)

            viewHolder.mainContainer.layer(colorId = R.color.white, cornerRadiiDp = floatArrayOf(6f, 6f, 6f, 6f))
            viewHolder.titleTextView.typeface = TypefaceUtils.typefaceRegular
            viewHolder.titleTextView.textSize = 17f
        }

        // Same card layout as styleMenuActionRowItem but with no text styling, for any
        // ListBaseViewHolder.
        fun styleCollapsedHeaderRow(viewHolder: ListBaseViewHolder)
        {
            viewHolder.rowContainer.setBackgroundColor(getColor(R.color.background))
            viewHolder.rowContainer.setViewGroupPadding(3, 10, 3, 10);

            applyBaseShadow(viewHolder.shadowContainer, false)
            viewHolder.shadowContainer.setHideShadow(false, false, false, false)

            viewHolder.mainContainer.layer(colorId = R.color.white, cornerRadiiDp = floatArrayOf(6f, 6f, 6f, 6f))
        }

        // setFont is a project extension taking a typeface and an integer size.
        fun styleEditText(editText: EditText)
        {
            editText.setFont(TypefaceUtils.typefaceRegular, 15);
            editText.setTextColor(ContextCompat.getColor(context, R.color.text_body))
        }

        // Small pill with a background-colored fill and an 8dp radius.
        fun stylePerDiemSummaryPill(pill: TextView)
        {
            pill.setFont(TypefaceUtils.typefaceRegular, 10)
            pill.setTextColor(ContextCompat.getColor(context, R.color.text_body))
            pill.layer(colorId = R.color.background, cornerRadiusDp = 8f)
        }

        // Outlined button with brand-green text and a 1dp green border with a 14dp radius over a
        // white background.
        fun styleGenericSingleButton(button: Button)
        {
            val brandColor = ContextCompat.getColor(context, R.color.brand_green)
            button.setTextColor(brandColor)
            button.setFont(TypefaceUtils.typefaceRegular, 14)

            val backgroundColor = ContextCompat.getColor(context, R.color.white)
            button.setBackgroundColor(backgroundColor)
            // layer is called without a colorId, so only the border and radius are passed.
            button.layer(borderColorId = R.color.brand_green, borderWidthDp = 1f, cornerRadiusDp = 14f)
        }

        fun styleStepMessage(textView: TextView)
        {
            textView.typeface = TypefaceUtils.typefaceRegular
            textView.textSize = 16f
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_body))
        }

        // The connected-card text styles differ only in color, typeface and size.
        fun styleConnectedCardsCardType(textView: TextView)
        {
            textView.setTextColor(ContextCompat.getColor(context, R.color.slate_gray))
            textView.setFont(TypefaceUtils.typefaceRegular, 14);
        }

        fun styleConnectedCardsTitle(textView: TextView)
        {
            textView.setTextColor(ContextCompat.getColor(context, R.color.slate_gray))
            textView.setFont(TypefaceUtils.typefaceBold, 12);
        }

        fun styleConnectedCardsValue(textView: TextView)
        {
            textView.setTextColor(ContextCompat.getColor(context, R.color.brand_dark_green))
            textView.setFont(TypefaceUtils.typefaceRegular, 16);
        }

        fun styleConnectedCardDeactivatedTitles(textView: TextView)
        {
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_supporting))
            textView.setFont(TypefaceUtils.typefaceBold, 9);
        }

        fun styleConnectedCardsDeactivatedExplanation(textView: TextView)
        {
            textView.setTextColor(ContextCompat.getColor(context, R.color.slate_gray))
            textView.setFont(TypefaceUtils.typefaceRegular, 12);
        }

        // Outlined green button like styleCancelCardButton, which uses red instead; both have a
        // 25dp radius.
        fun styleReplaceCardButton(button: Button)
        {
            button.setTextColor(ContextCompat.getColor(context, R.color.brand_green))
            button.setFont(TypefaceUtils.typefaceBold, 15);

            val backgroundColor = ContextCompat.getColor(context, R.color.white)
            button.setBackgroundColor(backgroundColor)
            button.layer(borderColorId = R.color.brand_green, borderWidthDp = 1f, cornerRadiusDp = 25f)
        }

        fun styleCancelCardButton(button: Button)
        {
            button.setTextColor(ContextCompat.getColor(context, R.color.brand_red))
            button.setFont(TypefaceUtils.typefaceBold, 15);

            val backgroundColor = ContextCompat.getColor(context, R.color.white)
            button.setBackgroundColor(backgroundColor)
            button.layer(borderColorId = R.color.brand_red, borderWidthDp = 1f, cornerRadiusDp = 25f)
        }

        // A smaller variant: 11 text size and a 15dp radius.
        fun styleShowDetailsCardButton(button: Button)
        {
            button.setTextColor(ContextCompat.getColor(context, R.color.brand_green))
            button.setFont(TypefaceUtils.typefaceBold, 11);

            val backgroundColor = ContextCompat.getColor(context, R.color.white)
            button.setBackgroundColor(backgroundColor)
            button.layer(borderColorId = R.color.brand_green, borderWidthDp = 1f, cornerRadiusDp = 15f)
        }

        // Rounds an image container to 6dp. The clip uses pixels and layer uses dp, both from the
        // same value, and no fill color is passed.
        fun styleRoundedImageContainer(imageContainer: RoundedRelativeLayout)
        {
            val cornerRadius = 6f
            imageContainer.setCornerRadius(YAPLUtils.convertDpToPixel(cornerRadius))
            imageContainer.layer(cornerRadiusDp = cornerRadius)
        }

        // Deactivated card container with a tighter 2dp radius and a gray fill.
        fun styleRoundedDeactivatedContainer(container: RoundedRelativeLayout)
        {
            val cornerRadius = 2f
            container.setCornerRadius(YAPLUtils.convertDpToPixel(cornerRadius))
            container.layer(colorId = R.color.deactivated_card_gray, cornerRadiusDp = cornerRadius)
        }
    }
}
