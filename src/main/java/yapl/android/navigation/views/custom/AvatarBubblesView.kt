/*
 * Keeps the number bubble as the last child from init on and inserts each avatar just before it.
 * Every avatar after the first, and the bubble after any avatar, gets a negative start margin, so
 * neighbours overlap by a quarter of a bubble. setAllViewsGone removes only the avatars, because
 * addAvatars appends and does not replace.
 */
package yapl.android.navigation.views.custom

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import org.me.mobiexpensifyg.adhoc.R
import yapl.android.image.loadCircleImage
import yapl.android.misc.TypefaceUtils
import yapl.android.misc.YAPLUtils
import yapl.android.misc.layer

/**
 * A row of small round attendee avatars, overlapping, ending with a "+N" bubble for the attendees
 * not shown.
 */
class AvatarBubblesView : LinearLayout {

    private val avatarViews = ArrayList<ImageView>()
    private val numberBubble: TextView
    private val bubbleSize: Int
    private val overlap: Int

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        bubbleSize = Math.round(YAPLUtils.convertDpToPixel(20f))
        // Integer quarter of the rounded size: a 60 px bubble overlaps by 15 px.
        overlap = bubbleSize / 4

        numberBubble = TextView(context)
        numberBubble.gravity = Gravity.CENTER
        numberBubble.typeface = TypefaceUtils.typefaceBold
        numberBubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
        numberBubble.setTextColor(ContextCompat.getColor(context, R.color.text_supporting))
        numberBubble.layer(colorId = R.color.background, borderColorId = R.color.border, borderWidthDp = 1f, cornerRadiusDp = 10f)
        numberBubble.visibility = View.GONE
        // Added before any avatar, so it starts as child 0 and stays behind every avatar inserted
        // later.
        addView(numberBubble, LayoutParams(bubbleSize, bubbleSize))
    }

    fun setAllViewsGone() {
        for (avatarView in avatarViews) {
            removeView(avatarView)
        }
        avatarViews.clear()
        // The bubble stays in the layout, only hidden, so later avatars can still be inserted
        // before it.
        numberBubble.visibility = View.GONE
    }

    /**
     * Shows "+extraAttendees" after the avatars, or nothing when there are none.
     */
    fun updateNumberBubble(extraAttendees: Int) {
        // Zero or a negative count hides the bubble.
        if (extraAttendees > 0) {
            numberBubble.text = "+$extraAttendees"
            numberBubble.visibility = View.VISIBLE
        } else {
            numberBubble.visibility = View.GONE
        }
    }

    fun addAvatars(avatarURLs: List<String?>) {
        for (url in avatarURLs) {
            val avatarView = ImageView(context)
            val params = LayoutParams(bubbleSize, bubbleSize)
            // The first avatar sits flush; each later one is pulled back by overlap and is drawn
            // over the edge of the one before.
            if (avatarViews.isNotEmpty()) {
                params.marginStart = -overlap
            }
            avatarView.loadCircleImage(url, R.drawable.avatar_default, true)
            // Avatars go before the number bubble.
            addView(avatarView, avatarViews.size, params)
            // Listed only after insertion, so the index used is the count of earlier avatars: with
            // [a0, a1, bubble] the new avatar goes to index 2 and the bubble moves to 3.
            avatarViews.add(avatarView)
        }
        val bubbleParams = numberBubble.layoutParams as LayoutParams
        // Runs even for an empty list, so the bubble sits flush when no avatars are shown.
        bubbleParams.marginStart = if (avatarViews.isEmpty()) 0 else -overlap
        numberBubble.layoutParams = bubbleParams
    }
}
