/*
 * Shows a titled number field and reports its value to a script callback when editing ends.
 * Leaving the field sends the parsed value, and the keyboard's Done action clears focus, which
 * sends the value through that same path. onValueChangedCallback has to be assigned before the
 * user edits for the value to reach the script.
 */
package yapl.android.navigation.views.listpages.viewholders

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.misc.KeyboardUtils
import yapl.android.navigation.views.expensepage.viewholders.ListBaseViewHolder
import yapl.js.jscnative.JSCFunction

class GenericNumberInputViewHolder(itemView: View): ListBaseViewHolder(itemView) {

    var titleTextView: TextView
    var numberInputTextView: EditText

    /**
     * Assigned from outside after binding and read only when focus is lost.
     */
    var onValueChangedCallback: JSCFunction? = null

    init {
        titleTextView =  itemView.findViewById<TextView>(R.id.title_text)
        numberInputTextView =  itemView.findViewById<EditText>(R.id.number_input_view)
        bindEvents()
    }

    private fun bindEvents() {
        numberInputTextView.onFocusChangeListener = View.OnFocusChangeListener { view, focused ->
            if (!focused) {
                // Runs only when focus is lost. Empty text is sent as 0, and "42" is sent as 42; a
                // number past the Int range, such as "3000000000", is sent as it is, and text that
                // is no number as 0.
                Yapl.callJSFunction(onValueChangedCallback, if (numberInputTextView.text.isEmpty()) 0 else numberInputTextView.text.toString().toDoubleOrNull() ?: 0)
            }
        }
        // Done clears focus, which fires the focus listener above and sends the value, and then
        // the keyboard is hidden.
        numberInputTextView.setOnEditorActionListener(TextView.OnEditorActionListener({ _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Dismiss keyboard
                numberInputTextView.clearFocus()
                KeyboardUtils.hideKeyboard(numberInputTextView)
                // Returning true consumes Done. Any other action returns false and is left to the
                // default handling.
                return@OnEditorActionListener true
            }
            false
        }))
    }
}
