/*
 * A tap on the page's button sends the current text of both fields to the controller, instead of
 * making the argument-free call the base page makes.
 */
package yapl.android.navigation.views.twofactorauthentication.pages

import android.view.View
import android.widget.EditText
import org.me.mobiexpensifyg.adhoc.R
import yapl.android.navigation.views.twofactorauthentication.TwoFactorAuthenticationSetupViewController

/**
 * Asks for a new password twice and hands both to the script.
 */
class SetPasswordPage(view: View, controller: TwoFactorAuthenticationSetupViewController) :
    TwoFactorAuthPageView(view, controller) {

    private val passwordEditText: EditText = view.findViewById(R.id.twofa_password_edit_text)
    private val confirmPasswordEditText: EditText = view.findViewById(R.id.twofa_confirm_password_edit_text)

    override fun nextPageButtonTapped() {
        // The fields are not compared here: both texts, empty ones included, go to sendCallback as
        // they stand, through its named password parameters.
        twoFactorAuthenticationSetupViewController.sendCallback(
            password = passwordEditText.text.toString(),
            confirmPassword = confirmPasswordEditText.text.toString()
        )
    }
}
