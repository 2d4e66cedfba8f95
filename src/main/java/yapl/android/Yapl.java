/*
 * Android Application subclass that hosts the JavaScript engine and connects it to native
 * features. The constructor publishes the instance through getInstance. onCreate skips engine
 * setup in the two background processes. setActiveActivity loads the JS bundle when the first
 * activity registers and reruns main() for later ones. JS callbacks are stored in fields by
 * setters and later invoked through js_call, which turns script errors into stored crash reports
 * and a RuntimeException. Toasts are queued as tasks on a single-thread executor that paces them;
 * the executor is paused and resumed together with the app's background and active callbacks.
 */
package yapl.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.CameraXConfig;

import com.fullstory.FS;
import com.google.firebase.FirebaseApp;

import io.sentry.android.core.performance.AppStartMetrics;
import io.sentry.instrumentation.file.SentryFileInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.misc.MutableWeakReference;
import yapl.android.misc.YAPLUtils;
import yapl.android.misc.YaplFileManager;
import yapl.android.misc.YaplLogManager;
import yapl.js.JSCrashReporter;
import yapl.js.jscnative.JSCException;
import yapl.js.jscnative.JSCFunction;
import yapl.js.jscnative.JSCValue;
import yapl.js.jscnative.JSEngine;

public class Yapl extends Application implements CameraXConfig.Provider {
    /**
     * Set in the constructor, so it is already valid when the platform later calls
     * attachBaseContext and onCreate.
     */
    private static Yapl sInstance;
    /**
     * Static active activity used to start intents, pickers and toasts; null until
     * setActiveActivity receives one and again after it is cleared with null.
     */
    private static YaplActivityBase mActiveActivity;
    /**
     * Written through setIntentCallback and read by callIntentCallback.
     */
    public static JSCFunction intentCallback;
    /**
     * Flips once, on the first non-null setActiveActivity call, so the JS bundle is loaded only
     * once per process.
     */
    private boolean jsHasBeenInitialized = false;
    protected JSEngine jsEngine;
    private YaplElementManager elementManager;
    public static String cameraImageFilePath;
    private JSCFunction mPictureCallback = null;
    private JSCFunction mContactCallback = null;
    private JSCFunction mEnteringBackgroundStateCallback = null;
    private JSCFunction mBecomeActiveCallback = null;
    private JSCFunction mSmartScanCallback = null;
    private JSCFunction mGPSCallback = null;
    private JSCFunction appShortcutCallback = null;
    /**
     * Pending toast tasks; shared with the executor below so clearToastQueue can drop the ones
     * that have not started yet.
     */
    private BlockingQueue<Runnable> toastQueue = new LinkedBlockingDeque<Runnable>();
    /**
     * One core and one maximum thread: toast tasks run one after another in queue order, and each
     * task's sleep spaces out the next one.
     */
    private PausableThreadPoolExecutor toastExecutor = new PausableThreadPoolExecutor(1,1,0L,TimeUnit.MILLISECONDS,toastQueue);
    protected static final String JS_CRASH_REPORT_URL = "https://www.company.example/_utilities/mobile/?action=report-js-crash";
    public static final String MANUFACTURER_HUAWEI = "Huawei";
    private JSCFunction logJavascriptStackTraceCallback;
    // Toast values
    public static final int DELAY_BETWEEN_TOASTS = 600;
    /**
     * Lower bound in dp for the toast's offset from the bottom; smaller requested offsets are
     * raised to it.
     */
    public static final int TOAST_MINIMUM_Y = 70;
    public static int x, y, z, w;

    // Activity result handlers...
    public static final int CONTACT_PICKER_RESULT = 1001;
    /**
     * Request codes passed to startActivityForResult; cameraBrowsePhoto uses
     * SELECT_PICTURE_RESULT.
     */
    public static final int SELECT_PICTURE_RESULT = 1002;
    public static final int SHARE_ACTIVITY_RESULT = 1003;
    public static final int GOOGLE_SIGN_IN_RESULT = 1004;

