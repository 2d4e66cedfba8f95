/*
 * Open view holder for an inbox task with an icon-style image, a visible content title, a hidden
 * message and one submit button labeled from the model. Subclasses inherit this setup and swap in
 * their own banner.
 */
package yapl.android.navigation.views.inbox

import android.view.View
import android.widget.Button

import org.me.mobiexpensifyg.adhoc.R

open class AddDepositAccountTaskViewHolder(
    inboxViewController: InboxViewController,
    view: View
) : InboxBaseImageTaskViewHolder(inboxViewController, view) {

    private var button: Button

    init {
        // Assigned before initButton because the listener is attached to this field.
        button = view.findViewById(R.id.button)
        initButton(view)
        contentTitle.visibility = View.VISIBLE
        message.visibility = View.GONE
    }

    override fun getContentViewLayouts(): IntArray {
        return intArrayOf(
            R.layout.task_component_submit_button
        )
    }

    private fun initButton(view: View) {
        button.setOnClickListener {
            // adapterPosition is read at click time, so the submission targets the row's current
            // position rather than the one it had when bound.
            inboxViewController.invokeOnTaskSubmitWithValue(adapterPosition, 0)
        }
    }

    override fun updateModel(model: Map<String, Any>) {
        super.updateModel(model)

        button.text = modelData["buttonText"] as String
    }

    override fun getBannerImageResourceID(): Int {
        return R.drawable.inbox_deposit_setup
    }

    override val imageLayoutType: String get() {
        return LAYOUT_TYPE.ICON
    }
}
