/*
 * Vertical multiple-choice inbox task that adds the Visa disclaimer text after the choice
 * component; everything else is inherited.
 */
package yapl.android.navigation.views.inbox

import android.view.View
import org.me.mobiexpensifyg.adhoc.R

class InboxValidateLantalixCardTokenRequestTaskViewHolder(inboxViewController: InboxViewController, view: View) : InboxVerticalMultipleChoiceTaskViewHolder(inboxViewController, view) {

	override fun getContentViewLayouts(): IntArray {
		return intArrayOf(R.layout.task_component_multiple_choice,
				R.layout.task_component_visa_disclaimer_text)
	}
}
