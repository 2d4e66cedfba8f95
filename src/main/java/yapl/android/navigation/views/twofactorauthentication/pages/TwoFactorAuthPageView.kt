package yapl.android.navigation.views.twofactorauthentication.pages

import android.view.View
import android.widget.TextView
import org.me.mobiexpensifyg.adhoc.R
import yapl.android.Yapl
import yapl.android.navigation.views.steppage.StepPageView
import yapl.android.navigation.views.twofactorauthentication.TwoFactorAuthenticationSetupViewController

/**
 * A page of the two-factor setup flow: a message and a button, both from the page's model. The
 * button reports the page (with what the page collects) to the controller, which hands it to the
 * script.
 */
open class TwoFactorAuthPageView(
    view: View,
    val twoFactorAuthenticationSetupViewController: TwoFactorAuthenticationSetupViewController
) : StepPageView(view) {

    private val stepMessageTextView: TextView = view.findViewById(R.id.confirmation_message)

    override fun setModel(model: Map<String, Any?>): Boolean {
        val stepMessage = model["stepMessage"] as? String
        val nextButtonText = model["nextButtonText"] as? String

        if (stepMessage == null || nextButtonText == null) {
            Yapl.logInfo("TwoFactorAuth page model incomplete. Model: $model")
            return false
        }

        stepMessageTextView.text = stepMessage
        submitButton.text = nextButtonText
        return true
    }

    override fun nextPageButtonTapped() {
        twoFactorAuthenticationSetupViewController.sendCallback()
    }
}
