package yapl.android;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import java.lang.ref.WeakReference;

/**
 * Checks and asks for the runtime permissions the app uses, through the current activity. A
 * request's answer comes back through onRequestPermissionsResult, which the activity forwards.
 */
public class YaplPermissionManager {
    public enum PermissionRequest {
        READ_CONTACT(Manifest.permission.READ_CONTACTS),
        // From Android 12 fine location is only granted when coarse is asked for with it; the
        // first permission decides the answer.
        LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        final String[] permissions;

        PermissionRequest(String... permissions) {
            this.permissions = permissions;
        }

        int getRequestCode() {
            return REQUEST_CODE_BASE + ordinal();
        }
    }

    public interface PermissionCallback {
        void onResult(boolean granted);
    }

    private static final int REQUEST_CODE_BASE = 2000;
    private static WeakReference<Activity> activityReference = new WeakReference<>(null);
    private static final SparseArray<PermissionCallback> pendingCallbacks = new SparseArray<>();

    public static void setActivity(Activity activity) {
        activityReference = new WeakReference<>(activity);
    }

    public static boolean hasPermission(PermissionRequest request) {
        return Yapl.getInstance().checkSelfPermission(request.permissions[0]) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Answers at once when the permission is held, otherwise asks the user and answers with
     * their choice. Without an activity to ask from, the answer is no.
     */
    public static void requestPermission(PermissionRequest request, PermissionCallback callback) {
        if (hasPermission(request)) {
            callback.onResult(true);
            return;
        }
        Activity activity = activityReference.get();
        if (activity == null) {
            callback.onResult(false);
            return;
        }
        pendingCallbacks.put(request.getRequestCode(), callback);
        activity.requestPermissions(request.permissions, request.getRequestCode());
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        PermissionCallback callback = pendingCallbacks.get(requestCode);
        if (callback == null) {
            return;
        }
        pendingCallbacks.remove(requestCode);
        callback.onResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }
}
