/*
 * Shows a modal offering two policy plans, "collect" and "control", each drawn as a rounded card
 * with a shadow and filled from a view model map. onViewCreated binds and styles every view before
 * handing off to the base class. Then setViewModel passes the "data" map to updateModalData, which
 * fills both cards and the title and makes each card tap call its own JavaScript callback through
 * Yapl. The collect card is hidden when its map is empty, but the control card and title are
 * always filled. Cancel forwards to the base class's overlay click.
 */
package yapl.android.navigation.views.modals

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.fullstory.FS
import org.me.mobiexpensifyg.adhoc.R
import yapl.android.Yapl
import yapl.android.misc.TypefaceUtils
import yapl.android.navigation.views.custom.ShadowLayout
import yapl.android.navigation.views.settings.AccountSettingsStyler
import yapl.js.jscnative.JSCFunction

class CreateGroupPolicyPlanModalViewController : BaseModalViewController() {

  // Views
  private lateinit var titleTextView: TextView
  private lateinit var cancelButton: TextView
  /**
   * Each shadow container wraps its outline container, and the two are always styled together as a
   * pair.
   */
  private lateinit var collectRoundedOutlineShadowContainer: ShadowLayout
  private lateinit var collectRoundedOutlineContainer: RelativeLayout
  private lateinit var controlRoundedOutlineShadowContainer: ShadowLayout
  private lateinit var controlRoundedOutlineContainer: RelativeLayout
  private lateinit var collectPolicyIconImageView: ImageView
  private lateinit var controlPolicyIconImageView: ImageView
  private lateinit var collectPolicyTitleTextView: TextView
  private lateinit var controlPolicyTitleTextView: TextView
  private lateinit var collectPolicyDescriptionTextView: TextView
  private lateinit var controlPolicyDescriptionTextView: TextView
  private lateinit var collectPolicyPriceTextView: TextView
  private lateinit var controlPolicyPriceTextView: TextView

  override fun getName(): String = "CreateGroupPolicyPlanModalViewController"

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    // Get Views by IDs
    titleTextView = view.findViewById(R.id.title_text_view)
    collectRoundedOutlineShadowContainer = view.findViewById(R.id.collect_rounded_outline_shadow_container)
    collectRoundedOutlineContainer = view.findViewById(R.id.collect_rounded_outline_container)
    controlRoundedOutlineShadowContainer = view.findViewById(R.id.control_rounded_outline_shadow_container)
    controlRoundedOutlineContainer = view.findViewById(R.id.control_rounded_outline_container)
    collectPolicyIconImageView = view.findViewById(R.id.collect_policy_icon_image)
    controlPolicyIconImageView = view.findViewById(R.id.control_policy_icon_image)
    collectPolicyTitleTextView = view.findViewById(R.id.collect_title_text_view)
    controlPolicyTitleTextView = view.findViewById(R.id.control_title_text_view)
    collectPolicyDescriptionTextView = view.findViewById(R.id.collect_description_text_view)
    controlPolicyDescriptionTextView = view.findViewById(R.id.control_description_text_view)
    collectPolicyPriceTextView = view.findViewById(R.id.collect_price_text_view)
    controlPolicyPriceTextView = view.findViewById(R.id.control_price_text_view)
    cancelButton = view.findViewById(R.id.cancel_button)

    // Set text fonts
    titleTextView.typeface = TypefaceUtils.getTypefaceBold()
    collectPolicyTitleTextView.typeface = TypefaceUtils.getTypefaceBold()
    controlPolicyTitleTextView.typeface = TypefaceUtils.getTypefaceBold()

    // Stylize shadow around the collect policy and the control policy
    AccountSettingsStyler.styleRoundedShadowContainer(collectRoundedOutlineContainer, collectRoundedOutlineShadowContainer)
    AccountSettingsStyler.styleRoundedShadowContainer(controlRoundedOutlineContainer, controlRoundedOutlineShadowContainer)

    // The base call comes last, after every lateinit view here has been bound and styled.
    super.onViewCreated(view, savedInstanceState)
  }

  /**
   * The base class gets the first chance to handle the map, and true means it was handled. If the
   * base returns false, a map holding "data" is handled here, and a map with neither is reported
   * as false.
   */
  override fun setViewModel(viewModel: Map<String, Any>): Boolean {
    if (super.setViewModel(viewModel)) {
      return true
    }

    if (viewModel.containsKey("data")) {
      // A "data" value that is not a Map throws ClassCastException, so it is never silently
      // ignored.
      updateModalData(viewModel["data"] as Map<String, Any>)
      return true
    }

    return false
  }

  fun updateModalData(data: Map<String, Any>) {
    // Update the modal with the given data
    val collectPolicyData = data["collect"] as Map<String, Any>
    // Both "collect" and "control" must be present. A missing key yields null, and the cast on it
    // throws. Only "collect" may be an empty map.
    val controlPolicyData = data["control"] as Map<String, Any>

    // Hide the collect policy if it was not provided in the plans
    if (collectPolicyData.isEmpty()) {
      // The shadow container is hidden with the outline container it wraps, and shown again by
      // a later update that has the plan.
      collectRoundedOutlineShadowContainer.visibility = View.GONE
    } else {
      collectRoundedOutlineShadowContainer.visibility = View.VISIBLE
      // The callback is read into a local so the listener below captures this update's function.
      // Setting the listener again replaces the earlier one.
      val collectPolicyCallback = collectPolicyData["onButtonPressedCallback"] as JSCFunction
      collectPolicyTitleTextView.text = collectPolicyData["title"] as String
      collectPolicyDescriptionTextView.text = collectPolicyData["description"] as String
      collectPolicyPriceTextView.text = collectPolicyData["priceText"] as String
      FS.Resources_setImageResource(collectPolicyIconImageView, getDrawableForIcon(collectPolicyData["iconName"] as String))
      collectRoundedOutlineContainer.setOnClickListener { Yapl.callJSFunction(collectPolicyCallback) }
    }

    val controlPolicyCallback = controlPolicyData["onButtonPressedCallback"] as JSCFunction
    titleTextView.text = data["title"] as String
    controlPolicyTitleTextView.text = controlPolicyData["title"] as String
    controlPolicyDescriptionTextView.text = controlPolicyData["description"] as String
    controlPolicyPriceTextView.text = controlPolicyData["priceText"] as String
    FS.Resources_setImageResource(controlPolicyIconImageView, getDrawableForIcon(controlPolicyData["iconName"] as String))
    controlRoundedOutlineContainer.setOnClickListener { Yapl.callJSFunction(controlPolicyCallback) }
    // Cancel reuses whatever click handling the base class's overlayContainer already has, so both
    // ways of leaving the modal behave the same.
    cancelButton.setOnClickListener { overlayContainer.performClick() }
  }

  /**
   * Only the two exact names are recognised. Any other value, such as "policy_foo", logs a warning
   * and falls back to the collect icon, so the image is always set.
   */
  private fun getDrawableForIcon(iconName: String): Int {
    return if (iconName == "policy_collect_plan") {
      R.drawable.policy_collect_plan
    } else if (iconName == "policy_control_plan") {
      R.drawable.policy_control_plan
    } else {
      Yapl.logWarning("Unable to find icon resource for value '" + iconName + "'")
      R.drawable.policy_collect_plan
    }
  }

  /**
   * The base class uses this layout for the modal, and it must contain every id looked up in
   * onViewCreated.
   */
  override fun getLayoutResource(): Int = R.layout.create_group_policy_plan_modal
}
