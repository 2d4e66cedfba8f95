/*
 * Shows an image task with a fixed banner drawable and one button labelled from the model's
 * "buttonText". A tap submits value 0 for this card's adapter position, and the title and message
 * stay separate rather than combined.
 */
package yapl.android.navigation.views.inbox

import android.view.View
import android.widget.Button

import org.me.mobiexpensifyg.adhoc.R

class PromoteInvoicesTaskViewHolder(inboxViewController: InboxViewController, view: View) : InboxBaseImageTaskViewHolder(inboxViewController, view) {
    private lateinit var button: Button

    init {
        // This runs in init, so button is set before any updateModel call reads it.
        initButton(view)
    }

    override fun getContentViewLayouts(): IntArray {
        return intArrayOf(R.layout.task_component_submit_button)
    }

    override fun shouldCombineTitleAndMessage(): Boolean {
        return false
    }

    private fun initButton(view: View) {
        button = view.findViewById(R.id.button)
        button.setOnClickListener { inboxViewController.invokeOnTaskSubmitWithValue(adapterPosition, 0) }
    }

    override fun updateModel(model: Map<String?, Any?>) {
        super.updateModel(model)
        // A "buttonText" that is missing or not a string makes this cast throw, so the model must
        // always carry it.
        button.text = modelData["buttonText"] as String
    }

    override fun getBannerImageResourceID(): Int {
        return R.drawable.img_meeting
    }
}
