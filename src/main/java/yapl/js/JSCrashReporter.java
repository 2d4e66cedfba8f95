package yapl.js;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import yapl.android.misc.YaplLogManager;

/**
 * Keeps the last JS crash in the app's storage, and sends it on a later start.
 *
 * The URL given to sendLastJSCrash can be replaced with the system property
 * yapl.jsCrashReportUrl, so that a run on this machine reports to a local server.
 */
public class JSCrashReporter {
    private static final String PREFERENCES_NAME = "JSCrashReporter";
    private static final String LAST_CRASH_KEY = "lastJSCrash";
    private static final String REPORT_URL_PROPERTY = "yapl.jsCrashReportUrl";

    private static JSCrashReporter sInstance;
    private final SharedPreferences preferences;

    private JSCrashReporter(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized JSCrashReporter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new JSCrashReporter(context);
        }
        return sInstance;
    }

    /**
     * Replaces any crash stored before. Written at once, as the app is about to crash.
     */
    public void storeJSCrash(String functionName, int lineNumber, String message) {
        JSONObject crash = new JSONObject();
        try {
            crash.put("functionName", functionName);
            crash.put("lineNumber", lineNumber);
            crash.put("message", message);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        preferences.edit().putString(LAST_CRASH_KEY, crash.toString()).commit();
    }

    /**
     * Posts the stored crash as form fields (functionName, lineNumber, message) on a background
     * thread, and forgets it once the server has answered with a 2xx status. Nothing is sent when
     * no crash is stored.
     */
    public void sendLastJSCrash(String url) {
        final String storedCrash = preferences.getString(LAST_CRASH_KEY, null);
        if (storedCrash == null) {
            return;
        }
        final String reportUrl = System.getProperty(REPORT_URL_PROPERTY, url);

        new Thread(() -> {
            try {
                JSONObject crash = new JSONObject(storedCrash);
                String body = "functionName=" + encode(crash.optString("functionName"))
                        + "&lineNumber=" + crash.optInt("lineNumber")
                        + "&message=" + encode(crash.optString("message"));

                HttpURLConnection connection = (HttpURLConnection) new URL(reportUrl).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                int status = connection.getResponseCode();
                connection.disconnect();

                if (status >= 200 && status < 300) {
                    preferences.edit().remove(LAST_CRASH_KEY).commit();
                    YaplLogManager.logInfo("Sent the last JS crash to " + reportUrl);
                } else {
                    YaplLogManager.logWarning("Sending the last JS crash to " + reportUrl + " failed with status " + status);
                }
            } catch (Exception e) {
                YaplLogManager.logWarning("Sending the last JS crash to " + reportUrl + " failed: " + e);
            }
        }, "JSCrashReporter").start();
    }

    private static String encode(String value) throws java.io.UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }
}
