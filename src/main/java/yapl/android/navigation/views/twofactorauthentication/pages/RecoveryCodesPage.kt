/*
 * Fills the recovery codes view, but only after both this page and the base page have accepted the
 * model.
 */
package yapl.android.navigation.views.twofactorauthentication.pages

import android.view.View
import android.widget.TextView
import org.me.mobiexpensifyg.adhoc.R
import yapl.android.navigation.views.twofactorauthentication.TwoFactorAuthenticationSetupViewController

/**
 * Shows the recovery codes of the model's "recoveryCodes" list, one a line.
 */
class RecoveryCodesPage(view: View, controller: TwoFactorAuthenticationSetupViewController) :
    TwoFactorAuthPageView(view, controller) {

    private val recoveryCodesTextView: TextView = view.findViewById(R.id.twofa_recovery_codes_text)

    override fun setModel(model: Map<String, Any?>): Boolean {
        // A model whose recoveryCodes is missing or not a list is refused before the base class
        // sets any text, so the message and button keep their earlier text.
        val recoveryCodes = model["recoveryCodes"] as? List<*> ?: return false
        if (!super.setModel(model)) return false

        recoveryCodesTextView.text = recoveryCodes.joinToString("\n")
        return true
    }
}
