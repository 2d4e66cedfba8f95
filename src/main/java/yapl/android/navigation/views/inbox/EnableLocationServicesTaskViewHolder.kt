/*
 * Shows a prompt to turn on location services, using the icon image layout. Its title is shown,
 * its message is hidden and its dismiss button is relabeled. A single button submits the value 0
 * for this row, and updateModel sets that button's label from modelData["buttonText"].
 */
package yapl.android.navigation.views.inbox

import android.view.View
import android.widget.Button

import org.me.mobiexpensifyg.adhoc.R

class EnableLocationServicesTaskViewHolder(inboxViewController: InboxViewController, view: View) :
  InboxBaseImageTaskViewHolder(inboxViewController, view) {
  private var button: Button

  init {
    button = view.findViewById(R.id.button)
    button.setOnClickListener { inboxViewController.invokeOnTaskSubmitWithValue(adapterPosition, 0) }
    contentTitle.visibility = View.VISIBLE
    message.visibility = View.GONE
    dismissButton.text = "No thanks"
  }

  override fun getContentViewLayouts(): IntArray =
    intArrayOf(R.layout.task_component_submit_button)

  override fun updateModel(model: Map<String?, Any>) {
    super.updateModel(model)
    button.text = modelData["buttonText"] as String
  }

  override fun shouldCombineTitleAndMessage(): Boolean? {
    return false
  }

  override fun getBannerImageResourceID(): Int {
    return R.drawable.enable_location_services
  }

  /**
   * Selects the icon layout for the banner image, not the default image layout.
   */
  override val imageLayoutType: String
    get() = InboxBaseImageTaskViewHolder.LAYOUT_TYPE.ICON

}
