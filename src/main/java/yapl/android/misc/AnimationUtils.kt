/*
 * Fades a RecyclerView row in by running a 300 ms alpha animation, from fully transparent to
 * opaque, on the holder's item view.
 */
package yapl.android.misc

import android.view.animation.AlphaAnimation
import androidx.recyclerview.widget.RecyclerView

object AnimationUtils {

    private const val FADE_IN_DURATION_MS = 300L

    /**
     * Fades a freshly bound row in from transparent.
     */
    fun fadeInCell(viewHolder: RecyclerView.ViewHolder) {
        val fadeIn = AlphaAnimation(0f, 1f)
        fadeIn.duration = FADE_IN_DURATION_MS
        viewHolder.itemView.startAnimation(fadeIn)
    }
}
