/*
 * Row holding one button; a press calls onButtonPressedCallback.
 */
package yapl.android.navigation.views.expensepage.viewholders

import android.view.View
import android.widget.Button

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.navigation.views.expensepage.ExpensePagesStyler
import yapl.android.navigation.views.listpages.ListPagesStyler
import yapl.js.jscnative.JSCFunction

class GenericSingleButtonViewHolder(itemView: View) : ListBaseViewHolder(itemView) {

    val button: Button = itemView.findViewById(R.id.button)

    var onButtonPressedCallback: JSCFunction? = null

    init {
        // The listener reads onButtonPressedCallback when the press happens, so a delegate can
        // replace the callback on each bind without registering a new listener. The field starts
        // null, and that null is passed on unchanged.
        button.setOnClickListener {
            Yapl.callJSFunction(onButtonPressedCallback)
        }
        ExpensePagesStyler.styleRow(this)
        ListPagesStyler.styleGenericSingleButton(button)
    }
}
