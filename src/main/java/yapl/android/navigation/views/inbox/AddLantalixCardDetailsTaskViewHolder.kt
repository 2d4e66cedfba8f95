/*
 * Inbox task holder with a banner, a submit button and a disclaimer text below it, showing the
 * content title and hiding the message. The button label is refreshed from each model, and a click
 * submits value 0 for the current row.
 */
package yapl.android.navigation.views.inbox

import android.view.View
import android.widget.Button

import org.me.mobiexpensifyg.adhoc.R

class AddLantalixCardDetailsTaskViewHolder(
    inboxViewController: InboxViewController,
    view:View
) : InboxBaseImageTaskViewHolder(inboxViewController, view) {

    /**
     * Property initializers run before the init block below, so the button already exists when its
     * listener is attached.
     */
    private val submitButton: Button = view.findViewById(R.id.button)

    init {
        initSubmitButton()
        contentTitle.visibility = View.VISIBLE
        message.visibility = View.GONE
    }

    override fun getContentViewLayouts(): IntArray {
        return intArrayOf(
            R.layout.task_component_submit_button,
            R.layout.task_component_visa_disclaimer_text
        )
    }

    private fun initSubmitButton() {
        submitButton.setOnClickListener {
            inboxViewController.invokeOnTaskSubmitWithValue(adapterPosition, 0)
        }
    }

    override fun updateModel(model: Map<String, Any>) {
        super.updateModel(model)

        submitButton.text = modelData["buttonText"] as String
    }

    override fun getBannerImageResourceID(): Int {
        return R.drawable.expensifycard_studio
    }

}
