/*
 * Holds the views of one policy row: a name, an icon, a text action button and an optional
 * trailing arrow. Tapping either the icon or the name calls onIconSelectedCallback, and tapping
 * the action text calls onActionSelectedCallback. Both callbacks are read at click time, so they
 * can be set while binding. Setting shouldShowArrowIcon shows or hides the arrow and changes the
 * button's right padding together.
 */
package yapl.android.navigation.views.listpages.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.misc.ExpensiconUtils
import yapl.android.misc.setIsHidden
import yapl.android.navigation.views.expensepage.viewholders.ListBaseViewHolder
import yapl.js.jscnative.JSCFunction

class PolicyViewHolder(itemView: View) : ListBaseViewHolder(itemView) {

    var policyNameTextView: TextView
    var policyIconImageView: ImageView
    var policyActionButton: TextView
    var arrowIconImageView: ImageView

    /**
     * Right padding, in pixels, that the action button gets while the arrow is shown.
     */
    private var actionArrowButtonSpacing: Int = 40

    var onIconSelectedCallback: JSCFunction? = null
    var onActionSelectedCallback: JSCFunction? = null

    var shouldShowArrowIcon: Boolean = false
        set(showArrow: Boolean) {
            field = showArrow
            arrowIconImageView.visibility = if (showArrow) View.VISIBLE else View.GONE
            // Only the right padding changes: 40 when the arrow is shown and 0 when it is hidden.
            // The other three sides keep their current values.
            policyActionButton.setPadding(policyActionButton.paddingLeft,
                                            policyActionButton.paddingTop,
                                            if (showArrow) actionArrowButtonSpacing else 0,
                                            policyActionButton.paddingBottom)
        }

    init {
        policyNameTextView = itemView.findViewById(R.id.policy_name_text)
        policyIconImageView = itemView.findViewById(R.id.policy_icon_image)
        policyActionButton = itemView.findViewById(R.id.policy_action_button)

        arrowIconImageView = itemView.findViewById(R.id.policy_row_arrow)
        // The property setter does not run for the default value of shouldShowArrowIcon, so the
        // arrow's starting hidden state has to be set directly here.
        arrowIconImageView.setIsHidden(true)

        // The icon and the name share one callback, so a tap on either area behaves the same way.
        policyIconImageView.setOnClickListener {
            Yapl.callJSFunction(onIconSelectedCallback)
        }
        policyNameTextView.setOnClickListener {
            Yapl.callJSFunction(onIconSelectedCallback)
        }

        policyActionButton.setOnClickListener {
            Yapl.callJSFunction(onActionSelectedCallback)
        }
    }

    fun setActionButtonText(text: String) {
        policyActionButton.text = text
        // Every call also resets the text color to the supporting color, resolved through the
        // activity returned by Yapl.getActivity().
        policyActionButton.setTextColor(ContextCompat.getColor(Yapl.getActivity(), R.color.text_supporting))
    }

    fun setPolicyIcon(name: String) {
        policyIconImageView.setImageDrawable(ExpensiconUtils.getPolicyTypeSelectorIcon(name))
    }
}
