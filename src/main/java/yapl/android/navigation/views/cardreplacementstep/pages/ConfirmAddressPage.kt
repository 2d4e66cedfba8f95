/*
 * Shows a message, instructions and an address form, and flushes the form's data when the
 * controller is about to submit. setModel fills the address view first, then checks the required
 * texts. It also installs a touch handler that dismisses the keyboard. The controller calls
 * saveDataBeforeSubmission from its sendCallback when this step is shown.
 */
package yapl.android.navigation.views.cardreplacementstep.pages

import android.view.View
import android.widget.TextView
import yapl.android.Yapl
import yapl.android.misc.KeyboardUtils
import yapl.android.navigation.views.addressverification.AddressItem
import yapl.android.navigation.views.addressverification.AddressVerificationView
import yapl.android.navigation.views.cardreplacementstep.CardReplacementStepViewController
import yapl.android.navigation.views.listpages.ListPagesStyler
import org.me.mobiexpensifyg.adhoc.R

class ConfirmAddressPage(view: View, cardReplacementController: CardReplacementStepViewController) :
    CardReplacementStepPageView(
    view, cardReplacementController
) {

    private val stepMessageTextView: TextView = view.findViewById(R.id.confirmation_message)
    private val stepInstructionTextView: TextView = view.findViewById(R.id.message_instructions)
    private val addressValidationView: AddressVerificationView = view.findViewById(R.id.address_View)

    init {
        ListPagesStyler.styleStepMessage(this.stepMessageTextView)
        ListPagesStyler.styleStepMessage(this.stepInstructionTextView)
    }

    override fun setModel(model: Map<String, Any?>): Boolean {
        // Extract model
        val stepMessage = model["stepMessage"] as? String
        val instructionMessage = model["instructions"] as? String
        val nextButtonText = model["nextButtonText"] as? String
        // A missing or wrongly typed address falls back to an empty map, so the address view
        // always gets a model.
        val addressData = model["addressData"] as? Map<String, String> ?: HashMap()
        val addressModel = AddressItem(addressData)

        // This runs before the sanity check, so the form is filled even when setModel then returns
        // false.
        this.addressValidationView.updateModel(addressModel)


        // Sanity check for model
        if (stepMessage == null || nextButtonText == null || instructionMessage == null) {
            Yapl.logInfo("ConfirmationPage model incomplete. Model: $model")
            return false
        }

        // Set model
        this.stepMessageTextView.text = stepMessage
        this.stepInstructionTextView.text = instructionMessage
        this.submitButton.text = nextButtonText
        // Touching the page outside the inputs hides the keyboard and clears input focus. The
        // event is then passed on to the view's own onTouchEvent, so normal touch handling still
        // happens; a null view counts as handled.
        view.setOnTouchListener{ clickedView, motionEvent ->
            KeyboardUtils.hideKeyboard(clickedView)
            addressValidationView.unFocusAllInputs()
            clickedView?.onTouchEvent(motionEvent) ?: true
        }
        return true
    }

    /**
     * Lets the address view commit its field values before the controller sends its callback.
     */
    fun saveDataBeforeSubmission(): Map<String, String> {
        return addressValidationView.saveDataBeforeSubmission()
    }
}
