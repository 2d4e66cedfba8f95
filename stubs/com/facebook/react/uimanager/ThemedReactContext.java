// A plain stand-in for React Native's ThemedReactContext (react-android is not served).
package com.facebook.react.uimanager;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context that the React Native host creates its native views with.
 */
public class ThemedReactContext extends ContextWrapper {
    public ThemedReactContext(Context base) {
        super(base);
    }
}
