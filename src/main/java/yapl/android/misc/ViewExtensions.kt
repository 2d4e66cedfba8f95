package yapl.android.misc

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import org.me.mobiexpensifyg.adhoc.R

fun TextView.setFont(typeface: Typeface?, sizeSp: Int) {
    this.typeface = typeface
    setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp.toFloat())
}

fun View.setIsHidden(isHidden: Boolean) {
    visibility = if (isHidden) View.GONE else View.VISIBLE
}

fun View.setIsVisible(isVisible: Boolean) {
    setIsHidden(!isVisible)
}

/**
 * Sets the sides given, in dp; a side left out or null keeps its padding.
 */
fun ViewGroup.setPadding(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    setPadding(
            if (left == null) paddingLeft else Math.round(YAPLUtils.convertDpToPixel(left.toFloat())),
            if (top == null) paddingTop else Math.round(YAPLUtils.convertDpToPixel(top.toFloat())),
            if (right == null) paddingRight else Math.round(YAPLUtils.convertDpToPixel(right.toFloat())),
            if (bottom == null) paddingBottom else Math.round(YAPLUtils.convertDpToPixel(bottom.toFloat())))
}

/**
 * This text with the first occurrence of substring in the bold font.
 */
fun String.withBoldedSubstring(substring: String): SpannableString {
    val spannable = SpannableString(this)
    val start = indexOf(substring)
    if (start >= 0) {
        spannable.setSpan(CustomTypefaceSpan(TypefaceUtils.typefaceBold), start, start + substring.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return spannable
}

/**
 * Gives the view a background of a colour, an optional border and rounded corners. Sizes are in
 * dp. cornerRadiiDp, when given, holds the top-left, top-right, bottom-right and bottom-left
 * radii, and wins over cornerRadiusDp. A borderColorId of 0 means no border.
 */
fun View.layer(
        colorId: Int = android.R.color.transparent,
        borderColorId: Int = 0,
        borderWidthDp: Float = 0f,
        cornerRadiusDp: Float = 0f,
        cornerRadiiDp: FloatArray? = null
) {
    val drawable = GradientDrawable()
    drawable.setColor(ContextCompat.getColor(context, colorId))
    if (borderColorId != 0 && borderWidthDp > 0f) {
        drawable.setStroke(Math.round(YAPLUtils.convertDpToPixel(borderWidthDp)), ContextCompat.getColor(context, borderColorId))
    }
    if (cornerRadiiDp != null) {
        val radii = FloatArray(8)
        for (corner in 0 until 4) {
            val radius = YAPLUtils.convertDpToPixel(cornerRadiiDp[corner])
            radii[corner * 2] = radius
            radii[corner * 2 + 1] = radius
        }
        drawable.cornerRadii = radii
    } else {
        drawable.cornerRadius = YAPLUtils.convertDpToPixel(cornerRadiusDp)
    }
    background = drawable
}

/**
 * Gives the view a background of a colour with a border line of strokeWidth dp (in the stroke
 * colour, the border colour unless given) and rounded corners of cornerRadius dp.
 */
fun View.layer(
        backgroundColorId: Int = android.R.color.transparent,
        strokeColorId: Int = R.color.border,
        strokeWidth: Float = 0f,
        cornerRadius: Float = 0f
) {
    layer(colorId = backgroundColorId, borderColorId = strokeColorId, borderWidthDp = strokeWidth, cornerRadiusDp = cornerRadius)
}
