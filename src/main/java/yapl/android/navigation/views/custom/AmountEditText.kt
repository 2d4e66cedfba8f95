/*
 * Validates every edit against a pattern built from decimalPlaces and allowNegativeValues, and
 * sets the keyboard type from the same two settings. lastValidText holds the last accepted text,
 * so a rejected edit is rolled back to it. isUpdatingText marks text set by the view itself, so
 * those changes skip validation and are not reported to the listener.
 */
package yapl.android.navigation.views.custom

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import yapl.android.misc.KotlinUtils

/**
 * An amount field: a currency label followed by a numeric text field that accepts at most
 * decimalPlaces digits after the decimal point, and a leading minus only when
 * allowNegativeValues. Typing (text changed while the field has focus) and focus changes go to
 * the AmountEditTextListener; amounts set through updateAmount or by a bind do not.
 */
class AmountEditText : LinearLayout {

    interface AmountEditTextListener {
        fun onTextChange(text: String)
        fun onFocusChange(isFocused: Boolean, text: String)
    }

    val prefixLabel: TextView
    val textField: EditText

    var decimalPlaces: Int = 2
        /**
         * Renamed for the JVM because the setDecimalPlaces function below has the same signature
         * as this setter.
         */
        @JvmName("setDecimalPlacesValue") set(value) {
            field = value
            updateInputType()
        }

    var allowNegativeValues: Boolean = false
        set(value) {
            field = value
            updateInputType()
        }

    private var listener: AmountEditTextListener? = null
    private var lastValidText = ""
    /**
     * True only while setTextSilently runs; setText calls afterTextChanged at once, and without
     * this guard a rollback would validate itself again.
     */
    private var isUpdatingText = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        prefixLabel = TextView(context)
        addView(prefixLabel, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        textField = EditText(context)
        textField.background = null
        textField.setSingleLine(true)
        addView(textField, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        // Property setters do not run for initial values, so the input type is set here once the
        // field exists.
        updateInputType()

        textField.addTextChangedListener(object : KotlinUtils.TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                if (isUpdatingText) return
                val text = s?.toString() ?: ""
                // With decimalPlaces 2, typing a third decimal turns "12.34" into "12.345", which
                // fails and is replaced by "12.34".
                if (!isValidAmount(text)) {
                    // Input that is not an amount is taken back.
                    setTextSilently(lastValidText)
                    // Moves the cursor to the end of the restored text so typing continues after
                    // it.
                    textField.setSelection(lastValidText.length)
                    return
                }
                lastValidText = text
                // Only changes made while the field has focus are reported.
                if (textField.hasFocus()) listener?.onTextChange(text)
            }
        })
        textField.setOnFocusChangeListener { _, hasFocus ->
            listener?.onFocusChange(hasFocus, textField.text.toString())
        }
    }

    fun setDecimalPlaces(decimalPlaces: Int) {
        this.decimalPlaces = decimalPlaces
    }

    fun setAmountEditTextListener(listener: AmountEditTextListener) {
        this.listener = listener
    }

    fun updateAmount(currencyLabel: String, amount: String) {
        prefixLabel.text = currencyLabel
        if (textField.text.toString() != amount) {
            setTextSilently(amount)
        }
        // The given amount becomes the rollback target even when the field already showed it.
        lastValidText = amount
    }

    private fun setTextSilently(text: String) {
        isUpdatingText = true
        textField.setText(text)
        isUpdatingText = false
    }

    private fun isValidAmount(text: String): Boolean {
        val sign = if (allowNegativeValues) "-?" else ""
        // With decimalPlaces 2 and negatives allowed the pattern is -?\d*([.,]\d{0,2})? and must
        // match the whole text: "", "-", "12," and "-3.25" pass, "1.234" and "1-2" fail. With
        // decimalPlaces 0 no separator is accepted.
        val decimals = if (decimalPlaces > 0) "([.,]\\d{0,$decimalPlaces})?" else ""
        return text.matches(Regex("$sign\\d*$decimals"))
    }

    private fun updateInputType() {
        var inputType = InputType.TYPE_CLASS_NUMBER
        // The decimal and signed flags are added only when the pattern accepts a separator or a
        // minus, so the keyboard offers what validation allows.
        if (decimalPlaces > 0) inputType = inputType or InputType.TYPE_NUMBER_FLAG_DECIMAL
        if (allowNegativeValues) inputType = inputType or InputType.TYPE_NUMBER_FLAG_SIGNED
        textField.inputType = inputType
    }
}
