/*
 * Holds the views of a menu section header: its title and an action icon at its end. A tap on the
 * icon calls the callback last given to setOnActionButtonPressedCallback.
 */
package yapl.android.navigation.views.listpages.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.navigation.views.expensepage.viewholders.ListBaseViewHolder
import yapl.js.jscnative.JSCFunction

class MenuSectionHeaderViewHolder(itemView: View) : ListBaseViewHolder(itemView) {
    val titleTextView: TextView = itemView.findViewById(R.id.title_text)
    val actionIcon: ImageView = itemView.findViewById(R.id.icon_iv)

    private var onActionButtonPressedCallback: JSCFunction? = null

    init {
        actionIcon.setOnClickListener {
            Yapl.callJSFunction(onActionButtonPressedCallback)
        }
    }

    fun setOnActionButtonPressedCallback(callback: JSCFunction?) {
        onActionButtonPressedCallback = callback
    }
}
