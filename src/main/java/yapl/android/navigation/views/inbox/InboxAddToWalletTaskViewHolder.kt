/*
 * Inbox task card showing the card banner image, a submit button and the Visa disclaimer text.
 * Tapping the button reports this holder's adapter position to the controller with the value 0.
 */
package yapl.android.navigation.views.inbox

import android.view.View
import android.widget.Button
import org.me.mobiexpensifyg.adhoc.R

class InboxAddToWalletTaskViewHolder(inboxViewController: InboxViewController, view: View) : InboxBaseImageTaskViewHolder(inboxViewController, view) {

	private val button: Button

	init {
		button = view.findViewById(R.id.button)
		initButton()
	}

	override fun getContentViewLayouts(): IntArray {
		return intArrayOf(R.layout.task_component_submit_button,
				R.layout.task_component_visa_disclaimer_text)
	}

	private fun initButton() {
		button.setOnClickListener { inboxViewController.invokeOnTaskSubmitWithValue(adapterPosition, 0) }
	}

	override fun updateModel(model: Map<String, Any>) {
		super.updateModel(model)

		// The nullable cast lets a missing buttonText come through as null instead of throwing.
		button.text = modelData["buttonText"] as String?
	}

	override fun getBannerImageResourceID(): Int {
		return R.drawable.lantalix_card
	}
}
