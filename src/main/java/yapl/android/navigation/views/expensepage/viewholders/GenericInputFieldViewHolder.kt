/*
 * Titled one-line text field. What the user types, and the field gaining or losing focus, go to
 * the JS callbacks the owner sets on every bind. keyboardType picks the kind of keyboard,
 * hasViolation colours the line under the field and readonly stops editing.
 */
package yapl.android.navigation.views.expensepage.viewholders

import android.text.Editable
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.misc.KotlinUtils
import yapl.android.navigation.views.expensepage.ExpensePagesStyler
import yapl.js.jscnative.JSCFunction

open class GenericInputFieldViewHolder(itemView: View) : ListBaseViewHolder(itemView) {

    val titleTextView: TextView = itemView.findViewById(R.id.text_view)
    val editText: EditText = itemView.findViewById(R.id.edit_text)
    private val highlightView: View = itemView.findViewById(R.id.highlight_view)

    /**
     * Read when the event fires, so they can be set after construction.
     */
    var onFocusChangedCallback: JSCFunction? = null
    var onTextChangedCallback: JSCFunction? = null

    /**
     * "email" or "number" (with a decimal point and a sign), as for the script's input elements
     * (YaplElementManager); anything else, or null, gives the plain text keyboard.
     */
    var keyboardType: String? = null
        set(value) {
            field = value
            editText.inputType = when (value) {
                "email" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                "number" -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
                else -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            }
        }

    var hasViolation: Boolean = false
        set(value) {
            field = value
            ExpensePagesStyler.styleHighlight(highlightView, value)
        }

    var readonly: Boolean = false
        set(value) {
            field = value
            editText.isEnabled = !value
            ExpensePagesStyler.styleFieldInput(editText)
        }

    init {
        editText.addTextChangedListener(object : KotlinUtils.TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                // Only the user's typing is reported: a bind sets the text while the field has no
                // focus, and must not echo it back to the previous row's callback.
                if (editText.hasFocus()) {
                    Yapl.callJSFunction(onTextChangedCallback, s.toString())
                }
            }
        })
        editText.setOnFocusChangeListener { _, hasFocus ->
            Yapl.callJSFunction(onFocusChangedCallback, hasFocus, editText.text.toString())
        }

        ExpensePagesStyler.styleRow(this)
        ExpensePagesStyler.styleFieldTitle(titleTextView)
        ExpensePagesStyler.styleFieldInput(editText)
        ExpensePagesStyler.styleHighlight(highlightView)
    }
}
