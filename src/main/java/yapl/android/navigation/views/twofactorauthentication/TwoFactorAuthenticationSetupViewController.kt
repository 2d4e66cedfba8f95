/*
 * Drives the two-factor setup flow. transitionToPage is given a page name; it inflates the
 * matching layout, wraps it in a page class, passes it the arguments, slides it in and advances
 * the progress bar. The shouldIncludePasswordSetup flag from the view model sets whether the bar
 * has four or three states, and it shifts the step index by one. Pages report back through
 * sendCallback, which labels their data with the page type read from the visible page's id.
 */
package yapl.android.navigation.views.twofactorauthentication

import com.kofigyan.stateprogressbar.StateProgressBar

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.Yapl
import yapl.android.navigation.views.steppage.StepPageViewController
import yapl.android.navigation.views.twofactorauthentication.pages.ConfirmationPage
import yapl.android.navigation.views.twofactorauthentication.pages.RecoveryCodesPage
import yapl.android.navigation.views.twofactorauthentication.pages.SetPasswordPage
import yapl.android.navigation.views.twofactorauthentication.pages.Setup2FAPage
import yapl.android.navigation.views.twofactorauthentication.pages.TwoFactorAuthPageView

class TwoFactorAuthenticationSetupViewController : StepPageViewController() {
    // Whether the flow starts with the password setup page; without it the
    // progress bar has one state less.
    private var shouldIncludePasswordSetup = true

    /**
     *  We make the assumption that the order here is always SET_PASSWORD,
     *  RECOVERY_CODES, SETUP_2FA, CONFIRMATION. If we want to add different
     *  orderings or different pages we'll need to change this into something
     *  more custom
     */
    enum class TwoFactorAuthPage {
        SET_PASSWORD,
        RECOVERY_CODES,
        SETUP_2FA,
        CONFIRMATION,
    }

    // Maps the id of the page currently shown to its page type
    private val currentPageType: TwoFactorAuthPage?
        get() = when (currentPageView?.id) {
            R.id.twofa_page_set_password -> TwoFactorAuthPage.SET_PASSWORD
            R.id.twofa_page_recovery_codes -> TwoFactorAuthPage.RECOVERY_CODES
            R.id.twofa_page_setup_2fa -> TwoFactorAuthPage.SETUP_2FA
            R.id.twofa_page_confirmation -> TwoFactorAuthPage.CONFIRMATION
            else -> null
        }

    override fun getName(): String {
        return "TwoFactorAuthenticationSetupView"
    }

    override fun setViewModel(viewModel: Map<String, Any?>): Boolean {
        // A missing or non-Boolean flag returns false, even though the parent may already have
        // stored the callback.
        if(!super.setViewModel(viewModel)) return false
        val shouldIncludePasswordSetup = viewModel["shouldIncludePasswordSetup"] as? Boolean ?: return false

        this.shouldIncludePasswordSetup = shouldIncludePasswordSetup
        // The parent's setViewModel may already have run this override with the old flag, so it
        // runs again with the new value.
        this.setupProgressBar()
        return true
    }

    override fun setupProgressBar() {
        super.setupProgressBar()
        if (shouldIncludePasswordSetup) {
            stateProgressBar?.setMaxStateNumber(StateProgressBar.StateNumber.FOUR)
            stateProgressBar?.setStateDescriptionData(arrayOf("Password", "Recovery", "Verify", "Done"))
        } else {
            stateProgressBar?.setMaxStateNumber(StateProgressBar.StateNumber.THREE)
            stateProgressBar?.setStateDescriptionData(arrayOf("Recovery", "Verify", "Done"))
        }
    }

    /**
     * Same routing as the parent: only "transitionToPage" is handled, and any other name returns
     * false.
     */
    override fun invokeViewMethod(method: String, arguments: Map<String, Any?>): Any? {
        var ret = false
        when (method) {
            "transitionToPage" -> {
                ret = transitionToPage(arguments)
            }
            else -> {
                Yapl.logInfo("Unable to invoke method named: $method")
            }
        }

        return ret
    }

    override fun transitionToPage(arguments: Map<String, Any?>): Boolean {
        val pageName = arguments["page"] as? String ?: return false
        val nextPageType: TwoFactorAuthPage
        try {
            // valueOf throws for any name that is not an exact, case-sensitive constant name; that
            // case is logged and returns false.
            nextPageType = TwoFactorAuthPage.valueOf(pageName)
        } catch (err: Exception) {
            Yapl.logInfo("TwoFactorAuth: Could not initialize page of type $pageName")
            return false
        }
        val nextPageView = newPageView(nextPageType)
        // setModel runs before the holder check, so the page is inflated and filled even if the
        // transition is then abandoned.
        if (!nextPageView.setModel(arguments)) return false
        if (this.currentPageViewHolder == null) {
            Yapl.logInfo("TwoFactorAuth: currentPageViewHolder was null")
            return false
        }
        // currentPageView is read before the new page is added, so it is still the outgoing page;
        // it is null for the first page, which transitionPages adds directly.
        this.transitionPages(currentPageView, nextPageView.view)

        // The ordinal is used as an index into StateNumber.values(). For example, SETUP_2FA has
        // ordinal 2, and without password setup it becomes 1, matching the shorter bar.
        var nextProgress = nextPageType.ordinal
        if (!shouldIncludePasswordSetup) {
            nextProgress -= 1
        }

        stateProgressBar?.setCurrentStateNumber(StateProgressBar.StateNumber.values()[nextProgress])

        return true
    }

    private fun newPageView(pageType: TwoFactorAuthPage): TwoFactorAuthPageView {
        val layoutId = when (pageType) {
            TwoFactorAuthPage.SET_PASSWORD -> R.layout.two_factor_page_set_password
            TwoFactorAuthPage.RECOVERY_CODES -> R.layout.two_factor_page_recovery_codes
            TwoFactorAuthPage.SETUP_2FA -> R.layout.two_factor_page_setup_2fa
            TwoFactorAuthPage.CONFIRMATION -> R.layout.two_factor_page_confirmation
        }

        // Inflated with the holder's layout params but not attached; transitionPages adds it to
        // the holder.
        val pageView = layoutInflater.inflate(layoutId, currentPageViewHolder, false)

        // Each page gets this controller, through which it can call sendCallback.
        return when (pageType) {
            TwoFactorAuthPage.SET_PASSWORD -> SetPasswordPage(pageView, this)
            TwoFactorAuthPage.RECOVERY_CODES -> RecoveryCodesPage(pageView, this)
            TwoFactorAuthPage.SETUP_2FA -> Setup2FAPage(pageView, this)
            TwoFactorAuthPage.CONFIRMATION -> ConfirmationPage(pageView, this)
        }
    }

    // Sends the current page type and the entered values to the JS callback
    fun sendCallback(confirmationCode: String? = null, password: String? = null, confirmPassword: String? = null) {
        // Null arguments are replaced with fixed error strings, so the JS function always receives
        // a page label plus three strings.
        val page = currentPageType

        Yapl.callJSFunction(
                callback,
                "$page",
                confirmationCode ?: "Confirmation code error",
                password ?: "Password error",
                confirmPassword ?: "Confirm password error"
        )
    }
}
