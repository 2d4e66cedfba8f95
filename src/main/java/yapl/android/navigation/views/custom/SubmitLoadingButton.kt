/*
 * A FrameLayout that inflates a layout holding a title label and a progress spinner, and switches
 * between them to show a busy state. startLoading hides the label, shows the spinner and turns off
 * clicks, and stopLoading reverses all three. isLoading records which of the two ran last. On
 * every layout pass, the inner container's side padding is picked from its current width.
 */
package yapl.android.navigation.views.custom

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.misc.YAPLUtils
import yapl.android.misc.setFont

class SubmitLoadingButton: FrameLayout {

    //region variables

    private val container: FrameLayout
    private val loadingSpinner : ProgressBar
    var isLoading: Boolean
        private set

    private val titleLabel: TextView
    /**
     * Threshold of 88dp in pixels. onLayout compares the container width against it to choose
     * between wide and narrow padding.
     */
    private val buttonMinWidth = YAPLUtils.convertDpToPixel(88f)

    constructor(context: Context):
            super(context)
    constructor(context: Context, attrs: AttributeSet?):
            super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int):
            super(context, attrs, defStyle)

    //endregion

    //region initialization

    init {
        // Passing this as the root attaches the inflated children directly to this view. This must
        // run before the findViewById calls below, or they would find nothing.
        View.inflate(getContext(), R.layout.submit_loading_button, this)
        container = findViewById(R.id.container)
        titleLabel = findViewById(R.id.title_text)
        loadingSpinner = findViewById(R.id.progress_bar)
        isLoading = false
    }

    //endregion

    //region overridden methods

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // For example, a container wider than 88dp gets 20dp of padding on each side, and one at
        // or below 88dp gets 10dp.
        val amount = if (container.width > buttonMinWidth) {
            YAPLUtils.convertDpToPixel(20f)
        } else {
            YAPLUtils.convertDpToPixel(10f)
        }
        container.setPadding(amount.toInt(), 0, amount.toInt(), 0)
    }

    //endregion

    //region public methods

    fun setText(text: String) {
        titleLabel.text = text
    }

    fun setFont(typeface: Typeface, sizeSp: Int) {
        titleLabel.setFont(typeface, sizeSp)
    }

    fun setTextColor(color: Int) {
        titleLabel.setTextColor(color)
    }

    fun setLoadingSpinnerColor(color: Int) {
        // SRC_IN paints the given color over the spinner drawable's own shape, so only its visible
        // pixels take the tint.
        loadingSpinner.indeterminateDrawable.setColorFilter(color,
            PorterDuff.Mode.SRC_IN
        )
    }

    fun startLoading() {
        // INVISIBLE rather than GONE keeps the label's space in the layout, so the button keeps
        // its size while the spinner shows.
        titleLabel.visibility = View.INVISIBLE
        loadingSpinner.visibility = View.VISIBLE
        isLoading = true
        isClickable = false
    }

    fun stopLoading() {
        titleLabel.visibility = View.VISIBLE
        loadingSpinner.visibility = View.INVISIBLE
        isLoading = false
        isClickable = true
    }

    //endregion
}