    /**
     * GOOGLE_SSO_CANCELED_RESULT is delivered as a resultCode, if a user dismisses the sign-in / sign-up flow
     */
    public static final int GOOGLE_SSO_CANCELED_RESULT = 12501;

    // Activity request handlers...
    public static final int REQUEST_CREATE_WALLET = 1098;

    /**
     * Dialog id that YaplElementManager.destroyElement removes from the active activity for any
     * dialog element.
     */
    public static final int DIALOG_GENERIC_ID = 1;
    /**
     * Set by isBackgroundProcess when the current process name ends with ':ixsafen_process'.
     */
    private boolean isIxsafenProcess = false;

    public boolean getIsIxsafenProcess() {
        return this.isIxsafenProcess;
    }

    // Easy logInfo :)
    public static void logInfo(String message) {
        YaplLogManager.logInfo(message);
    }

    /**
     * Each of the four levels (info, hmmm, warning, alert) has three static overloads that forward
     * their arguments unchanged to YaplLogManager.
     */
    public static void logInfo(String message, Map<String, Object> parameterMap) {
        YaplLogManager.logInfo(message, parameterMap);
    }

    public static void logInfo(String message, Map<String, Object> parameterMap, List<String> attributes) {
        YaplLogManager.logInfo(message, parameterMap, attributes);
    }

    public static void logHmmm(String message) {
        YaplLogManager.logHmmm(message);
    }

    public static void logHmmm(String message, Map<String, Object> parameterMap) {
        YaplLogManager.logHmmm(message, parameterMap);
    }

    public static void logHmmm(String message, Map<String, Object> parameterMap, List<String> attributes) {
        YaplLogManager.logHmmm(message, parameterMap, attributes);
    }

    public static void logWarning(String message) {
        YaplLogManager.logWarning(message);
    }

    public static void logWarning(String message, Map<String, Object> parameterMap) {
        YaplLogManager.logWarning(message, parameterMap);
    }

    public static void logWarning(String message, Map<String, Object> parameterMap, List<String> attributes) {
        YaplLogManager.logWarning(message, parameterMap, attributes);
    }

    public static void logAlert(String message) {
        YaplLogManager.logAlert(message);
    }

    public static void logAlert(String message, Map<String, Object> parameterMap) {
        YaplLogManager.logAlert(message, parameterMap);
    }

    public static void logAlert(String message, Map<String, Object> parameterMap, List<String> attributes) {
        YaplLogManager.logAlert(message, parameterMap, attributes);
    }

    /**
     * Runs a JS function on the shared engine; a null function returns null without touching the
     * engine. On JSCException the JS stack is appended to the native one, and handleJSException
     * stores a crash report and rethrows, so callers see a script error as a RuntimeException.
     */
    public static JSCValue js_call(JSCFunction fn, Object[] args) {
        if (fn == null) return null;

        try {
            return Yapl.getInstance().getJSEngine().run(fn, args);
        } catch (JSCException e) {
            e.extendNativeStackTraceWithTheJavascriptOne();
            Yapl.getInstance().handleJSException(e);
        }
        return null;
    }

    /**
     * Varargs form of js_call; callJSFunction(fn) with no further arguments passes an empty array.
     */
    public static JSCValue callJSFunction(JSCFunction fn, Object ... args){
        return js_call(fn,args);
    }

    public static Yapl getInstance() {
        return sInstance;
    }

    public static YaplActivityBase getActivity() {
        return mActiveActivity;
    }

