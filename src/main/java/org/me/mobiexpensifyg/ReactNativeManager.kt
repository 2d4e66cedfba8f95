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
 * script's callback and returns the boolean, number or string that the callback returns (else null).
 */
object ReactNativeManager {
    private const val FRAGMENT_TAG = "ReactNativeFragment"

    private var reactFragment: ReactFragment? = null
    private var booted = false

    private val callbacks = HashMap<String, JSCFunction>()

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
        callbacks["completeOnboarding"] = callback
    }

    @JvmStatic
    fun setDisplayClassicCallback(callback: JSCFunction) {
        callbacks["displayClassic"] = callback
    }

    @JvmStatic
    fun setHideDialogCallback(callback: JSCFunction) {
        callbacks["hideDialog"] = callback
    }

    @JvmStatic
    fun setSendAuthTokenCallback(callback: JSCFunction) {
        callbacks["sendAuthToken"] = callback
    }

    @JvmStatic
    fun setShouldSetNVPCallback(callback: JSCFunction) {
        callbacks["shouldSetNVP"] = callback
    }

    @JvmStatic
    fun setShouldUseStagingCallback(callback: JSCFunction) {
        callbacks["shouldUseStaging"] = callback
    }

    @JvmStatic
    fun setSignInToOldDotCallback(callback: JSCFunction) {
        callbacks["signInToOldDot"] = callback
    }

    @JvmStatic
    fun setSignOutFromOldDotCallback(callback: JSCFunction) {
        callbacks["signOutFromOldDot"] = callback
    }

    @JvmStatic
    fun setSwitchAccountCallback(callback: JSCFunction) {
        callbacks["switchAccount"] = callback
    }

    private fun registerNativeMethods(reactHost: ReactHost) {
        listOf("completeOnboarding", "displayClassic", "hideDialog", "sendAuthToken", "shouldSetNVP",
                "shouldUseStaging", "signInToOldDot", "signOutFromOldDot", "switchAccount").forEach { name ->
            reactHost.registerNativeMethod(name) { args -> callScript(name, args) }
        }
    }

    private fun callScript(name: String, args: Array<out Any?>): Any? {
        val callback = callbacks[name]
        if (callback == null) {
            Yapl.logInfo("[ReactNativeManager] The React Native app asked for $name, but no callback is set")
            return null
        }
        Yapl.logInfo("[ReactNativeManager] The React Native app asked for $name")
        val value = Yapl.callJSFunction(callback, *args) ?: return null
        return value.boolValue ?: value.numberValue ?: value.stringValue
    }
}
