/*
 * Shows a modal that asks for a six-character code. The confirm button is enabled only when
 * exactly six characters have been entered. updateModalData must run after onViewCreated has found
 * the views. It connects the confirm button to the JavaScript callback named in the data map,
 * passing the entered text parsed as an Int.
 */
package yapl.android.navigation.views.modals

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import org.me.mobiexpensifyg.adhoc.R
import yapl.android.Yapl
import yapl.android.misc.TypefaceUtils
import yapl.js.jscnative.JSCFunction

class ValidateCodeModalViewController : BaseModalViewController() {
    private lateinit var confirmButton: Button
    private lateinit var titleTextView: TextView
    private lateinit var validateEditText: EditText
    override fun getName(): String { return "ValidateCodeModalViewController" }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        confirmButton = view.findViewById(R.id.validate_code_modal_confirm_button)
        titleTextView = view.findViewById(R.id.validate_code_modal_title_text)
        titleTextView.typeface = TypefaceUtils.getTypefaceBold()
        validateEditText = view.findViewById(R.id.validate_code_modal_page_edit_text)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The base class handles the view model first. Only an unhandled model that has a "data" entry
     * reaches updateModalData.
     */
    override fun setViewModel(viewModel: Map<String, Any>): Boolean {
        if (super.setViewModel(viewModel)) { return true }
        if (viewModel.containsKey("data")) {
            updateModalData(viewModel["data"] as Map<String, Any>)
            return true
        }
        return false
    }

    fun updateModalData(data: Map<String, Any>) {
        // The cast is nullable, so a missing or mistyped callback gives null, and that null is
        // passed on to Yapl.callJSFunction.
        val callback = data["confirmButtonClickCallback"] as? JSCFunction
        confirmButton.setOnClickListener {
            // The text is read at click time, not when the listener is set, so the current
            // contents are always what gets sent.
            Yapl.callJSFunction(callback, validateEditText.text.toString().toInt())
        }
        // The code is complete once six characters are entered
        validateEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The check is an exact length match, so five or seven characters both disable the
                // button.
                confirmButton.isEnabled = s.toString().length == 6
            }
            override fun beforeTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
    }

    override fun getLayoutResource(): Int { return R.layout.validate_code_modal }

}
