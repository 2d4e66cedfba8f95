/*
 * Shows a message and a code field, and enables the submit button only when the code has exactly
 * six characters. setModel fills the texts and attaches the length watcher. The controller reads
 * the entered code through getValidateCode when this step is shown and its callback runs.
 */
package yapl.android.navigation.views.cardreplacementstep.pages

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import yapl.android.Yapl
import yapl.android.navigation.views.cardreplacementstep.CardReplacementStepViewController
import yapl.android.navigation.views.listpages.ListPagesStyler
import org.me.mobiexpensifyg.adhoc.R

class ConfirmationPage(view: View, cardReplacementController: CardReplacementStepViewController) :
    CardReplacementStepPageView(
        view, cardReplacementController
    ) {

    private val stepMessageTextView: TextView = view.findViewById(R.id.confirmation_message)
    private val validateInputEditText: TextInputEditText =
        view.findViewById(R.id.card_replacement_page_edit_text)

    init {
        ListPagesStyler.styleStepMessage(this.stepMessageTextView)
    }

    override fun setModel(model: Map<String, Any?>): Boolean {
        // Extract model
        val stepMessage = model["stepMessage"] as? String
        val nextButtonText = model["nextButtonText"] as? String

        // Sanity check for model
        if (stepMessage == null || nextButtonText == null) {
            Yapl.logInfo("ConfirmationPage model incomplete. Model: $model")
            return false
        }

        // Set model
        this.stepMessageTextView.text = stepMessage
        this.submitButton.text = nextButtonText
        validateInputEditText.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    // The length check runs after every edit: 12345 leaves the button disabled,
                    // and 123456 enables it.
                    this@ConfirmationPage.submitButton.isEnabled =
                        editable.toString().length == 6
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }
            }
        )
        return true
    }

    fun getValidateCode(): Int {
        // The text is parsed as a whole decimal Int, so leading zeros are dropped: 012345 becomes
        // 12345.
        return validateInputEditText.text.toString().toInt()
    }

}
