/*
 * Shows an upgrade prompt with an icon, a fixed "Upgrade" button that submits value 0, and a "No
 * thanks" dismiss label. On each model update, when the model has both a message and a
 * "priceString", the message view is given that text with the price followed by "/month." styled
 * in bold.
 */
package yapl.android.navigation.views.inbox

import android.view.View
import android.widget.Button

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.misc.withBoldedSubstring

class PromoteUpgradeUnlimitedSmartScansInboxTaskViewHolder(inboxViewController: InboxViewController, view: View) : InboxBaseImageTaskViewHolder(inboxViewController, view) {
    private var button: Button

    init {
        button = view.findViewById(R.id.button)
        button.setOnClickListener { inboxViewController.invokeOnTaskSubmitWithValue(adapterPosition, 0) }
        button.setText("Upgrade")
        contentTitle.visibility = View.VISIBLE
        message.visibility = View.VISIBLE
        dismissButton.setText("No thanks")
    }

    override fun getContentViewLayouts(): IntArray {
        return intArrayOf(R.layout.task_component_submit_button)
    }

    override fun shouldCombineTitleAndMessage(): Boolean {
        return false
    }

    override val imageLayoutType: String get() {
        return LAYOUT_TYPE.ICON
    }

    override fun updateModel(model: Map<String?, Any?>?) {
        super.updateModel(model)
        // This is read from the raw model rather than modelData, and a null model or a non-string
        // message leaves the message view untouched here.
        val message = model?.get("message") as? String
        if (message != null) {
            val priceString = if (modelData["priceString"] is String) modelData["priceString"] as String? else null
            if (priceString != null) {
                // A priceString of "$5" gives "$5/month." as the text to bold.
                val priceTemplate = priceString + "/month."
                // This replaces the message text with the styled version, and without a
                // priceString nothing is changed.
                this.message.text = message.withBoldedSubstring(priceTemplate)
            }
        }
    }

    override fun getBannerImageResourceID(): Int {
        return R.drawable.modal_smartscan
    }
}
