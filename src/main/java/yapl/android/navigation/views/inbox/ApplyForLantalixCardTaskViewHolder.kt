/*
 * Inbox task holder with a banner and one submit button; a click submits value 0 for the current
 * row, and each model update relabels the button.
 */
package yapl.android.navigation.views.inbox

import android.view.View
import android.widget.Button

import org.me.mobiexpensifyg.adhoc.R

class ApplyForLantalixCardTaskViewHolder(
    inboxViewController: InboxViewController,
    view: View
) : InboxBaseImageTaskViewHolder(inboxViewController, view) {
    /**
     * Nullable, so a layout without the button leaves clicks and labels inert.
     */
    private var button: Button? = null

    init {
        initButton(view)
    }

    override fun getContentViewLayouts(): IntArray {
        return intArrayOf(
            R.layout.task_component_submit_button
        )
    }

    private fun initButton(view: View) {
        button = view.findViewById(R.id.button)

        button?.setOnClickListener { inboxViewController.invokeOnTaskSubmitWithValue(adapterPosition, 0) }
    }

    override fun updateModel(model: Map<String, Any>) {
        super.updateModel(model)

        // When button is null, the assignment is skipped and the cast on the right is not
        // evaluated.
        button?.text = modelData["buttonText"] as String
    }

    override fun getBannerImageResourceID(): Int {
        return R.drawable.expensifycard_studio
    }
}
