// A plain stand-in for React Native's PermissionAwareActivity (react-android is not served).
package com.facebook.react.modules.core;

/**
 * An activity that asks for permissions on behalf of the React Native side and hands the result
 * to the listener.
 */
public interface PermissionAwareActivity {
    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
