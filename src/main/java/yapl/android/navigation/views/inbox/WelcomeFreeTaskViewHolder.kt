/*
 * Shows a welcome inbox task with a green free-plan banner, a title and message kept apart, and a
 * Get Started button whose tap submits the task with the value 0.
 */
package yapl.android.navigation.views.inbox

import android.view.View
import android.widget.Button

import org.me.mobiexpensifyg.adhoc.R

class WelcomeFreeTaskViewHolder(inboxViewController: InboxViewController, view: View) :
    InboxBaseImageTaskViewHolder(inboxViewController, view) {
    override fun getContentViewLayouts(): IntArray {
        return intArrayOf(R.layout.task_component_submit_button)
    }


    private lateinit var button: Button

    init {
        initButton(view)
    }

    private fun initButton(view: View) {
        button = view.findViewById(R.id.button)
        button.setOnClickListener {
            inboxViewController.invokeOnTaskSubmitWithValue(adapterPosition, 0)
        }
    }

    override fun getBannerImageResourceID(): Int {
        return R.drawable.img_freeplan_green
    }

    override fun shouldCombineTitleAndMessage(): Boolean? {
        // Returning false tells the base holder not to merge the title and message into one text.
        return false
    }

    override fun updateModel(model: Map<String, Any>) {
        super.updateModel(model)
        // The label is a fixed string resource, so the model never changes it.
        button.text = button.context.getString(R.string.getStarted)
    }
}
