package org.me.mobiexpensifyg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import yapl.android.Yapl;
import yapl.android.misc.YaplLogManager;
import yapl.js.jscnative.JSCValue;

/**
 * Runs the app on this machine, as the README's "Run the app" says (started by ./run; not a
 * test, so normal test runs skip it).
 *
 * It starts the app as a phone would (the manifest's Application and launcher activity), then
 * evaluates each JS file of the system property run.js (absolute paths, separated by the path
 * separator) in the app's engine, lets the app run for run.seconds seconds (default 5: the main
 * looper is idled, its delayed tasks run as the clock moves on, background threads get the time),
 * and prints the log, the text of every visible view of the screen top to bottom, and the path of
 * a PNG of the screen.
 *
 * The app's storage is kept between runs in target/run-app/data, as a phone keeps it between
 * starts; delete that folder to start as a fresh install.
 *
 * With -Drun.shortcut=ID (one of the app's shortcuts, as yaplSetQuickAction sets them) or
 * -Drun.link=URL, the app is brought to the front after the scripts with that shortcut's intent
 * or with the link, as tapping it on a phone does.
 *
 * With -Drun.tap=TEXT (or TEXT|TEXT...), the visible view showing that text is then tapped (see
 * tapViews), for each text in turn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = LoadingWebViewShadow.class)
public class RunApp {
    private static final File OUTPUT_DIR = new File("target/run-app").getAbsoluteFile();
    private static final File KEPT_DATA_DIR = new File(OUTPUT_DIR, "data");
    private static final String PACKAGE_NAME = "org.me.mobiexpensifyg.adhoc";

    @Test
    public void run() throws Exception {
        // The application is created lazily, so its data folder can be filled before it starts.
        // Robolectric names that folder "<package>-dataDir" in its temp directory.
        File dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists(PACKAGE_NAME + "-dataDir").toFile();
        copyTree(KEPT_DATA_DIR, dataDir);

        String crash = null;
        try {
            ActivityController<LantalixActivityBase> controller = Robolectric.buildActivity(LantalixActivityBase.class).setup();
            letAppRun(1);

            for (String script : scriptsToRun()) {
                System.out.println("== Evaluating " + script);
                JSCValue result = Yapl.getInstance().js_evaluate(new String(Files.readAllBytes(new File(script).toPath()), "UTF-8"), script);
                System.out.println("== " + script + " returned " + describe(result));
                letAppRun(0);
            }
            Intent intent = intentToOpen();
            if (intent != null) {
                System.out.println("== Bringing the app to the front with " + intent);
                controller.pause().newIntent(intent).resume();
                letAppRun(0);
            }
            tapViews();
            letAppRun(Integer.parseInt(System.getProperty("run.seconds", "5")));
        } catch (Throwable t) {
            crash = Log.getStackTraceString(t);
        }

        printLog();
        if (crash != null) {
            System.out.println("== The app crashed:");
            System.out.println(crash);
        }
        printScreen();

        Application application = RuntimeEnvironment.getApplication();
        if (!application.getDataDir().getAbsoluteFile().equals(dataDir.getAbsoluteFile())) {
            System.out.println("== Note: the app's data folder is " + application.getDataDir() + ", not " + dataDir + "; its storage was not carried over");
        }
        deleteTree(KEPT_DATA_DIR);
        copyTree(application.getDataDir(), KEPT_DATA_DIR);
    }

    private static List<String> scriptsToRun() {
        List<String> scripts = new ArrayList<>();
        String property = System.getProperty("run.js", "");
        for (String script : property.split(File.pathSeparator)) {
            if (!script.isEmpty()) {
                scripts.add(script);
            }
        }
        return scripts;
    }

    /**
     * Runs what is due on the main looper, then for each second moves the clock on by one second
     * (running the delayed tasks that become due) while background threads get one real second.
     */
    private static void letAppRun(int seconds) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < seconds; i++) {
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * The intent of -Drun.shortcut=ID (the app's shortcut with that id, as if tapped) or of
     * -Drun.link=URL (the link, as if opened with the app), or null.
     */
    private static Intent intentToOpen() {
        String link = System.getProperty("run.link", "");
        if (!link.isEmpty()) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        }
        String shortcutId = System.getProperty("run.shortcut", "");
        if (shortcutId.isEmpty()) {
            return null;
        }
        List<String> ids = new ArrayList<>();
        ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        for (ShortcutInfo shortcut : shortcuts.getDynamicShortcuts()) {
            if (shortcut.getId().equals(shortcutId)) {
                return shortcut.getIntent();
            }
            ids.add(shortcut.getId());
        }
        throw new IllegalArgumentException("The app has no shortcut " + shortcutId + "; its shortcuts: " + ids);
    }

    /**
     * -Drun.tap=TEXT (several: TEXT|TEXT...): in turn, for each text, a finger's tap (down, then
     * up) in the middle of the shown part of the visible view showing that text (or hint), in
     * the topmost window that has one. The tap goes through the window's views as a user's does,
     * so a disabled button takes it and does nothing.
     */
    private static void tapViews() throws InterruptedException {
        String property = System.getProperty("run.tap", "");
        if (property.isEmpty()) {
            return;
        }
        for (String text : property.split("\\|")) {
            List<View> roots = new ArrayList<>();
            WindowManagerGlobal windowManager = WindowManagerGlobal.getInstance();
            for (String name : windowManager.getViewRootNames()) {
                roots.add(0, windowManager.getRootView(name));
            }
            List<View> found = new ArrayList<>();
            for (View root : roots) {
                if (found.isEmpty() && root != null) {
                    AppTestCase.find(root, text, found);
                }
            }
            View view = found.isEmpty() ? null : found.get(0);
            if (view == null) {
                System.out.println("== No visible view shows \"" + text + "\" to tap");
                continue;
            }
            System.out.println("== Tapping \"" + text + "\" (" + view.getClass().getSimpleName() + (view.isEnabled() ? ")" : ", disabled)"));
            AppTestCase.tapCentre(view);
            letAppRun(0);
        }
    }

    private static String describe(JSCValue value) {
        if (value == null) return "nothing (it crashed)";
        if (value.isUndefined()) return "undefined";
        if (value.isNull()) return "null";
        if (value.getBoolValue() != null) return value.getBoolValue().toString();
        if (value.getStringValue() != null) return "\"" + value.getStringValue() + "\"";
        if (value.getNumberValue() != null) return value.getNumberValue().toString();
        try {
            return value.getJsonObject().toString();
        } catch (Exception e) {
            return "a value that is not JSON";
        }
    }

    private static void printLog() {
        System.out.println("== Log");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(YaplLogManager.TAG)) {
            System.out.println(levelLetter(item.type) + " " + item.msg);
        }
    }

    private static String levelLetter(int priority) {
        switch (priority) {
            case Log.ERROR: return "E";
            case Log.WARN: return "W";
            case Log.INFO: return "I";
            default: return "D";
        }
    }

    /**
     * Every window of the app, in the order they were opened: the texts of its visible views, top
     * to bottom, then one PNG with the windows drawn over each other.
     */
    private static void printScreen() throws IOException {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal windowManager = WindowManagerGlobal.getInstance();
        for (String name : windowManager.getViewRootNames()) {
            View root = windowManager.getRootView(name);
            if (root != null && root.getVisibility() == View.VISIBLE) {
                roots.add(root);
            }
        }

        System.out.println("== Screen");
        for (View root : roots) {
            List<Object[]> texts = new ArrayList<>();
            collectTexts(root, texts);
            texts.sort(Comparator.<Object[]>comparingInt(t -> (int) t[0]).thenComparingInt(t -> (int) t[1]));
            System.out.println("-- window " + root.getClass().getSimpleName() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
            for (Object[] text : texts) {
                System.out.println(text[2]);
            }
        }

        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        if (!toasts.isEmpty()) {
            System.out.println("-- toasts shown");
            for (Toast toast : toasts) {
                List<Object[]> texts = new ArrayList<>();
                if (toast.getView() != null) collectAllTexts(toast.getView(), texts);
                for (Object[] text : texts) System.out.println(text[2]);
            }
        }

        if (roots.isEmpty() || roots.get(0).getWidth() == 0 || roots.get(0).getHeight() == 0) {
            System.out.println("== No window to draw");
            return;
        }
        View screen = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots) {
            int[] location = new int[2];
            root.getLocationOnScreen(location);
            canvas.save();
            canvas.translate(location[0], location[1]);
            root.draw(canvas);
            canvas.restore();
        }
        OUTPUT_DIR.mkdirs();
        File png = new File(OUTPUT_DIR, "screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screenshot: " + png.getAbsolutePath());
    }

    /**
     * The texts of the views that are shown and not clipped away: [top, left, line].
     */
    private static void collectTexts(View view, List<Object[]> texts) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        addText(view, texts);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void collectAllTexts(View view, List<Object[]> texts) {
        addText(view, texts);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectAllTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void addText(View view, List<Object[]> texts) {
        if (!(view instanceof TextView) && !(view instanceof WebView)) {
            return;
        }
        String line;
        TextView textView = view instanceof TextView ? (TextView) view : null;
        if (textView == null) {
            line = "(page) " + LoadingWebViewShadow.shownText((WebView) view);
        } else if (textView.getText() != null && textView.getText().length() > 0) {
            line = textView.getText().toString();
        } else if (textView.getHint() != null && textView.getHint().length() > 0) {
            line = "(hint) " + textView.getHint();
        } else {
            return;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        texts.add(new Object[]{location[1], location[0], view.getClass().getSimpleName() + ": " + line});
    }

    private static void copyTree(File from, File to) throws IOException {
        if (!from.exists()) {
            return;
        }
        Path source = from.toPath();
        try (Stream<Path> paths = Files.walk(source)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.toPath().resolve(source.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private static void deleteTree(File dir) throws IOException {
        if (!dir.exists()) {
            return;
        }
        try (Stream<Path> paths = Files.walk(dir.toPath())) {
            for (Path path : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
                Files.delete(path);
            }
        }
    }
}
