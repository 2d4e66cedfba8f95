package org.me.mobiexpensifyg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import yapl.android.Yapl;
import yapl.android.misc.YaplLogManager;
import yapl.js.jscnative.JSCValue;

/**
 * Starts the app as a phone would (the manifest's Application and launcher activity, which load
 * the app's scripts and run main()), and drives it through scripts evaluated in the app's engine.
 * App singletons live as long as the test JVM, and surefire gives each test class its own JVM:
 * the tests of one class share them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected LantalixActivityBase activity;
    /** Drives the activity's lifecycle: controller.pause().newIntent(intent).resume() brings it to the front with the intent, as a tapped link or shortcut does. */
    protected ActivityController<LantalixActivityBase> controller;

    @Before
    public void startApp() {
        controller = Robolectric.buildActivity(LantalixActivityBase.class).setup();
        activity = controller.get();
        idle();
    }

    /** Evaluates a script in the app's engine, then runs what it queued on the main looper. */
    protected JSCValue js(String script) {
        JSCValue value = Yapl.getInstance().js_evaluate(script, "test.js");
        idle();
        return value;
    }

    /** The JSON text of a script expression's value. */
    protected String json(String expression) {
        return js("JSON.stringify(" + expression + ")").getStringValue();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the clock on, running the main looper's delayed tasks that become due. */
    protected void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper while the app's background threads work, until the condition holds (at most 30 s). */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
        assertTrue(log(), condition.getAsBoolean());
    }

    /** The app's log lines so far. */
    protected String log() {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(YaplLogManager.TAG)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    /** A finger's tap in the middle of the visible view showing text. */
    protected View tap(String text) {
        View view = find(text);
        tapCentre(view);
        idle();
        return view;
    }

    /** A finger's tap (down, then up) in the middle of the shown part of the view (also for RunApp). */
    static void tapCentre(View view) {
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, shown.exactCenterX(), shown.exactCenterY(), 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The visible view showing text (or that text as its hint); "text@last": the last of them. */
    protected View find(String text) {
        boolean last = text.endsWith("@last");
        List<View> found = new ArrayList<>();
        find(activity.getWindow().getDecorView(), last ? text.substring(0, text.length() - 5) : text, found);
        if (found.isEmpty()) {
            throw new AssertionError("no visible view shows " + text + ": " + screenText());
        }
        return found.get(last ? found.size() - 1 : 0);
    }

    static void find(View view, String text, List<View> found) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && (text.equals(String.valueOf(((TextView) view).getText()))
                || text.equals(String.valueOf(((TextView) view).getHint())))) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), text, found);
        }
    }

    /** The texts (or hints) of the visible views of the activity's window, top to bottom. */
    protected String screenText() {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        List<Object[]> texts = new ArrayList<>();
        collectTexts(root, texts);
        texts.sort(Comparator.<Object[]>comparingInt(t -> (int) t[0]).thenComparingInt(t -> (int) t[1]));
        StringBuilder text = new StringBuilder();
        for (Object[] line : texts) {
            text.append(line[2]).append('\n');
        }
        return text.toString();
    }

    private static void collectTexts(View view, List<Object[]> texts) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence line = textView.getText() != null && textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (line != null && line.length() > 0) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                texts.add(new Object[]{location[1], location[0], line.toString()});
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
