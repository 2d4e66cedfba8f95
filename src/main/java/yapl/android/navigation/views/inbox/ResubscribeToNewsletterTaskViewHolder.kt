/*
 * Shows an inbox task with a bookstore banner image, one combined text block and a confirm button
 * whose tap submits the task. updateModel builds the text from the model's titleText and message
 * values. The title is bold at 22dp, followed by a blank line and then the plain body, and the
 * result goes into the inherited message view. The button's listener is wired once at
 * construction, but its label is refreshed on every updateModel.
 */
package yapl.android.navigation.views.inbox

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.Button

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.YaplActivityBase
import yapl.android.misc.CustomTypefaceSpan
import yapl.android.misc.TypefaceUtils
import yapl.android.misc.YAPLUtils

class ResubscribeToNewsletterTaskViewHolder(inboxViewController: InboxViewController, view: View) :
    InboxBaseImageTaskViewHolder(inboxViewController, view) {
    override fun getContentViewLayouts(): IntArray {
        return intArrayOf(R.layout.task_component_submit_button)
    }

    private lateinit var confirmButton: Button
    private val context: YaplActivityBase = Yapl.getActivity()


    init {
        initButton(view)
    }

    private fun initButton(view: View) {
        confirmButton = view.findViewById(R.id.button)
        confirmButton.setOnClickListener {
            // The submitted value is always 0. adapterPosition is read at click time, so it
            // identifies the row the holder is bound to when tapped.
            inboxViewController.invokeOnTaskSubmitWithValue(adapterPosition, 0)
        }
    }

    override fun getBannerImageResourceID(): Int {
        return R.drawable.inbox_andee_bookstore
    }


    override fun updateModel(model: Map<String, Any>) {
        super.updateModel(model)

        // These casts, and the buttonText cast below, throw if a key is missing or is not a
        // String; unlike the withdrawal holder, there is no fallback.
        val primaryText = modelData["titleText"] as String
        val bodyText = modelData["message"] as String
        val typefaceBold = TypefaceUtils.getTypefaceBold()
        // The size is converted to pixels here because the AbsoluteSizeSpan below is built with
        // dip = false, which treats its size as pixels.
        val textSize = YAPLUtils.convertDpToPixel(22f).toInt()

        // create a SpannableStringBuilder and add CustomTypefaceSpan to it
        val titleText = SpannableStringBuilder()

        // The typeface span covers only the appended title; for example, a 10-character title gets
        // bold over range 0 to 10.
        titleText.append(primaryText, CustomTypefaceSpan(typefaceBold), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // set the title text size to 22dp
        titleText.setSpan(AbsoluteSizeSpan(textSize, false), 0, primaryText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The separator and body are appended after the spans. EXCLUSIVE_EXCLUSIVE keeps the
        // title's bold and size from spreading onto them.
        titleText.append("\n\n").append(bodyText)
        message.setText(titleText)

        confirmButton.text = modelData["buttonText"] as String
    }
}
