/*
 * Text-field inbox task whose content stacks a text input, a submit button and the Visa disclaimer
 * text, in that order; everything else comes from InboxGenericTextFieldTaskViewHolder.
 */
package yapl.android.navigation.views.inbox

import android.view.View
import org.me.mobiexpensifyg.adhoc.R

class InboxActivateLantalixCardTaskViewHolder(inboxViewController: InboxViewController, view: View) : InboxGenericTextFieldTaskViewHolder(inboxViewController, view) {

	override fun getContentViewLayouts(): IntArray {
		return intArrayOf(R.layout.task_component_text_input,
				R.layout.task_component_submit_button,
				R.layout.task_component_visa_disclaimer_text)
	}
}
