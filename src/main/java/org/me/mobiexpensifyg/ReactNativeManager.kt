package org.me.mobiexpensifyg

import android.content.Intent
import android.os.Bundle
import com.facebook.react.ReactFragment
import com.facebook.react.ReactHost
import yapl.android.Yapl
import yapl.js.jscnative.JSCFunction

/**
 * Opens the React Native app beside the app's own screens, in a fragment over them, and keeps
 * the script callbacks that the React Native side calls through the host's native methods
 * (completeOnboarding, displayClassic, hideDialog, sendAuthToken, shouldSetNVP, shouldUseStaging,
 * signInToOldDot, signOutFromOldDot, switchAccount). Each method hands its arguments to the
 * script's callback and returns what the callback returns.
 */
object ReactNativeManager {
    private const val FRAGMENT_TAG = "ReactNativeFragment"

    private var reactFragment: ReactFragment? = null
    private var booted = false

    private var completeOnboardingCallback: JSCFunction? = null
    private var displayClassicCallback: JSCFunction? = null
    private var hideDialogCallback: JSCFunction? = null
    private var sendAuthTokenCallback: JSCFunction? = null
    private var shouldSetNVPCallback: JSCFunction? = null
    private var shouldUseStagingCallback: JSCFunction? = null
    private var signInToOldDotCallback: JSCFunction? = null
    private var signOutFromOldDotCallback: JSCFunction? = null
    private var switchAccountCallback: JSCFunction? = null

    /**
     * Starts the host (once) and shows the app's component; the URL and the large-app flag go to
     * it as launch options. Nothing happens while the fragment is already open.
     */
    @JvmStatic
    fun openNewApp(appName: String?, url: String, isLargeApp: Boolean) {
        if (isReactNativeFragmentOpened()) {
            Yapl.logInfo("[ReactNativeManager] The React Native app is already opened")
            return
        }
        val activity = Yapl.getActivity()
        if (activity == null) {
            Yapl.logAlert("[ReactNativeManager] Can't open the React Native app without an activity")
            return
        }
        val reactHost = (activity.application as Lantalix).getReactHost()
        if (!booted) {
            registerNativeMethods(reactHost)
            reactHost.start()
            booted = true
        }

        val launchOptions = Bundle()
        launchOptions.putString("url", url)
        launchOptions.putBoolean("isLargeApp", isLargeApp)
        val fragment = ReactFragment.Builder()
            .setReactHost(reactHost)
            .setComponentName(appName ?: "NewDot")
            .setLaunchOptions(launchOptions)
            .build()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment, FRAGMENT_TAG)
            .commitNow()
        reactFragment = fragment
        Yapl.logInfo("[ReactNativeManager] Opened the React Native app ${appName ?: ""} at $url")
    }

    @JvmStatic
    fun isBooted(): Boolean = booted

    @JvmStatic
    fun isReactNativeFragmentOpened(): Boolean = reactFragment?.isAdded == true

    @JvmStatic
    fun sendActivityResultToFragment(requestCode: Int, resultCode: Int, data: Intent?) {
        reactFragment?.onActivityResult(requestCode, resultCode, data)
    }

    @JvmStatic
    fun onConfigurationChanged() {
        val fragment = reactFragment ?: return
        fragment.reactHost.onConfigurationChanged(fragment.requireContext())
    }

    @JvmStatic
    fun setCompleteOnboardingCallback(callback: JSCFunction) {
        completeOnboardingCallback = callback
    }

    @JvmStatic
    fun setDisplayClassicCallback(callback: JSCFunction) {
        displayClassicCallback = callback
    }

    @JvmStatic
    fun setHideDialogCallback(callback: JSCFunction) {
        hideDialogCallback = callback
    }

    @JvmStatic
    fun setSendAuthTokenCallback(callback: JSCFunction) {
        sendAuthTokenCallback = callback
    }

    @JvmStatic
    fun setShouldSetNVPCallback(callback: JSCFunction) {
        shouldSetNVPCallback = callback
    }

    @JvmStatic
    fun setShouldUseStagingCallback(callback: JSCFunction) {
        shouldUseStagingCallback = callback
    }

    @JvmStatic
    fun setSignInToOldDotCallback(callback: JSCFunction) {
        signInToOldDotCallback = callback
    }

    @JvmStatic
    fun setSignOutFromOldDotCallback(callback: JSCFunction) {
        signOutFromOldDotCallback = callback
    }

    @JvmStatic
    fun setSwitchAccountCallback(callback: JSCFunction) {
        switchAccountCallback = callback
    }

    private fun registerNativeMethods(reactHost: ReactHost) {
        reactHost.registerNativeMethod("completeOnboarding") { args -> callScript("completeOnboarding", completeOnboardingCallback, args) }
        reactHost.registerNativeMethod("displayClassic") { args -> callScript("displayClassic", displayClassicCallback, args) }
        reactHost.registerNativeMethod("hideDialog") { args -> callScript("hideDialog", hideDialogCallback, args) }
        reactHost.registerNativeMethod("sendAuthToken") { args -> callScript("sendAuthToken", sendAuthTokenCallback, args) }
        reactHost.registerNativeMethod("shouldSetNVP") { args -> callScript("shouldSetNVP", shouldSetNVPCallback, args) }
        reactHost.registerNativeMethod("shouldUseStaging") { args -> callScript("shouldUseStaging", shouldUseStagingCallback, args) }
        reactHost.registerNativeMethod("signInToOldDot") { args -> callScript("signInToOldDot", signInToOldDotCallback, args) }
        reactHost.registerNativeMethod("signOutFromOldDot") { args -> callScript("signOutFromOldDot", signOutFromOldDotCallback, args) }
        reactHost.registerNativeMethod("switchAccount") { args -> callScript("switchAccount", switchAccountCallback, args) }
    }

    private fun callScript(name: String, callback: JSCFunction?, args: Array<out Any?>): Any? {
        if (callback == null) {
            Yapl.logInfo("[ReactNativeManager] The React Native app asked for $name, but no callback is set")
            return null
        }
        Yapl.logInfo("[ReactNativeManager] The React Native app asked for $name")
        return Yapl.callJSFunction(callback, *args)
    }
}
