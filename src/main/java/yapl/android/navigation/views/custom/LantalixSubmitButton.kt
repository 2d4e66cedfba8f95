package yapl.android.navigation.views.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import org.me.mobiexpensifyg.adhoc.R
import yapl.android.misc.TypefaceUtils

/**
 * The app's submit button: white bold text, not capitalised, on the background the layout or the
 * styler gives it.
 */
class LantalixSubmitButton : AppCompatButton {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        isAllCaps = false
        typeface = TypefaceUtils.typefaceBold
        setTextColor(ContextCompat.getColor(context, R.color.white))
    }
}
