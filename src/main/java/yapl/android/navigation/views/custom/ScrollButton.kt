/*
 * A button with non-capitalised, bold, 13 sp white text. The layer helper sets its background from
 * the brand-green colour id with 18 dp corners. It has 16 dp of horizontal padding and no vertical
 * padding.
 */
package yapl.android.navigation.views.custom

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import org.me.mobiexpensifyg.adhoc.R
import yapl.android.misc.TypefaceUtils
import yapl.android.misc.YAPLUtils
import yapl.android.misc.layer

/**
 * The floating pill shown over a list to jump to a row (for example the first unread comment).
 */
class ScrollButton : AppCompatButton {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        isAllCaps = false
        typeface = TypefaceUtils.typefaceBold
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        setTextColor(ContextCompat.getColor(context, R.color.white))
        // The colour is passed as a resource id and the corner radius in dp.
        layer(colorId = R.color.brand_green, cornerRadiusDp = 18f)
        // For example, 16 dp at a density of 3 gives 48 px on each side.
        val padding = Math.round(YAPLUtils.convertDpToPixel(16f))
        setPadding(padding, 0, padding, 0)
    }
}
