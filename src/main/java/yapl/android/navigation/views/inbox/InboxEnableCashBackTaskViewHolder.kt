/*
 * Inbox task card with the cash-back banner image, a submit button and the Visa disclaimer text,
 * with title and message kept separate. Tapping the button reports this holder's adapter position
 * to the controller with an empty string.
 */
package yapl.android.navigation.views.inbox

import android.view.View
import android.widget.Button
import org.me.mobiexpensifyg.adhoc.R

class InboxEnableCashBackTaskViewHolder(inboxViewController: InboxViewController, view: View) : InboxBaseImageTaskViewHolder(inboxViewController, view) {

	/**
	 * Property initialisers run before the init block below, so button is already assigned when
	 * initButton attaches the listener.
	 */
	private val button: Button = view.findViewById(R.id.button)

	init {
		initButton()
	}

	override fun getContentViewLayouts(): IntArray {
		return intArrayOf(R.layout.task_component_submit_button,
				R.layout.task_component_visa_disclaimer_text)
	}

	private fun initButton() {
		button.setOnClickListener { inboxViewController.invokeOnTaskSubmitWithValue(adapterPosition, "") }
	}

	override fun updateModel(model: Map<String, Any>) {
		super.updateModel(model)

		button.text = modelData["buttonText"] as String?
	}

	override fun shouldCombineTitleAndMessage(): Boolean? {
		return false
	}

	override fun getBannerImageResourceID(): Int {
		return R.drawable.img_cashback
	}
}