    /**
     * Returns false only when no activity can handle the intent; an active activity must already
     * be set.
     */
    public static boolean yaplStartActivity(Intent i) {
        try {
            mActiveActivity.startActivity(i);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * The element manager is created here, so it exists even in the background processes that
     * return early from onCreate.
     */
    public Yapl() {
        sInstance = this;
        mActiveActivity = null;
        elementManager = new YaplElementManager();
    }

    @Override
    public void onCreate() {
        // Start-up metrics bracket the whole of onCreate: onApplicationCreate runs before super,
        // and onApplicationPostCreate runs on both the early-return path and the normal path.
        AppStartMetrics.onApplicationCreate(this);
        super.onCreate();
        // The ":ixsafen_process" and ":gib" processes skip the JS engine and cookie setup. They
        // only get FirebaseApp, which isBackgroundProcess initializes there.
        if (isBackgroundProcess()) {
            AppStartMetrics.onApplicationPostCreate(this);
            return;
        }
        // Sends any crash that handleJSException stored earlier, before the new engine is created.
        JSCrashReporter.getInstance(this).sendLastJSCrash(JS_CRASH_REPORT_URL);

        initJSEngine();
        // Creates the cookie sync singleton and then enables cookie acceptance for WebViews.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().setAcceptCookie(true);
        AppStartMetrics.onApplicationPostCreate(this);
    }

    /**
     * Finds the running-process entry whose pid equals this process's pid and checks the end of
     * its name. Returns false when the ActivityManager or the process list is null, or when no
     * name matches. As side effects it initializes FirebaseApp for both background names, and sets
     * isIxsafenProcess only for ':ixsafen_process'.
     */
    private boolean isBackgroundProcess() {
        boolean onBackgroundProcess = false;
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) Yapl.getInstance().getSystemService(ACTIVITY_SERVICE);
        if (manager == null) return onBackgroundProcess;
        List<ActivityManager.RunningAppProcessInfo> infoList = manager.getRunningAppProcesses();
        if (infoList == null) return onBackgroundProcess;
        for (ActivityManager.RunningAppProcessInfo processInfo :
                infoList) {
            if (processInfo.pid != pid) continue;

            String processName = processInfo.processName;
            if (processName.endsWith(":ixsafen_process")) {
                this.isIxsafenProcess = true;
                onBackgroundProcess = true;
                FirebaseApp.initializeApp(this);
                break;
            } else if (processName.endsWith(":gib")) {
                onBackgroundProcess = true;
                FirebaseApp.initializeApp(this);
                break;
            }
        }

        return onBackgroundProcess;
    }

    private void initJSEngine() {
        jsEngine = new JSEngine();
    }

    public JSEngine getJSEngine(){
        return jsEngine;
    }

    public YaplElementManager getElementManager() {
        return elementManager;
    }

    /**
     * Inflates the toast layout with the active activity's toast_layout_root as parent and sets
     * the message text; returns null when no activity is active.
     */
    private View buildToastView(String message) {
        Activity activity = Yapl.getActivity();
        if (null == activity) {
            return null;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);

        View view = inflater.inflate(R.layout.yapl_toast,
                activity.findViewById(R.id.toast_layout_root));

        // set the TextView
        TextView text = view.findViewById(R.id.text);
        text.setText(message);

        return view;
    }

    /**
     * Default duration of 4000 ms: the toast is cancelled after 4000 ms, and the next queued toast
     * starts 4600 ms after this one.
     */
    public void showToast(String message) {
        showToast(message, 4000);
    }

    public void showToast(String message, int duration) {
        showToast(message, duration, TOAST_MINIMUM_Y);
    }

    /**
     * Shows the toast at once with LENGTH_SHORT; showToast cancels it itself after its corrected
     * duration.
     */
    private Toast makeToast(Activity activity, int yOffsetPixels, View view) {
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.BOTTOM, 0, yOffsetPixels);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
        return toast;
    }

