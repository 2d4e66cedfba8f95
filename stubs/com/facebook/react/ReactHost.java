// A plain stand-in for React Native's ReactHost (react-android is not served). It runs no
// JavaScript bundle: the "React Native side" is whoever calls invokeNativeMethod (a test, or a tap
// on a button of the ReactFragment stand-in), as the app's React Native code would.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts the React Native side: started once, it reaches the native methods that the app
 * registered (as a native module would expose them) and hands back presses to the activity's
 * default handler when the React Native side has nothing to go back to.
 */
public class ReactHost {

    /**
     * A native method that the React Native side can call, with its arguments; what it returns goes
     * back to the caller.
     */
    public interface NativeMethod {
        Object invoke(Object... args);
    }

    private final Map<String, NativeMethod> nativeMethods = new LinkedHashMap<>();
    private boolean started = false;
    private DefaultHardwareBackBtnHandler defaultBackButtonHandler;

    public ReactHost(Context context) {
    }

    public void start() {
        started = true;
    }

    public void registerNativeMethod(String name, NativeMethod method) {
        nativeMethods.put(name, method);
    }

    public List<String> getNativeMethodNames() {
        return new ArrayList<>(nativeMethods.keySet());
    }

    /**
     * The React Native side calling a native method by name.
     *
     * @throws IllegalStateException when the host has not started
     * @throws IllegalArgumentException when no method of that name is registered
     */
    public Object invokeNativeMethod(String name, Object... args) {
        if (!started) {
            throw new IllegalStateException("The React Native host has not started");
        }
        NativeMethod method = nativeMethods.get(name);
        if (method == null) {
            throw new IllegalArgumentException("No native method named " + name);
        }
        return method.invoke(args);
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        defaultBackButtonHandler = defaultBackButtonImpl;
    }

    /**
     * The stand-in's React Native side keeps no history, so a back press goes to the default
     * handler at once.
     */
    public boolean onBackPressed() {
        if (defaultBackButtonHandler == null) {
            return false;
        }
        defaultBackButtonHandler.invokeDefaultOnBackPressed();
        return true;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Context updatedContext) {
    }
}
