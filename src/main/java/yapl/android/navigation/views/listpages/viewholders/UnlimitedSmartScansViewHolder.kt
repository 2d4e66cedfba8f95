/*
 * Holds the views of the unlimited SmartScans offer: a title, a message and an upgrade button that
 * calls the callback last given to setOnUpgradeButtonTapCallback.
 */
package yapl.android.navigation.views.listpages.viewholders

import android.view.View
import android.widget.Button
import android.widget.TextView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.navigation.views.expensepage.viewholders.ListBaseViewHolder
import yapl.js.jscnative.JSCFunction

class UnlimitedSmartScansViewHolder(itemView: View) : ListBaseViewHolder(itemView) {
    val titleTextView: TextView = itemView.findViewById(R.id.title_text)
    val messageTextView: TextView = itemView.findViewById(R.id.message_text)
    val upgradeButton: Button = itemView.findViewById(R.id.action_button)

    private var onUpgradeButtonTapCallback: JSCFunction? = null

    init {
        upgradeButton.setOnClickListener {
            Yapl.callJSFunction(onUpgradeButtonTapCallback)
        }
    }

    fun setOnUpgradeButtonTapCallback(callback: JSCFunction?) {
        onUpgradeButtonTapCallback = callback
    }
}
