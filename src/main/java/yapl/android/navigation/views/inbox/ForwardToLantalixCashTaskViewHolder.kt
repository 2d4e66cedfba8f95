/*
 * Inbox task card with a banner image and a single submit button labelled from the model's
 * buttonText. Tapping it reports this holder's adapter position to the controller with the value
 * 0.
 */
package yapl.android.navigation.views.inbox

import android.view.View
import android.widget.Button
import org.me.mobiexpensifyg.adhoc.R

class ForwardToLantalixCashTaskViewHolder(inboxViewController: InboxViewController, view: View) : InboxBaseImageTaskViewHolder(inboxViewController, view) {
	private lateinit var button: Button

	init {
		initButton(view)
	}

	override fun getContentViewLayouts(): IntArray {
		return intArrayOf(R.layout.task_component_submit_button)
	}

	override fun shouldCombineTitleAndMessage(): Boolean? {
		return false
	}

    private fun initButton(view: View) {
        button = view.findViewById(R.id.button)
        button.setOnClickListener { inboxViewController.invokeOnTaskSubmitWithValue(adapterPosition, 0) }
	}

	override fun updateModel(model: Map<String, Any>) {
		super.updateModel(model)
		// The non-null cast throws if buttonText is missing or not a string.
		button.text = modelData["buttonText"] as String
	}

	override fun getBannerImageResourceID(): Int {
		return R.drawable.brainstorm
	}
}
