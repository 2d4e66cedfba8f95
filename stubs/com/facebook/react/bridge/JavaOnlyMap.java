// A plain stand-in for React Native's JavaOnlyMap (react-android is not served).
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * A WritableMap kept in a plain Java map.
 */
public class JavaOnlyMap implements WritableMap {
    private final HashMap<String, Object> values = new HashMap<>();

    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public String getString(String name) {
        return (String) values.get(name);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
