/*
 * Shows a task that does not combine title and message, with one button that submits the string
 * "0" for its row. Instead of a banner resource, updateModel sets the image from the name in
 * modelData["imageName"], resolved to a drawable id at runtime.
 */
package yapl.android.navigation.views.inbox

import android.view.View
import android.widget.Button

import com.fullstory.FS

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.misc.KotlinUtils

class EnableCorporateOffsetsTaskViewHolder(inboxViewController: InboxViewController, view: View) :
  InboxBaseImageTaskViewHolder(inboxViewController, view) {
  private lateinit var button: Button

  override fun getContentViewLayouts(): IntArray =
    intArrayOf(R.layout.task_component_submit_button)

  override fun shouldCombineTitleAndMessage(): Boolean? {
    return false
  }

  init {
    initButton(view)
  }

  private fun initButton(view: View) {
    button = view.findViewById(R.id.button)
    button.setOnClickListener {
      // The submitted value here is the string "0", not the integer 0.
      inboxViewController.invokeOnTaskSubmitWithValue(adapterPosition, "0")
    }
  }

  override fun updateModel(model: Map<String?, Any>) {
    super.updateModel(model)
    button.text = modelData["buttonText"] as String
    // The drawable is looked up by name, so imageName must match a drawable resource.
    FS.Resources_setImageResource(
      imageView,
      KotlinUtils.getDrawableIdentifierFromString(modelData["imageName"] as String)
    )
  }

  /**
   * 0 is not a valid resource id, so no banner comes from here; the image is set in updateModel
   * instead.
   */
  override fun getBannerImageResourceID(): Int {
    return 0
  }
}
