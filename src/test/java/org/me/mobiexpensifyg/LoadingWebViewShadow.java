package org.me.mobiexpensifyg;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.LambdaFunction;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Robolectric's WebView loads nothing. This shadow (used by RunApp and the tests that name it in
 * their @Config) loads pages as a phone's WebView would, in the small: loadUrl fetches an http(s),
 * file or android_asset URL, loadDataWithBaseURL takes the HTML given, then the client gets
 * onPageStarted/onPageFinished on the main looper (or onReceivedError when the fetch fails). A
 * "javascript:" URL runs in a JS engine where window holds the objects handed to
 * addJavascriptInterface (their @JavascriptInterface methods) and document.body.innerHTML is the
 * loaded page's body. It takes the size its parent gives; nothing is drawn: shownText gives the
 * page's text for the screen dump.
 */
@Implements(WebView.class)
public class LoadingWebViewShadow extends ShadowWebView {
    private static final Pattern BODY = Pattern.compile("<body[^>]*>(.*)</body>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    @RealObject
    private WebView webView;
    private String pageHtml = "";
    private final Map<String, Object> bridges = new LinkedHashMap<>();

    /** The text of the page the web view shows (its tags left out). */
    public static String shownText(WebView view) {
        LoadingWebViewShadow shadow = org.robolectric.shadow.api.Shadow.extract(view);
        Matcher body = BODY.matcher(shadow.pageHtml);
        return (body.find() ? body.group(1) : shadow.pageHtml).replaceAll("(?s)<(script|style)[^>]*>.*?</\\1>", " ").replaceAll("<[^>]*>", " ")
                .replaceAll("\\s+", " ").trim();
    }

    /** Takes the size its parent gives (the WebView asks its engine, which measures nothing). */
    @Implementation
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ReflectionHelpers.callInstanceMethod(View.class, webView, "setMeasuredDimension",
                ClassParameter.from(int.class, View.getDefaultSize(0, widthMeasureSpec)),
                ClassParameter.from(int.class, View.getDefaultSize(0, heightMeasureSpec)));
    }

    /** Takes the frame its parent lays out (the WebView hands it to its engine, which keeps none). */
    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        try {
            Class<?> privateAccess = Class.forName(WebView.class.getName() + "$PrivateAccess");
            Object access = privateAccess.getConstructor(WebView.class).newInstance(webView);
            return (boolean) privateAccess.getMethod("super_setFrame", int.class, int.class, int.class, int.class)
                    .invoke(access, left, top, right, bottom);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Implementation
    @Override
    protected void addJavascriptInterface(Object object, String name) {
        bridges.put(name, object);
        super.addJavascriptInterface(object, name);
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (url.startsWith("javascript:")) {
            runScript(url.substring("javascript:".length()));
            return;
        }
        String html;
        try {
            html = fetch(url);
        } catch (IOException e) {
            WebViewClient client = getWebViewClient();
            if (client != null) {
                new Handler(Looper.getMainLooper()).post(() ->
                        client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, e.toString(), url));
            }
            return;
        }
        pageHtml = html;
        performSuccessfulPageLoadClientCallbacks();
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        pageHtml = data;
        performSuccessfulPageLoadClientCallbacks();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    private static String fetch(String url) throws IOException {
        String assetPrefix = "file:///android_asset/";
        InputStream in;
        if (url.startsWith(assetPrefix)) {
            in = RuntimeEnvironment.getApplication().getAssets().open(url.substring(assetPrefix.length()));
        } else if (url.startsWith("file://")) {
            in = Files.newInputStream(new File(url.substring("file://".length())).toPath());
        } else {
            in = new URL(url).openStream();
        }
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void runScript(String script) {
        Matcher body = BODY.matcher(pageHtml);
        String innerHtml = body.find() ? body.group(1) : pageHtml;
        Context cx = Context.enter();
        try {
            ScriptableObject scope = cx.initStandardObjects();
            NativeObject window = new NativeObject();
            for (Map.Entry<String, Object> bridge : bridges.entrySet()) {
                window.put(bridge.getKey(), window, bridgeObject(scope, bridge.getValue()));
            }
            NativeObject bodyObject = new NativeObject();
            bodyObject.put("innerHTML", bodyObject, innerHtml);
            NativeObject document = new NativeObject();
            document.put("body", document, bodyObject);
            scope.put("window", scope, window);
            scope.put("document", scope, document);
            cx.evaluateString(scope, script, "javascript:", 1, null);
        } finally {
            Context.exit();
        }
    }

    /** A JS object whose functions call the bridge's @JavascriptInterface methods. */
    private static NativeObject bridgeObject(ScriptableObject scope, Object bridge) {
        NativeObject object = new NativeObject();
        for (Method method : bridge.getClass().getDeclaredMethods()) {
            if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            method.setAccessible(true);
            Class<?>[] types = method.getParameterTypes();
            object.put(method.getName(), object, new LambdaFunction(scope, method.getName(), types.length,
                    (cx, callScope, thisObj, args) -> {
                        Object[] javaArgs = new Object[types.length];
                        for (int i = 0; i < types.length && i < args.length; i++) {
                            javaArgs[i] = Context.jsToJava(args[i], types[i]);
                        }
                        try {
                            return Context.javaToJS(method.invoke(bridge, javaArgs), callScope);
                        } catch (ReflectiveOperationException e) {
                            throw new RuntimeException(e);
                        }
                    }));
        }
        return object;
    }
}
