// A plain stand-in for React Native's PermissionListener (react-android is not served).
package com.facebook.react.modules.core;

public interface PermissionListener {
    /**
     * @return true when the listener has handled the result and can be dropped
     */
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
