/*
 * Tracks soft keyboard visibility by watching global layouts of one main container, and notifies
 * registered listeners when it changes. setMainContainer must be called first, and it moves the
 * single layout listener to the new container. On each layout the listener compares the visible
 * window frame with the screen height, and a gap of a quarter of the screen or more counts as an
 * open keyboard. Visibility and the first measured keyboard height are kept in static fields read
 * by the getters. Showing and hiding go through InputMethodManager.
 */
package yapl.android.misc;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.util.LinkedList;
import java.util.List;

import yapl.android.Yapl;

public class KeyboardUtils {
    public static final int ANIMATION_DURATION = 80;

    public interface KeyboardListener {
        void onKeyboardVisibilityChanged(boolean isVisible);
    }

    /**
     * Guarded by synchronizing on the list itself, both in add and remove and while notifying.
     */
    private final static List<KeyboardListener> sKeyboardListeners = new LinkedList<>();
    private static ViewGroup sMainContainer;
    private static boolean sIsKeyboardVisible = false;
    private static int sKeyboardHeight = 0;
    private static int sScreenHeight = 0;

    public static void setMainContainer(ViewGroup mainContainer) {
        // The current container's listener is removed before the null check, so passing null still
        // detaches it.
        if (sMainContainer != null) {
            YAPLUtils.removeOnGlobalLayoutListener(sMainContainer, sOnGlobalLayoutListener);
        }

        if (mainContainer == null) {
            Yapl.logAlert("Called setMainContainer with null container");
            return;
        }

        sMainContainer = mainContainer;
        sMainContainer.getViewTreeObserver().addOnGlobalLayoutListener(sOnGlobalLayoutListener);
    }

    public static void addKeyboardListener(KeyboardListener listener) {
        synchronized (sKeyboardListeners) {
            sKeyboardListeners.add(listener);
        }
    }

    public static void removeKeyboardListener(KeyboardListener listener) {
        synchronized (sKeyboardListeners) {
            sKeyboardListeners.remove(listener);
        }
    }

    public static int getKeyboardHeight() {
        return sKeyboardHeight;
    }

    public static boolean isKeyboardVisible() {
        return sIsKeyboardVisible;
    }

    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public static boolean hideKeyboard(View view) {
        if (view == null) {
            return false;
        }

        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns the result of hideSoftInputFromWindow, or false when view is null.
        return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static final ViewTreeObserver.OnGlobalLayoutListener sOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The screen height is read on every layout, as a rotation changes it.
            sScreenHeight = Yapl.getActivity().getScreenSize().y;

            Rect r = new Rect();
            sMainContainer.getWindowVisibleDisplayFrame(r);

            // Example: a 2000 px screen with a 1300 px visible frame gives 700. Since 700 >= 500,
            // the keyboard counts as showing.
            int keypadHeight = sScreenHeight - r.height();
            boolean isKeyboardShowing = keypadHeight >= (sScreenHeight * 0.25);

            // shout if the visibility status has changed
            if (isKeyboardShowing != sIsKeyboardVisible) {
                sIsKeyboardVisible = isKeyboardShowing;

                // Only the first height seen while showing is stored, and later layouts do not
                // update it.
                if (sKeyboardHeight == 0 && isKeyboardShowing) {
                    sKeyboardHeight = keypadHeight;
                }

                synchronized (sKeyboardListeners) {
                    for (KeyboardListener listener : sKeyboardListeners) {
                        listener.onKeyboardVisibilityChanged(isKeyboardShowing);
                    }
                }
            }
        }
    };
}
