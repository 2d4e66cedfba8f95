/*
 * Base row for an amount field: a title plus an AmountEditText whose text and focus changes are
 * forwarded to JS callbacks. The receipt-button row subclasses it and reuses this wiring.
 * setReadonly restyles the input and decides whether it accepts edits.
 */
package yapl.android.navigation.views.expensepage.viewholders

import android.view.View
import android.widget.TextView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.navigation.views.custom.AmountEditText
import yapl.android.navigation.views.expensepage.ExpensePagesStyler
import yapl.js.jscnative.JSCFunction

open class GenericAmountInputFieldViewHolder(itemView: View): ListBaseViewHolder(itemView) {
    lateinit var titleTextView: TextView
    lateinit var amountEditText: AmountEditText
    /**
     * Both callbacks are read when the event fires, so they can be set after construction.
     */
    var onFocusChangedCallback: JSCFunction? = null
    var onTextChangedCallback: JSCFunction? = null

    init {
        titleTextView = itemView.findViewById(R.id.text_view)
        amountEditText = itemView.findViewById(R.id.amount_edit_text)

        amountEditText.setAmountEditTextListener(object : AmountEditText.AmountEditTextListener {

            override fun onTextChange(text: String) {
                Yapl.callJSFunction(onTextChangedCallback, text)
            }

            override fun onFocusChange(isFocused: Boolean, text: String) {
                Yapl.callJSFunction(onFocusChangedCallback, isFocused, text)
            }
        })

        ExpensePagesStyler.styleRow(this)
        ExpensePagesStyler.styleFieldTitle(titleTextView)
    }

    /**
     * The field is enabled only when it is not read-only and is editable. For example, (false,
     * true) enables it, while (true, true) and (false, false) disable it. Styling is reapplied on
     * every call before the enabled state is set.
     */
    fun setReadonly(isReadonly: Boolean, isEditable: Boolean) {
        ExpensePagesStyler.styleAmountFieldInput(amountEditText.textField, amountEditText.prefixLabel)
        amountEditText.textField.isEnabled = !isReadonly && isEditable
    }
}
