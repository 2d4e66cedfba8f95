// A plain stand-in for React Native's WritableMap (react-android is not served).
package com.facebook.react.bridge;

/**
 * A map that native code fills to hand to the React Native side, and that can be read back.
 */
public interface WritableMap {
    void putString(String key, String value);

    String getString(String name);
}
