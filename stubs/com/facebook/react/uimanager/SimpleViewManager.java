// A plain stand-in for React Native's SimpleViewManager (react-android is not served).
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;

/**
 * Makes the native views of one component (found by getName) and sets their properties through
 * the manager's @ReactProp setters, as the React Native host does.
 */
public abstract class SimpleViewManager<T extends View> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    /**
     * Calls the setter annotated with @ReactProp(name = propName) with the view and the value.
     */
    public void updateProperty(T view, String propName, Object value) {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop != null && prop.name().equals(propName)) {
                try {
                    method.invoke(this, view, value);
                } catch (Exception e) {
                    throw new IllegalArgumentException("Unable to set " + propName + " on " + getName(), e);
                }
                return;
            }
        }
        throw new IllegalArgumentException(getName() + " has no property " + propName);
    }
}
