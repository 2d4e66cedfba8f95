/*
 * Shows a welcome task as four option cards, each filled from one entry of the model's "choices"
 * list with a title, a description and a fixed icon. The constructor binds the cards by position
 * and tags each with its index, so a tap reports that index back. updateModel highlights the card
 * whose "value" matches selectedValue and greys the others, then gives every card the tallest
 * measured height so the rows line up. A tap animates the change of selection and always submits
 * the tapped index to the InboxViewController, with activeIndex as the only state kept between
 * taps.
 */
package yapl.android.navigation.views.inbox

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fullstory.FS

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.misc.YAPLUtils
import yapl.android.navigation.views.custom.PressableInboxLinearLayout

class InboxWelcomeTaskViewHolder(inboxViewController: InboxViewController, view: View) : InboxBaseTaskViewHolder(inboxViewController, view) {
    /**
     * Slots follow the order of viewResources, and a slot stays null if its id is not found, which
     * every later access allows for with ?.
     */
    private val views = arrayOfNulls<PressableInboxLinearLayout?>(4)
    private val viewResources = intArrayOf(R.id.track_option, R.id.submit_option, R.id.collect_option, R.id.control_option)
    /**
     * Icons are matched to cards by index, so viewResources, imageResources and views must keep
     * the same order and a length of 4.
     */
    private val imageResources = intArrayOf(R.drawable.inbox_track, R.drawable.inbox_submit, R.drawable.inbox_collect, R.drawable.inbox_control)
    /**
     * -1 means no option is selected yet; it is set from the model's selectedValue or by a tap.
     */
    private var activeIndex = -1

    init {
        for (i in views.indices) {
            views[i] = view.findViewById(viewResources[i]) as PressableInboxLinearLayout?
            views[i]?.tag = i
            views[i]?.setOnClickListener { v -> onOptionClicked(v.tag as Int) }
        }
    }

    override fun updateModel(model: Map<String?, Any?>) {
        super.updateModel(model)
        val chooseOptionsList = modelData["choices"] as List<Map<String?, Any?>?>?
        var maxHeight = 0
        // The "choices" list is required, and it may hold at most four entries, one per card.
        for (j in chooseOptionsList!!.indices) {
            val titleTextView = views[j]?.findViewById(R.id.taskOptionTitle) as TextView?
            titleTextView?.text = chooseOptionsList[j]!!["text"] as String
            val titleTextViewSubtitle = views[j]?.findViewById(R.id.taskOptionSubtitle) as TextView?
            titleTextViewSubtitle?.text = chooseOptionsList[j]!!["description"] as String
            val taskOptionImage = views[j]?.findViewById(R.id.taskOptionImage) as ImageView?
            taskOptionImage?.let { FS.Resources_setImageResource(it, imageResources[j]) }
            val selectedValue: String? = selectedValue
            // Without a selectedValue no card is highlighted or greyed, and activeIndex keeps its
            // earlier value.
            if (selectedValue != null) {
                val checkmarkImage = views[j]?.findViewById(R.id.taskCheckmarkImage) as ImageView?
                if (selectedValue.equals(chooseOptionsList[j]!!["value"] as String, ignoreCase = true)) {
                    activeIndex = j
                    checkmarkImage?.visibility = View.VISIBLE
                    titleTextView?.setTextColor(ContextCompat.getColor(Yapl.getActivity(), R.color.text_heading))
                    titleTextViewSubtitle?.setTextColor(ContextCompat.getColor(Yapl.getActivity(), R.color.text_body))
                } else {
                    checkmarkImage?.visibility = View.INVISIBLE
                    titleTextView?.setTextColor(ContextCompat.getColor(Yapl.getActivity(), R.color.text_supporting))
                    titleTextViewSubtitle?.setTextColor(ContextCompat.getColor(Yapl.getActivity(), R.color.text_supporting))
                    YAPLUtils.applyGrayScaleToImage(taskOptionImage)
                }
            }
            // Each card is measured after its text is set, so the height reflects the wrapped
            // title and description.
            val height = estimatedHeightForButton(views[j])
            if (maxHeight < height) maxHeight = height
        }
        // Cards measured at 120 and 150 pixels both end up 150 pixels tall.
        redrawMaxHeight(maxHeight)
    }

    private fun redrawMaxHeight(maxHeight: Int) {
        for (i in views.indices) {
            views[i]?.layoutParams?.height = maxHeight
            views[i]?.requestLayout()
        }
    }

    // Buttons sit two per row, so measure against half the screen width minus shadows and margins
    private fun estimatedHeightForButton(button: PressableInboxLinearLayout?): Int {
        val metrics = Yapl.getActivity().resources.displayMetrics
        // The cast requires the card's parent to be a LinearLayout, and a null button fails here.
        val layoutParams = button?.layoutParams as LinearLayout.LayoutParams
        // Adds a shadow on each side to the left margin (already in pixels) counted twice, standing
        // for both sides.
        val horizontalSpace = ((
                (SHADOW_WIDTH * 2) + layoutParams.leftMargin.toFloat() * 2)).toInt()
        return YAPLUtils.calculateHeightForView(button, metrics.widthPixels / 2 - horizontalSpace)
    }

    override fun getContentViewLayouts(): IntArray {
        return intArrayOf(R.layout.task_component_welcome)
    }

    private fun onOptionClicked(which: Int) {
        val initialActiveOption = activeIndex
        // True only when no option has been chosen before this tap.
        val shouldSkipStateChange = activeIndex == -1
        activeIndex = which
        // Tapping the card that is already selected skips all animation and just submits again.
        if (which == initialActiveOption) {
            inboxViewController.invokeOnTaskSubmitWithValue(adapterPosition, which)
            return
        }
        for (i in views.indices) {
            val checkmarkImage = views[i]?.findViewById(R.id.taskCheckmarkImage) as ImageView?
            // With no previous choice every other option is deselected, otherwise only the previous one
            if (shouldSkipStateChange && i != activeIndex || !shouldSkipStateChange && i == initialActiveOption) {
                animateWelcomeChoiceDeselection(views[i], checkmarkImage)
            } else if (i == activeIndex) {
                // isSelectingSameElement is always false here, because the same-card case returned
                // earlier.
                animateWelcomeChoiceSelection(views[i], checkmarkImage, shouldSkipStateChange, which == initialActiveOption, activeIndex)
            }
        }
        inboxViewController.invokeOnTaskSubmitWithValue(adapterPosition, which)
    }

    private fun animateWelcomeChoiceSelection(element: View?, checkmarkImage: ImageView?, shouldSkipStateChange: Boolean, isSelectingSameElement: Boolean, index: Int) {
        YAPLUtils.animateInboxMultipleChoiceSelection(element, checkmarkImage, shouldSkipStateChange, isSelectingSameElement)
    }

    private fun animateWelcomeChoiceDeselection(element: View?, checkmarkImage: ImageView?) {
        YAPLUtils.animateInboxMultipleChoiceDeselection(element, checkmarkImage)
    }

}
