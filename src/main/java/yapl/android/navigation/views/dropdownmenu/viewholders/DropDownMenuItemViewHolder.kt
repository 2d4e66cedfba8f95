/*
 * Binds one dropdown menu item row: setting titleText writes the label, and setting iconType picks
 * a drawable for the icon. The views are looked up once at construction. Two scale animators built
 * in init shrink the row container while it is pressed. onPressAnimation and offPressAnimation are
 * meant to be called as a pair, with the second reversing the first and restoring full opacity.
 */
package yapl.android.navigation.views.dropdownmenu.viewholders

import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl

class DropDownMenuItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var titleTextView: TextView = itemView.findViewById(R.id.title_text_view)
    var iconImageView: ImageView = itemView.findViewById(R.id.imageView)
    var scalingContainerLayout: LinearLayout = itemView.findViewById(R.id.scalingContainerLayout)
    var titleText: String = ""
        set(newValue) {
            field = newValue
            titleTextView.text = newValue
        }

    /**
     * Any unmatched type, including a later assignment of the empty string, falls back to
     * R.drawable.expense. The initial value skips the setter, so no icon is loaded at
     * construction.
     */
    var iconType: String = ""
        set(newValue) {
            field = newValue
            updateIcon()
        }

    private val mOnPressScale: Float = 0.95f
    /**
     * Duration in milliseconds, so the shrink to 95% scale finishes almost at once.
     */
    private val mDuration: Int = 1

    private var mXAnimation: ObjectAnimator
    private var mYAnimation: ObjectAnimator

    // Maps the icon type to its drawable, falling back to the generic expense icon
    private fun updateIcon() {
        val drawableRes = when (iconType) {
            "cem_time" -> R.drawable.cem_time
            "cem_distance" -> R.drawable.cem_distance
            "cem_per_diem" -> R.drawable.cem_per_diem
            "cem_receipt" -> R.drawable.cem_receipt
            "cem_no_receipt" -> R.drawable.cem_no_receipt
            "crm_report" -> R.drawable.crm_report
            "cem_gps" -> R.drawable.cem_gps
            "cem_odometer" -> R.drawable.cem_odometer
            "cem_expense" -> R.drawable.cem_expense
            "crm_invoice" -> R.drawable.crm_invoice
            else -> R.drawable.expense
        }
        iconImageView.setImageDrawable(ContextCompat.getDrawable(Yapl.getActivity(), drawableRes))
    }

    /**
     * This block must follow the declarations of mOnPressScale and mDuration. Properties
     * initialize in textual order, so otherwise they would still read 0 here.
     */
    init {
        mXAnimation = ObjectAnimator.ofFloat(scalingContainerLayout, "scaleX", mOnPressScale)
        mYAnimation = ObjectAnimator.ofFloat(scalingContainerLayout, "scaleY", mOnPressScale)
        mXAnimation.duration = mDuration.toLong()
        mYAnimation.duration = mDuration.toLong()
    }

    fun onPressAnimation() {
        mXAnimation.start()
        mYAnimation.start()

        scalingContainerLayout.alpha = 0.7f
    }

    fun offPressAnimation() {
        // reverse plays each animator back toward the scale the view had when it started, which
        // undoes the shrink.
        mXAnimation.reverse()
        mYAnimation.reverse()

        scalingContainerLayout.alpha = 1f
    }

}