    /**
     * Queues a task on the single toast thread. The task posts the display work to the UI thread
     * and then sleeps, so toasts never overlap. Durations under 2000 ms are raised to 2000: a
     * request of 500 ms gives a 2000 ms toast and a 2600 ms gap. Offsets below TOAST_MINIMUM_Y dp
     * are raised to it before the dp-to-pixel conversion.
     */
    public void showToast(String message, int durationInMs, int yPixelOffsetFromBottom) {
        Runnable toastRunnable =
            () -> {
                long correctedDurationInMs = Math.max(durationInMs, 2000);
                YAPLUtils.runOnUiThread(() -> {
                    // Weak holder, so the delayed cancel skips a toast that has already been
                    // collected.
                    MutableWeakReference<Toast> toastRef = new MutableWeakReference<>();
                    View toastView = buildToastView(message);
                    int yOffsetPixels = (int) YAPLUtils.convertDpToPixel(Math.max(yPixelOffsetFromBottom, TOAST_MINIMUM_Y));
                    if (null == toastView) {
                        YaplLogManager.logWarning("Unable to show Toast due to null view");
                        return;
                    }

                    YaplActivityBase activity = Yapl.getActivity();
                    if (activity == null) {
                        logInfo("The main Activity is destroyed, can't display a Toast");
                        return;
                    }

                    // Toasts are not shown on Huawei devices
                    if (Build.MANUFACTURER.equals(MANUFACTURER_HUAWEI)) {
                        return;
                    }

                    toastRef.set(makeToast(activity, yOffsetPixels, toastView));

                    // Created inside the UI-thread block, so the cancel is posted to that thread's
                    // looper and runs after the corrected duration.
                    new Handler().postDelayed(() -> {
                        Toast currentToast = toastRef.get();
                        if (currentToast != null) {
                            currentToast.cancel();
                        }
                    }, correctedDurationInMs);
                });
                // The next Toast will be shown after this delay.
                long desiredDelayMs = correctedDurationInMs + DELAY_BETWEEN_TOASTS;
                try {
                    // Sleeping on the executor thread rather than the UI thread delays the next
                    // queued toast without blocking the UI.
                    Thread.sleep(desiredDelayMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            };
        toastExecutor.execute(toastRunnable);
    }

    /**
     * Remove all pending toasts
     */
    public void clearToastQueue() {
        // remove all jobs in the queue
        toastQueue.clear();
    }

    public JSCFunction getSmartScanCallback() {
        return this.mSmartScanCallback;
    }

    public JSCFunction getGPSCallback() {
        return this.mGPSCallback;
    }

    public void setSmartScanCallback(JSCFunction callback) {
        this.mSmartScanCallback = callback;
    }

    public void setGPSCallback(JSCFunction callback) {
        this.mGPSCallback = callback;
    }

    public void setLogJavascriptStackTraceCallback(JSCFunction callback) {
        this.logJavascriptStackTraceCallback = callback;
    }

    public static void logJavascriptStackTrace() {
        // If no callback was set, js_call receives null and returns without calling into JS.
        callJSFunction(Yapl.getInstance().logJavascriptStackTraceCallback);
    }

    public JSCFunction getAppShortcutCallback() {
        return appShortcutCallback;
    }

    public void setAppShortcutCallback(JSCFunction appShortcutCallback) {
        this.appShortcutCallback = appShortcutCallback;
    }

    public JSCValue js_evaluate(String text) {
        // 'YAPL-Platform' is the filename passed to the engine for code that was not read from a
        // file.
        return js_evaluate(text, "YAPL-Platform");
    }

    /**
     * A JSCException is extended with the JS stack and handed to handleJSException, which throws,
     * so ret is returned only after a successful evaluation.
     */
    public JSCValue js_evaluate(String text, String filename) {
        JSCValue ret = null;

        try {
            ret = jsEngine.evaluate(text, filename);
        } catch (JSCException e) {
            e.extendNativeStackTraceWithTheJavascriptOne();
            handleJSException(e);
        }
        return ret;
    }

    /**
     * Names starting with '/' are read from the file system through a Sentry-instrumented stream;
     * others, e.g. 'app/main.js', come from the APK assets. An IOException is logged as an alert
     * and yields null, while script errors go through js_evaluate.
     */
    public JSCValue js_loadFile(String filename) {
        JSCValue ret = null;
        InputStream is;

        try {
            // Absolute paths are read from the filesystem, the others from the assets
            if (filename.indexOf('/') == 0) {
                is = SentryFileInputStream.Factory.create(new FileInputStream(filename), filename);
            } else {
                is = getAssets().open(filename);
            }
            ret = js_evaluate(YaplFileManager.readStream(is), filename);

        } catch (IOException e) {
            logAlert("Failed to load '" + filename + "': " + e.toString());
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Logs the message and the JS stack, then records the last meaningful function, the line and
     * the message with JSCrashReporter, which onCreate sends on the next start. Finally it throws
     * a RuntimeException wrapping the original exception.
     */
    public void handleJSException(JSCException e){
        Yapl.logInfo(e.getMessage());
        Yapl.logInfo(e.getJSStackTrace());
        String lastJSFunction = e.getLastMeaningfulFunctionNameFromStackTrace();
        JSCrashReporter.getInstance(this).storeJSCrash(lastJSFunction,e.getLineNumber(),e.getMessage());
        throw new RuntimeException(e);
    }

    public void setEnteringBackgroundStateCallback(JSCFunction callback) {
        this.mEnteringBackgroundStateCallback = callback;
    }

    /**
     * The toast executor is paused even when no JS callback is registered.
     */
    public void performEnteringBackgroundStateCallback() {
        toastExecutor.pause();
        if (this.mEnteringBackgroundStateCallback == null) return;
        callJSFunction(this.mEnteringBackgroundStateCallback);
    }

    public void setBecomeActiveCallback(JSCFunction callback) {
        this.mBecomeActiveCallback = callback;
    }

    /**
     * Resumes the toast executor first, so queued toasts continue even when no JS callback is
     * registered.
     */
    public void performBecomeActiveCallback() {
        toastExecutor.resume();
        if (this.mBecomeActiveCallback == null) return;
        callJSFunction(this.mBecomeActiveCallback);
    }

    public void setIntentCallback(JSCFunction callback){
        Yapl.intentCallback = callback;
    }

    // Passes the picked image path to the picture callback on the UI thread
    public void cam_response(final String path) {
        YAPLUtils.runOnUiThread(() ->
            callJSFunction(mPictureCallback, path)
        );
    }

    /**
     * Stores the callback that cam_response later calls, then opens a chooser for any image type
     * with SELECT_PICTURE_RESULT as the request code.
     */
    public void cameraBrowsePhoto(JSCFunction callback) {
        mPictureCallback = callback;

        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        mActiveActivity.startActivityForResult(Intent.createChooser(photoPickerIntent,
                "Select Picture"), SELECT_PICTURE_RESULT);
    }

    /**
     * Stores the callback that contact_response later calls; the active activity runs the picker.
     */
    public void chooseContact(JSCFunction callback) {
        mContactCallback = callback;
        Yapl.getActivity().chooseContact();
    }

    /**
     * Passes the contact JSON as the single argument; when no callback is stored it only logs an
     * alert.
     */
    public void contact_response(String contactJSON) {
        if (mContactCallback != null) {
            Object[] args = {contactJSON};
            js_call(mContactCallback, args);
        }
        else {
            Yapl.logAlert("mContactCallback is null.");
        }
    }

    /**
     * A null activity only clears the reference. The first non-null activity loads the three
     * scripts in this order and then runs yapl.init(main). Every later activity evaluates main()
     * again on the code that is already loaded.
     */
    public void setActiveActivity(YaplActivityBase a) {
        if (a == null) {
            mActiveActivity = null;
            return;
        }
        mActiveActivity = a;
        if(jsHasBeenInitialized){
            js_evaluate("main()");
        } else {
            jsHasBeenInitialized = true;
            js_loadFile("app/vendor/underscore-min.js");
            js_loadFile("app/yapl/Yapl.js");
            js_loadFile("app/main.js");
            js_evaluate("yapl.init(main)");
        }
    }

    /**
     * Initial app intent handling
     **/
    public void callIntentCallback(final ArrayList<String> intentDataValues, final boolean coldStart) {
        // The strings reach JS as one JSON array string, e.g. ["a","b"], together with the
        // coldStart flag.
        YAPLUtils.runOnUiThread(() ->
            // Delivered to the JS callback after a 500ms delay
            callJSFunction(intentCallback, (new JSONArray(intentDataValues)).toString(), coldStart), 500L);
    }

    @Override
    public CameraXConfig getCameraXConfig() {
        // Tells CameraX to use its Camera2-based default configuration.
        return Camera2Config.defaultConfig();
    }

    @Override
    public void attachBaseContext(Context base) {
        // FS.init receives the base context before super attaches it.
        FS.init(this, base);
        super.attachBaseContext(base);
    }
}
