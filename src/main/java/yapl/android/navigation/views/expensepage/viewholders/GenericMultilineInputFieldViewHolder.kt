/*
 * Titled multi-line text field (a description or comment). Typing and focus changes go to the JS
 * callbacks the owner sets on every bind. A required field shows a marker beside its title; a
 * violation colours the line under the field and shows its message below it.
 */
package yapl.android.navigation.views.expensepage.viewholders

import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.TextView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.misc.KotlinUtils
import yapl.android.navigation.views.expensepage.ExpensePagesStyler
import yapl.js.jscnative.JSCFunction

class GenericMultilineInputFieldViewHolder(itemView: View) : ListBaseViewHolder(itemView) {

    val titleTextView: TextView = itemView.findViewById(R.id.text_view)
    val editText: EditText = itemView.findViewById(R.id.edit_text)
    private val requiredIndicatorView: View = itemView.findViewById(R.id.required_indicator)
    private val highlightView: View = itemView.findViewById(R.id.highlight_view)
    private val violationMessageTextView: TextView = itemView.findViewById(R.id.violation_text_view)

    var onFocusChangedCallback: JSCFunction? = null
    var onTextChangedCallback: JSCFunction? = null

    var readonly: Boolean = false
        set(value) {
            field = value
            editText.isEnabled = !value
            ExpensePagesStyler.styleMultilineFieldInput(editText)
        }

    var required: Boolean = false
        set(value) {
            field = value
            requiredIndicatorView.visibility = if (value) View.VISIBLE else View.GONE
        }

    var hasViolation: Boolean = false
        set(value) {
            field = value
            ExpensePagesStyler.styleHighlight(highlightView, value)
            violationMessageTextView.visibility = if (value) View.VISIBLE else View.GONE
        }

    /**
     * Only sets the text; whether it shows depends on hasViolation.
     */
    var violationMessage: String = ""
        set(value) {
            field = value
            violationMessageTextView.text = value
        }

    init {
        editText.addTextChangedListener(object : KotlinUtils.TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                // Only the user's typing is reported, not the text a bind sets.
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
        ExpensePagesStyler.styleMultilineFieldInput(editText)
        ExpensePagesStyler.styleRequiredFieldIndicator(requiredIndicatorView)
        ExpensePagesStyler.styleHighlight(highlightView)
        ExpensePagesStyler.styleViolationSpecificMessage(violationMessageTextView)
    }
}
