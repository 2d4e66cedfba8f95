/*
 * Shows an icon-style task with a visible title, a hidden message, a "No thanks" dismiss label and
 * one button that submits value 0 for the card's adapter position. The button label comes from the
 * model, with a fallback when none is given.
 */
package yapl.android.navigation.views.inbox

import android.view.View
import android.widget.Button

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.misc.YAPLUtils

class InboxWhoToReceiveReceiptsFromTaskViewHolder(inboxViewController: InboxViewController, view: View) : InboxBaseImageTaskViewHolder(inboxViewController, view) {
    private var button: Button

    init {
        button = view.findViewById(R.id.button)
        button.setOnClickListener {
            // The button is disabled before the submit call, so it is already inactive while the
            // controller handles value 0.
            YAPLUtils.temporaryDisableView(button, 500)
            inboxViewController.invokeOnTaskSubmitWithValue(adapterPosition, 0)
        }
        contentTitle.visibility = View.VISIBLE
        message.visibility = View.GONE
        dismissButton.setText("No thanks")
    }

    override fun updateModel(model: Map<String?, Any?>) {
        super.updateModel(model)
        // A "buttonText" that is absent or not a string falls back to "Thanks" rather than
        // throwing, so a number 5 there still shows "Thanks".
        button.text = if (modelData["buttonText"] is String) modelData["buttonText"] as String? else "Thanks"
    }

    override fun getContentViewLayouts(): IntArray {
        return intArrayOf(R.layout.task_component_submit_button)
    }

    override val imageLayoutType: String get() {
        return LAYOUT_TYPE.ICON
    }

    override fun shouldCombineTitleAndMessage(): Boolean {
        return false
    }

    override fun getBannerImageResourceID(): Int {
        return R.drawable.inbox_share_link_icon
    }
}
