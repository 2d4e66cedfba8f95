/*
 * Builds an address form at run time from an AddressItem: updateModel lays out one Material text
 * input per field, hinted with the field name and prefilled with its value, and keeps each input
 * under its field name. saveDataBeforeSubmission reads those inputs back into the same item.
 */
package yapl.android.navigation.views.addressverification

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * An address form: one labelled input per field of its AddressItem. Edits are written back to the
 * item by saveDataBeforeSubmission.
 */
class AddressVerificationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var model = AddressItem(HashMap())
    private val inputs = LinkedHashMap<String, EditText>()

    init {
        orientation = VERTICAL
    }

    fun updateModel(addressItem: AddressItem) {
        model = addressItem
        // Views and inputs are cleared first, so calling updateModel again replaces the form
        // instead of adding to it.
        removeAllViews()
        inputs.clear()
        for ((name, value) in addressItem.fields) {
            val inputLayout = TextInputLayout(context)
            val input = TextInputEditText(inputLayout.context)
            input.setText(value)
            inputLayout.addView(input)
            inputLayout.hint = name
            addView(inputLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            inputs[name] = input
        }
    }

    fun unFocusAllInputs() {
        for (input in inputs.values) {
            input.clearFocus()
        }
    }

    /**
     * Returns the address as the user left it.
     */
    fun saveDataBeforeSubmission(): Map<String, String> {
        for ((name, input) in inputs) {
            model.fields[name] = input.text.toString()
        }
        // The item given to updateModel is changed in place and its own map is returned, in the
        // field order it came with; before any updateModel call the map is empty.
        return model.fields
    }
}
