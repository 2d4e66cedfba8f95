package yapl.android.navigation.views.twofactorauthentication.pages

import android.view.View
import yapl.android.navigation.views.twofactorauthentication.TwoFactorAuthenticationSetupViewController

/**
 * The last page: tells the user two-factor authentication is on.
 */
class ConfirmationPage(view: View, controller: TwoFactorAuthenticationSetupViewController) :
    TwoFactorAuthPageView(view, controller)
