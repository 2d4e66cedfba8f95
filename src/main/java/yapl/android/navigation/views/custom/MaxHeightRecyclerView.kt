package yapl.android.navigation.views.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that never grows taller than maxHeight pixels (0: no limit), and scrolls inside
 * that height.
 */
class MaxHeightRecyclerView : RecyclerView {

    private var maxHeight = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
        requestLayout()
    }

    /**
     * True when the content is cut at maxHeight, so the list scrolls.
     */
    fun hasReachedMaxHeight(): Boolean {
        return maxHeight > 0 && measuredHeight >= maxHeight
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        if (maxHeight > 0) {
            super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST))
        } else {
            super.onMeasure(widthSpec, heightSpec)
        }
    }
}
