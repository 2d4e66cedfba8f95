/*
 * Central styling for help list screens: it maps help entry types to drawables and applies shared
 * colors, text sizes, typefaces, padding, shadows and rounded layers to the views of a card, a
 * table cell and their text. Every method is stateless and only changes views passed in, while the
 * shared constants tie the shadows and layers to one corner radius. Colors resolve through the
 * current activity, so calls need one to be available.
 */
package yapl.android.navigation.views.helplist

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.misc.TypefaceUtils
import yapl.android.misc.layer
import yapl.android.misc.setPadding
import yapl.android.navigation.views.custom.ShadowLayout

object HelpPageStyler {
    // Primitive Tokens
    private const val rowCornerRadius = 11f
    /**
     * Applied as the left and right padding of the row in styleTableCell, with rowBottomMargins as
     * its top and bottom padding.
     */
    private const val rowHorizontalMargins = 13
    private const val rowBottomMargins = 0
    private const val topMarginFix = 0

    /**
     * A getter with no backing field, so each color lookup asks Yapl for the activity again
     * instead of holding on to one.
     */
    private val context: Context
        get() {
            return Yapl.getActivity()
        }

    private fun getColor(@ColorRes colorResource: Int): Int {
        return ContextCompat.getColor(context, colorResource)
    }

    /**
     * Matching is exact and case sensitive, so "doc" gets help_doc, but "Doc" or any unknown type
     * logs an alert and falls back to the search icon instead of failing.
     */
    fun getImage(type: String): Int {
        return when (type) {
            "doc" -> R.drawable.help_doc
            "message" -> R.drawable.help_message
            "employee" -> R.drawable.help_employee
            "community" -> R.drawable.help_community
            else -> {
                Yapl.logAlert("Incorrect help image type.")

                R.drawable.icon_search
            }
        }
    }

    /**
     * Lighter shadow (0.045 opacity) than the 0.05 used for table cells, with the same 11f corner
     * radius.
     */
    private fun applyBaseShadow(shadow: ShadowLayout) {
        shadow.setShadowColor(Color.BLACK)
        shadow.setShadowOpacity(0.045f)
        shadow.setCornerRadius(rowCornerRadius)
    }

    fun styleView(view: ShadowLayout) {
        view.setBackgroundColor(getColor(R.color.light_gray))
        applyBaseShadow(view)
    }

    fun styleListCard(view: LinearLayout) {
        view.layer(
            R.color.white,
            0,
            0.0f,
            rowCornerRadius
        )
    }

    fun styleTableCell(
        main: ConstraintLayout,
        shadow: ShadowLayout,
        row: FrameLayout
    ) {
        row.setBackgroundColor(Color.WHITE)

        row.setPadding(rowHorizontalMargins, rowBottomMargins, rowHorizontalMargins, rowBottomMargins)

        shadow.setShadowColor(Color.BLACK)
        shadow.setShadowOpacity(0.05f)
        // Reuses the 11f corner radius as the shadow radius.
        shadow.setShadowRadius(rowCornerRadius)
        shadow.setShadowOffsets(0f, 3f)

        main.layer(
            android.R.color.white,
            R.color.border,
            1f,
            rowCornerRadius
        )
    }

    /**
     * Same color, 16 size and bold face as styleTitle; the size setter takes scaled pixels, and
     * the transparent background lets the card layer beneath show through.
     */
    fun styleHeader(textView: TextView) {
        textView.setTextColor(getColor(R.color.text_heading))
        textView.textSize = 16f
        textView.typeface = TypefaceUtils.getTypefaceBold()
        textView.setBackgroundColor(Color.TRANSPARENT)
    }

    fun styleTitle(textView: TextView) {
        textView.setTextColor(getColor(R.color.text_heading))
        textView.textSize = 16f
        textView.typeface = TypefaceUtils.getTypefaceBold()
        textView.setBackgroundColor(Color.TRANSPARENT)
    }

    fun styleDescription(textView: TextView) {
        textView.setTextColor(getColor(R.color.text_body))
        textView.textSize = 13f
        textView.typeface = TypefaceUtils.getTypefaceRegular()
        textView.setBackgroundColor(Color.TRANSPARENT)
    }
}
