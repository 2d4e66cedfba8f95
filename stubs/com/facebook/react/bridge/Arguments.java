// A plain stand-in for React Native's Arguments (react-android is not served).
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
