/*
 * A LinearLayout that is clickable from construction, so it takes the pressed state. It drops to
 * 0.7 alpha while pressed and returns to full opacity when released.
 */
package yapl.android.navigation.views.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * An inbox choice card that dims slightly while it is pressed.
 */
class PressableInboxLinearLayout : LinearLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        // Without this, presses would not reach setPressed.
        isClickable = true
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        alpha = if (pressed) PRESSED_ALPHA else 1f
    }

    companion object {
        private const val PRESSED_ALPHA = 0.7f
    }
}
