package yapl.android.navigation.views.twofactorauthentication.pages

import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.me.mobiexpensifyg.adhoc.R
import yapl.android.misc.KotlinUtils
import yapl.android.navigation.views.twofactorauthentication.TwoFactorAuthenticationSetupViewController

/**
 * Shows the secret key to enter in an authenticator app and asks for the six-digit code it then
 * shows; the button is enabled once six characters are entered and hands the code to the script.
 */
class Setup2FAPage(view: View, controller: TwoFactorAuthenticationSetupViewController) :
    TwoFactorAuthPageView(view, controller) {

    private val secretKeyTextView: TextView = view.findViewById(R.id.twofa_secret_key_text)
    private val codeEditText: EditText = view.findViewById(R.id.twofa_code_edit_text)

    override fun setModel(model: Map<String, Any?>): Boolean {
        val secretKey = model["secretKey"] as? String ?: return false
        if (!super.setModel(model)) return false

        secretKeyTextView.text = secretKey
        submitButton.isEnabled = false
        codeEditText.addTextChangedListener(object : KotlinUtils.TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                submitButton.isEnabled = s.toString().length == 6
            }
        })
        return true
    }

    override fun nextPageButtonTapped() {
        twoFactorAuthenticationSetupViewController.sendCallback(confirmationCode = codeEditText.text.toString())
    }
}
