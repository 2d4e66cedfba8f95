/*
 * Runs a three-step card replacement flow: choosing a reason, confirming an address, then entering
 * a confirmation code. transitionToPage reads a page name from its arguments and builds the
 * matching page object from an inflated layout. It then lets that page load its model, swaps the
 * page in and moves the progress bar. currentPageStep keeps the page object so that sendCallback
 * can pull the address or code from it later. Pages call sendCallback from their buttons, and it
 * reports the current step and its data to the JS callback.
 */
package yapl.android.navigation.views.cardreplacementstep

import com.kofigyan.stateprogressbar.StateProgressBar
import org.json.JSONObject
import org.me.mobiexpensifyg.adhoc.R
import yapl.android.Yapl
import yapl.android.navigation.views.cardreplacementstep.pages.ChooseReasonPage
import yapl.android.navigation.views.cardreplacementstep.pages.ConfirmAddressPage
import yapl.android.navigation.views.cardreplacementstep.pages.ConfirmationPage
import yapl.android.navigation.views.steppage.StepPageView
import yapl.android.navigation.views.steppage.StepPageViewController

class CardReplacementStepViewController : StepPageViewController() {

    private var currentPageStep: StepPageView? = null

    /**
     * The declaration order matters: ordinals 0 to 2 index StateProgressBar.StateNumber values in
     * transitionToPage and line up with the three progress descriptions.
     */
    enum class ReplacementStepPage {
        CHOOSE_REASON,
        CONFIRM_ADDRESS,
        CONFIRMATION
    }

    /**
     * Maps the id of the displayed view back to a step; no current view, or any other id, gives
     * null.
     */
    private fun getCurrentPageType(): ReplacementStepPage? {
        return when (currentPageView?.id) {
            R.id.card_replacement_page_choose_reason -> ReplacementStepPage.CHOOSE_REASON
            R.id.card_replacement_page_confirm_address -> ReplacementStepPage.CONFIRM_ADDRESS
            R.id.card_replacement_page_confirmation -> ReplacementStepPage.CONFIRMATION
            else -> null
        }
    }

    override fun getName(): String {
        return "CardReplacementStepView"
    }

    override fun setupProgressBar() {
        super.setupProgressBar()
        stateProgressBar?.setMaxStateNumber(StateProgressBar.StateNumber.THREE)
        stateProgressBar?.setStateDescriptionData(arrayOf("Reason", "Address", "Complete"))
    }

    override fun transitionToPage(arguments: Map<String, Any?>): Boolean {
        // Determine page
        val pageTypeString =  arguments["page"] as? String ?: return false
        val pageType: ReplacementStepPage

        // The page argument must be an exact enum name such as CONFIRM_ADDRESS; valueOf is
        // case-sensitive and throws on anything else, which is logged and turned into false.
        try {
            pageType = ReplacementStepPage.valueOf(pageTypeString)
        } catch (e: Exception) {
            Yapl.logInfo("Card Replacement: Could not initialize page of type $pageTypeString")
            return false
        }

        // Set model for page
        val newPage = newPageView(pageType)
        // An incomplete model aborts before any transition, so the previous page stays on screen
        // and stays the current step.
        if (newPage.setModel(arguments) == false) return false

        // Create and transition to page
        if (this.currentPageViewHolder == null) {
            Yapl.logInfo("Card Replacement: currentPageViewHolder was null")
            return false
        }

        // After the swap the progress bar follows the step by ordinal, so CONFIRMATION, ordinal 2,
        // selects StateNumber.THREE, the Complete state.
        this.currentPageStep = newPage
        transitionPages(currentPageView, newPage.view)

        // Update progress bar
        this.stateProgressBar?.setCurrentStateNumber(StateProgressBar.StateNumber.values()[pageType.ordinal])

        return true
    }

    private fun newPageView(pageType: ReplacementStepPage): StepPageView {
        val resId: Int = when (pageType) {
            ReplacementStepPage.CHOOSE_REASON -> R.layout.card_replacement_page_choose_reason
            ReplacementStepPage.CONFIRM_ADDRESS -> R.layout.card_replacement_page_confirm_address
            ReplacementStepPage.CONFIRMATION -> R.layout.card_replacement_page_confirmation
        }
        // Inflated against the holder so its layout parameters apply, but not attached to it here.
        val view = layoutInflater.inflate(resId, currentPageViewHolder, false)
        return when (pageType) {
            ReplacementStepPage.CHOOSE_REASON -> ChooseReasonPage(view, this)
            ReplacementStepPage.CONFIRM_ADDRESS -> ConfirmAddressPage(view, this)
            ReplacementStepPage.CONFIRMATION -> ConfirmationPage(view, this)
        }
    }

    /**
     * The step comes from the view now shown rather than from currentPageStep; if no step matches,
     * the null step is sent as the text null.
     */
    fun sendCallback(reasonCode: String? = null) {
        // Determine current page
        val pageType = getCurrentPageType()
        var validateCode = 0
        var address: Map<String, String>? = null

        if (pageType == ReplacementStepPage.CONFIRM_ADDRESS) {
            address = (currentPageStep as? ConfirmAddressPage)?.saveDataBeforeSubmission()
        } else if(pageType == ReplacementStepPage.CONFIRMATION) {
            // Only the confirmation step carries a code; every other step sends 0.
            validateCode = (currentPageStep as? ConfirmationPage)?.getValidateCode() ?: 0
        }


        Yapl.callJSFunction(this.callback,
            pageType.toString(),
            reasonCode ?: "Reason code error",
            address?.let { JSONObject(it).toString() } ?: "",
            validateCode)
    }
}
