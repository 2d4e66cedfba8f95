/*
 * Builds its child views in init: a title row holding the icon, the status text and a "..." dots
 * view, with the subtitle below it. The text font, size and colour setters style the text and the
 * dots together, so the dots read as part of the text. startAnimation makes the dots visible and
 * pulses their opacity without end. stopAnimation only ends the pulse, so hiding the dots takes
 * setAreDotsVisible(false). The visibility setters use GONE, so a hidden icon, subtitle or dots
 * view takes no space.
 */
package yapl.android.navigation.views.custom

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import org.me.mobiexpensifyg.adhoc.R

import yapl.android.misc.YAPLUtils

/**
 * The SmartScan state of an expense row: a scanning icon, a status text followed by pulsing dots
 * while the scan runs, and a subtitle under them.
 */
class SmartScanningAnimatedView : LinearLayout {

    private val scanningIcon: ImageView
    private val textView: TextView
    private val dotsView: TextView
    private val subtitleView: TextView

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        orientation = VERTICAL

        val titleRow = LinearLayout(context)
        titleRow.orientation = HORIZONTAL
        titleRow.gravity = Gravity.CENTER_VERTICAL

        scanningIcon = ImageView(context)
        scanningIcon.setImageResource(R.drawable.cem_receipt)
        val iconSize = Math.round(YAPLUtils.convertDpToPixel(16f))
        val iconParams = LayoutParams(iconSize, iconSize)
        // The gap after the icon is half its size. For example, 16 dp at a density of 2 gives a 32
        // px icon and a 16 px gap.
        iconParams.marginEnd = iconSize / 2
        titleRow.addView(scanningIcon, iconParams)

        textView = TextView(context)
        titleRow.addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        dotsView = TextView(context)
        // The dots are fixed text; only their opacity is animated.
        dotsView.text = "..."
        titleRow.addView(dotsView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(titleRow, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        subtitleView = TextView(context)
        addView(subtitleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    // Callers use both the property and the setter form.
    var text: CharSequence
        get() = textView.text
        /**
         * From Java this setter is named assignText; setText(String) below forwards to it.
         */
        @JvmName("assignText") set(value) { textView.text = value }

    var subtitle: CharSequence
        get() = subtitleView.text
        @JvmName("assignSubtitle") set(value) { subtitleView.text = value }

    fun setText(text: String) {
        // This assigns the property, so it calls the property setter and does not recurse.
        this.text = text
    }

    fun setSubtitle(subtitle: String) {
        this.subtitle = subtitle
    }

    fun setTextFont(typeface: Typeface) {
        textView.typeface = typeface
        // The dots get the same typeface so they match the text.
        dotsView.typeface = typeface
    }

    fun setTextFontSize(sizeSp: Float) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
        dotsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
    }

    fun setTextColor(color: Int) {
        textView.setTextColor(color)
        dotsView.setTextColor(color)
    }

    fun setSubtitleFont(typeface: Typeface) {
        subtitleView.typeface = typeface
    }

    fun setSubtitleFontSize(sizeSp: Float) {
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
    }

    fun setSubtitleColor(color: Int) {
        subtitleView.setTextColor(color)
    }

    fun setSmartScanSubtitleVisible(isVisible: Boolean) {
        // GONE collapses the subtitle's space, so the view shrinks to the title row.
        subtitleView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setScanningIconVisible(isVisible: Boolean) {
        scanningIcon.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setAreDotsVisible(areVisible: Boolean) {
        dotsView.visibility = if (areVisible) View.VISIBLE else View.GONE
    }

    /**
     * Shows the dots and pulses them.
     */
    fun startAnimation() {
        // This overrides an earlier setAreDotsVisible(false).
        dotsView.visibility = View.VISIBLE
        // Opacity fades from 1 to 0.2 over 600 ms and then reverses, so one full pulse takes 1.2
        // s.
        val pulse = AlphaAnimation(1f, 0.2f)
        pulse.duration = PULSE_DURATION_MS
        pulse.repeatMode = Animation.REVERSE
        pulse.repeatCount = Animation.INFINITE
        dotsView.startAnimation(pulse)
    }

    fun stopAnimation() {
        // The dots stay visible and return to full opacity.
        dotsView.clearAnimation()
    }

    companion object {
        private const val PULSE_DURATION_MS = 600L
    }
}
