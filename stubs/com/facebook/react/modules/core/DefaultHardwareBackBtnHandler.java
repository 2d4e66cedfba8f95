// A plain stand-in for React Native's DefaultHardwareBackBtnHandler (react-android is not served).
package com.facebook.react.modules.core;

/**
 * Implemented by the activity: called when the React Native side does not handle a back press.
 */
public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
