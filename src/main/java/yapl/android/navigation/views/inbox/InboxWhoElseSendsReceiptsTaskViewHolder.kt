/*
 * Shows an icon-style task with a visible title, a hidden message, a "No thanks" dismiss label and
 * one button labelled from the model's "buttonText". Pressing the button submits value 0 for this
 * card's adapter position to the InboxViewController.
 */
package yapl.android.navigation.views.inbox

import android.view.View
import android.widget.Button

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.misc.YAPLUtils

class InboxWhoElseSendsReceiptsTaskViewHolder(inboxViewController: InboxViewController, view: View) : InboxBaseImageTaskViewHolder(inboxViewController, view) {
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
        // "buttonText" is required, because a missing or non-string value makes this cast throw.
        button.text = modelData["buttonText"] as String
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
