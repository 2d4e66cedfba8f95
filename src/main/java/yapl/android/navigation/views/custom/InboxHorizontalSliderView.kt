package yapl.android.navigation.views.custom

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import org.me.mobiexpensifyg.adhoc.R
import yapl.android.misc.TypefaceUtils
import yapl.android.misc.YAPLUtils

/**
 * A row of choices (an icon over a label each) of which one is active. Tapping a choice makes it
 * active and runs the selection callback. activeIndex is -1 while no choice is active.
 */
class InboxHorizontalSliderView : LinearLayout {

    var activeIndex: Int = -1
        private set

    private var onOptionSelection: Runnable? = null
    private val optionViews = ArrayList<LinearLayout>()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        orientation = HORIZONTAL
    }

    fun setOnOptionSelection(onOptionSelection: Runnable) {
        this.onOptionSelection = onOptionSelection
    }

    /**
     * Builds one choice per option, labelled with its "text" (or its "value" when it has no text)
     * and showing the image at the same index. The option whose value equals selected is active.
     */
    fun setupOptions(options: List<Map<String, Any?>>, images: List<Int>, selected: String?) {
        removeAllViews()
        optionViews.clear()
        activeIndex = -1

        val iconSize = Math.round(YAPLUtils.convertDpToPixel(40f))
        for ((index, option) in options.withIndex()) {
            val optionView = LinearLayout(context)
            optionView.orientation = VERTICAL
            optionView.gravity = Gravity.CENTER_HORIZONTAL
            optionView.isClickable = true

            val icon = ImageView(context)
            if (index < images.size && images[index] != 0) {
                icon.setImageResource(images[index])
            }
            optionView.addView(icon, LayoutParams(iconSize, iconSize))

            val label = TextView(context)
            label.text = (option["text"] ?: option["value"] ?: "").toString()
            label.gravity = Gravity.CENTER_HORIZONTAL
            label.typeface = TypefaceUtils.typefaceRegular
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            optionView.addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

            optionView.setOnClickListener {
                setActiveIndex(index)
                onOptionSelection?.run()
            }
            addView(optionView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            optionViews.add(optionView)

            if (selected != null && option["value"]?.toString() == selected) {
                activeIndex = index
            }
        }
        setActiveIndex(activeIndex)
    }

    private fun setActiveIndex(index: Int) {
        activeIndex = index
        for ((i, optionView) in optionViews.withIndex()) {
            val isActive = i == index
            optionView.alpha = if (isActive) 1f else INACTIVE_ALPHA
            val label = optionView.getChildAt(1) as TextView
            label.setTextColor(ContextCompat.getColor(context, if (isActive) R.color.brand_green else R.color.text_supporting))
        }
    }

    companion object {
        private const val INACTIVE_ALPHA = 0.5f
    }
}
