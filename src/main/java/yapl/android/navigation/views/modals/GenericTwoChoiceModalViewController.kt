/*
 * Shows a modal with a title, a message, an optional icon and two buttons, where the text and
 * click callbacks come from a view model map. onViewCreated binds the views and makes each button
 * call beginLeaveAnimation, which then invokes that button's stored JS function. setViewModel
 * passes a "data" entry to updateModalData. updateModalData writes to the lateinit views and
 * callbacks, so it needs view binding to have happened first. Icon names map to drawables through
 * a fixed table that falls back to a default image.
 */
package yapl.android.navigation.views.modals

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.makeramen.roundedimageview.RoundedImageView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.misc.TypefaceUtils
import yapl.android.misc.setFont
import yapl.android.navigation.views.custom.LantalixSubmitButton
import yapl.js.jscnative.JSCFunction

open class GenericTwoChoiceModalViewController : BaseModalViewController() {

    override fun getName() = "GenericTwoChoiceModalViewController"

    // View References

    private lateinit var confirmButton: LantalixSubmitButton
    private lateinit var ignoreButton: Button
    private lateinit var titleTextView: TextView
    private lateinit var iconImageView: RoundedImageView
    lateinit var messageTextView: TextView

    // Data State

    private lateinit var confirmButtonCallback: JSCFunction
    /**
     * Both callbacks are assigned only in updateModalData, so a click before any data arrives
     * reads an uninitialized lateinit property and throws.
     */
    private lateinit var ignoreButtonCallback: JSCFunction

    override fun getLayoutResource(): Int {
        return R.layout.generic_two_choice_modal
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        iconImageView = view.findViewById(R.id.icon_iv)
        titleTextView = view.findViewById(R.id.title_tv)
        messageTextView = view.findViewById(R.id.message_tv)

        confirmButton = view.findViewById(R.id.confirm_btn)
        confirmButton.setOnClickListener {
            // The callback runs once the leave animation has started
            beginLeaveAnimation {
                Yapl.callJSFunction(confirmButtonCallback)
            }
        }
        ignoreButton = view.findViewById(R.id.ignore_btn)
        ignoreButton.setOnClickListener {
            // The callback runs once the leave animation has started
            beginLeaveAnimation {
                Yapl.callJSFunction(ignoreButtonCallback)
            }
        }

        super.onViewCreated(view, savedInstanceState)

        applyStyle()
    }

    override fun setViewModel(viewModel: Map<String, Any>): Boolean {
        // The base class gets the first chance at the map. The "data" key is examined only when
        // the base class returns false, and a true result means one of the two handled it.
        if (super.setViewModel(viewModel)) {
            return true
        } else if (viewModel.containsKey("data")) {
            // The cast is unchecked, so a non-map "data" value fails here with ClassCastException.
            updateModalData(viewModel["data"] as Map<String, Any>)
            return true
        } else {
            return false
        }
    }

    // Component Management

    open fun updateModalData(data: Map<String, Any>) {
        // Each required key is cast with non-null as String. A missing or mistyped key throws
        // partway through, so fields assigned before it keep their new values and the rest keep
        // their old ones.
        titleTextView.text = data["titleText"] as String
        messageTextView.text = data["messageText"] as String
        confirmButton.text = data["confirmButtonText"] as String
        ignoreButton.text = data["ignoreButtonText"] as String
        confirmButtonCallback = data["confirmButtonClickCallback"] as JSCFunction
        ignoreButtonCallback = data["ignoreButtonClickCallback"] as JSCFunction

        // A null or empty name leaves the current image and corner radius unchanged.
        val iconImageResourceName = data["iconImageResourceName"]  as String?
        if (iconImageResourceName != null && iconImageResourceName.isNotEmpty()) {

            // The match ignores case but uses equals, so "connected_lantalix_card_old" keeps
            // square corners and only the current card icon gets the 24F radius.
            if ("connected_lantalix_card".equals(iconImageResourceName, ignoreCase = true)) {
                iconImageView.cornerRadius = 24F
            }
            iconImageView.setImageResource(getDrawableForIcon(iconImageResourceName))
        }

        // The ignore button's size 14 regular font and supporting color are reapplied on every
        // data update.
        ignoreButton.setFont(TypefaceUtils.typefaceRegular, 14)
        ignoreButton.setTextColor(ContextCompat.getColor(Yapl.getActivity(), R.color.text_supporting))
    }

    /**
     * Matching is exact and case-sensitive. "Connected_Lantalix_Card" gets the 24F radius through
     * the case-insensitive check above, but it falls through here, logs an alert and shows
     * model_report_violation.
     */
    fun getDrawableForIcon(iconName: String): Int {
        when (iconName) {
            "model_report_violation" -> return R.drawable.model_report_violation
            "billing-update--yellow" -> return R.drawable.billing_update__yellow
            "inbox_freetrial" -> return R.drawable.inbox_freetrial
            "modal_free_trial" -> return R.drawable.drawer_tada
            "connected_lantalix_card_old" -> return R.drawable.connected_lantalix_card_old
            "connected_lantalix_card" -> return R.drawable.connected_lantalix_card
            "rate_the_app" -> return R.drawable.rate_the_app
            "modal_smartscan" -> return R.drawable.modal_smartscan
        }
        Yapl.logAlert("Unable to find icon resource for value '$iconName'")
        return R.drawable.model_report_violation
    }

    /**
     * Runs once after super.onViewCreated: bold 17 for the title and regular 13 for the message.
     */
    private fun applyStyle() {
        titleTextView.setFont(TypefaceUtils.typefaceBold, 17)
        messageTextView.setFont(TypefaceUtils.typefaceRegular, 13)
    }
}
