package yapl.android.managers;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity that browser tabs are opened from and returned to. handleIntent claims an
 * intent that returns from a tab this manager opened; none is opened in this app, so it claims
 * none and the activity handles every intent as usual.
 */
public class ChromeCustomTabsManager {
    private static ChromeCustomTabsManager sInstance = null;
    private WeakReference<Activity> activityReference = new WeakReference<>(null);

    public static synchronized ChromeCustomTabsManager getInstance() {
        if (sInstance == null) {
            sInstance = new ChromeCustomTabsManager();
        }
        return sInstance;
    }

    public void setActivity(Activity activity) {
        activityReference = new WeakReference<>(activity);
    }

    public boolean handleIntent(Intent intent) {
        return false;
    }
}
