/*
 * View holder for an inbox task that shows a banner image and one submit button whose label comes
 * from the task model. A click submits value 0 for the holder's current position through the
 * controller.
 */
package yapl.android.navigation.views.inbox

import android.view.View
import android.widget.Button

import org.me.mobiexpensifyg.adhoc.R

class AcceptUSCardProgramTermsTaskViewHolder(
    inboxViewController: InboxViewController,
    view: View
) : InboxBaseImageTaskViewHolder(inboxViewController, view) {

    private lateinit var button: Button

    init {
        // Superclass initialization runs first, so this lookup relies on the base class having
        // already placed the button layout into view.
        initButton(view)
    }

    override fun getContentViewLayouts(): IntArray {
        return intArrayOf(
            R.layout.task_component_submit_button
        )
    }
    override fun shouldCombineTitleAndMessage(): Boolean {
        return false
    }

    private fun initButton(view: View) {
        button = view.findViewById(R.id.button)

        button.setOnClickListener {
            inboxViewController.invokeOnTaskSubmitWithValue(adapterPosition, 0)
        }
    }

    override fun updateModel(model: Map<String, Any>) {
        super.updateModel(model)

        // Throws if "buttonText" is missing or is not a string.
        button.text = modelData["buttonText"] as String
    }

    override fun getBannerImageResourceID(): Int {
        return R.drawable.expensifycard_studio
    }
}
