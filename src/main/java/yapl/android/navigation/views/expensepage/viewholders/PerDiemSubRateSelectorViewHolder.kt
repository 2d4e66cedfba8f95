/*
 * Per diem sub-rate row: a selector showing the chosen sub-rate, a quantity field and a delete
 * button. Taps and edits are handed to the JS callbacks the delegate sets on every bind.
 */
package yapl.android.navigation.views.expensepage.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.navigation.views.custom.AmountEditText
import yapl.android.navigation.views.expensepage.ExpensePagesStyler
import yapl.js.jscnative.JSCFunction

class PerDiemSubRateSelectorViewHolder(itemView: View) : ListBaseViewHolder(itemView) {

    private val subRateSelectorContainer: View = itemView.findViewById(R.id.sub_rate_selector_container)
    val subRateSelectorTitleText: TextView = itemView.findViewById(R.id.sub_rate_selector_title)
    val subRateSelectorValueText: TextView = itemView.findViewById(R.id.sub_rate_selector_value)
    private val subRateSelectorArrow: ImageView = itemView.findViewById(R.id.sub_rate_selector_arrow)
    val subRateQuantityTitleText: TextView = itemView.findViewById(R.id.sub_rate_quantity_title)
    val subRateQuantityEditText: AmountEditText = itemView.findViewById(R.id.sub_rate_quantity_edit_text)
    val deleteButton: View = itemView.findViewById(R.id.delete_button)

    /**
     * All four callbacks start null. The delegate sets them on bind, and the listeners below read
     * them at event time.
     */
    private var onDeleteTapCallback: JSCFunction? = null
    private var onQuantityFocusChangedCallback: JSCFunction? = null
    private var onQuantityTextChangedCallback: JSCFunction? = null
    private var onSubRateSelectorTapCallback: JSCFunction? = null

    init {
        // The whole selector container is the tap target, not just its value text or arrow.
        subRateSelectorContainer.setOnClickListener {
            Yapl.callJSFunction(onSubRateSelectorTapCallback)
        }
        deleteButton.setOnClickListener {
            Yapl.callJSFunction(onDeleteTapCallback)
        }
        // Quantities are whole numbers.
        subRateQuantityEditText.setDecimalPlaces(0)
        // Text changes and focus changes go to separate callbacks. The focus callback gets the
        // flag and the text, for example (false, "3") when the user leaves the field holding
        // quantity 3.
        subRateQuantityEditText.setAmountEditTextListener(object : AmountEditText.AmountEditTextListener {
            override fun onTextChange(text: String) {
                Yapl.callJSFunction(onQuantityTextChangedCallback, text)
            }

            override fun onFocusChange(isFocused: Boolean, text: String) {
                Yapl.callJSFunction(onQuantityFocusChangedCallback, isFocused, text)
            }
        })

        ExpensePagesStyler.styleRow(this)
        ExpensePagesStyler.styleFieldTitle(subRateSelectorTitleText)
        ExpensePagesStyler.styleFieldText(subRateSelectorValueText)
        ExpensePagesStyler.styleSelectorArrow(subRateSelectorArrow, false)
        ExpensePagesStyler.styleFieldTitle(subRateQuantityTitleText)
        // The quantity field, including its prefix label, uses the same styling as an amount
        // input.
        ExpensePagesStyler.styleAmountFieldInput(subRateQuantityEditText.textField, subRateQuantityEditText.prefixLabel)
    }

    /**
     * Each setter only stores the function. Nothing is called until the user acts on the row.
     */
    fun setOnDeleteTapCallback(callback: JSCFunction?) {
        onDeleteTapCallback = callback
    }

    fun setOnQuantityFocusChangedCallback(callback: JSCFunction?) {
        onQuantityFocusChangedCallback = callback
    }

    fun setOnQuantityTextChangedCallback(callback: JSCFunction?) {
        onQuantityTextChangedCallback = callback
    }

    fun setOnSubRateSelectorTapCallback(callback: JSCFunction?) {
        onSubRateSelectorTapCallback = callback
    }
}
