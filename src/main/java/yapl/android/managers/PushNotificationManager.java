/*
 * Bridges Airship push delivery to the JavaScript layer and to Android's notification and shortcut
 * APIs. The single instance is created on the first getInstance call and registers itself as
 * Airship's push listener. Each incoming push becomes a JSNotification: in the foreground it goes
 * to the onNotificationReceived JS callback, and in the background it is posted as a local
 * notification. Tapping that notification reopens LantalixActivityBase with the serialized
 * notification in its extras, which handleOnActivityResume passes to the onNotificationSelected
 * callback. JS sees either event only once its callback has been set through the matching setter.
 */
package yapl.android.managers;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.Person;
import androidx.core.content.ContextCompat;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.urbanairship.UAirship;
import com.urbanairship.android.framework.proxy.AirshipPluginExtensions;
import com.urbanairship.android.framework.proxy.AirshipPluginOverride;
import com.urbanairship.push.PushListener;
import com.urbanairship.push.PushMessage;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;
import org.me.mobiexpensifyg.LantalixActivityBase;
import org.me.mobiexpensifyg.PayloadHandler;
import org.me.mobiexpensifyg.ReactNativeManager;
import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.Yapl;
import yapl.android.YaplActivityBase;
import yapl.android.misc.YAPLUtils;
import yapl.js.jscnative.JSCFunction;

public class PushNotificationManager implements PushListener {

    /**
     * Public flag that the setter below writes through the singleton reference rather than through
     * this.
     */
    public Boolean hasPendingOldDotNotification = false;
    /**
     * Base of the view link built for each conversation shortcut in addMessageShortcut.
     */
    private static final String NEW_DOT_REPORT_BASE_URL = "https://chat.example/r/";

    // Private static instance to implement singleton:
    private static PushNotificationManager sInstance = null;

    // We'll need a reference to the onNotificationReceived JS Function, so we can call it natively:
    private JSCFunction mOnNotificationReceived;

    // We need a reference to the onNotificationSelected JS Function, so we can call it natively:
    private JSCFunction mOnNotificationSelected;
    /**
     * Preferences key for the boolean read and written by the static
     * get/setEnablePushNotificationsTaskIsHidden pair.
     */
    private static final String ENABLE_PUSH_NOTIFICATIONS_TASK_IS_HIDDEN = "YAPLEnablePushNotificationsTaskIsHidden";

    // Some fields for handling resuming from local notification:
    private static final String IS_LOCAL_NOTIFICATION_FIELD = "isLocalNotification";
    /**
     * Intent extra holding the notification's JSON text, read back by
     * onResumeFromLocalNotification.
     */
    private static final String JS_NOTIFICATION_FIELD = "jsNotification";

    /**
     * Adding the listener here means Airship must already be set up when getInstance is first
     * called.
     */
    private PushNotificationManager() {
        // Private constructor to implement singleton; the one instance receives Airship's pushes.
        UAirship.shared().getPushManager().addPushListener(this);
    }

    /**
     * Lazy singleton with no locking, so the first call should happen on one thread before any
     * concurrent use.
     */
    public static PushNotificationManager getInstance() {
        // Has been instantiated before, now we just return it:
        if (sInstance != null) return sInstance;

        // Create a new instance of this class to return:
        sInstance = new PushNotificationManager();

        return sInstance;
    }

    /**
     * Immutable view of one notification: title, message and a JSON payload whose "type" and
     * "sound" keys drive icon choice and sound lookup.
     */
    public static class JSNotification {

        private String mTitle;
        private String mMessage;
        private JSONObject mPayload;
        /**
         * Milliseconds at construction; it doubles as the Android notification id and
         * PendingIntent request code.
         */
        private long mCreationTime;

        public JSNotification(String title, String message, JSONObject payload) {
            mTitle = title;
            mMessage = message;
            mPayload = payload;
            mCreationTime = System.currentTimeMillis();
        }

        /**
         * Leaves mCreationTime at zero, so getID returns 0 for notifications built this way.
         */
        public JSNotification(JSONObject payload) {
            mTitle = "";
            mMessage = "";
            mPayload = payload;
        }

        /**
         * Reads title and alert from Airship's bundle keys and passes the raw "payload" string
         * through PayloadHandler before parsing. Only a JSONException is caught, and it falls back
         * to an empty payload. Missing title or message become empty strings, so getters never
         * return null for pushes built here.
         */
        public static JSNotification fromRemoteNotification(PushMessage remoteNotification) {
            String title = remoteNotification.getPushBundle().getString("com.urbanairship.title");
            String message = remoteNotification.getPushBundle().getString("com.urbanairship.push.ALERT");

            JSONObject payload = null;
            try {
                String rawPayload = remoteNotification.getPushBundle().getString("payload");
                PayloadHandler payloadHandler = new PayloadHandler();
                rawPayload = payloadHandler.processPayload(rawPayload);
                payload = new JSONObject(rawPayload);
            } catch (JSONException ex) {
                Yapl.logAlert("Unable to parse payload: " + ex.getLocalizedMessage());
                payload = new JSONObject();
            }

            if (title == null) {
                title = "";
            }
            if (message == null) {
                message = "";
            }

            return new JSNotification(title, message, payload);
        }

        /**
         * Inverse of toJSON: missing title or message become "", and a missing or non-object
         * payload becomes an empty object.
         */
        public static JSNotification fromJSNotification(JSONObject notification){
            JSONObject payload = notification.optJSONObject("payload");
            return new JSNotification(
                    notification.optString("title", ""),
                    notification.optString("message", ""),
                    payload != null ? payload : new JSONObject()
            );
        }

        public String getTitle() {
            return mTitle;
        }

        public String getMessage() {
            return mMessage;
        }

        /**
         * optString gives "" when the payload has no "sound" key.
         */
        public String getSoundFileName() {
            return mPayload.optString("sound");
        }

        public JSONObject getPayload() {
            return mPayload;
        }

        /**
         * Case-insensitive lookup on the payload's "type"; any missing or unknown value maps to
         * UNKNOWN.
         */
        public NotificationType getType() {
            return NotificationType.fromString(mPayload.optString("type"));
        }

        /**
         * Returns the type's wire name, e.g. "reportReimbursed", or "unknown" by default.
         */
        public String getGroup() {
            return this.getType().name;
        }

        /**
         * The cast keeps only the low 32 bits of the millisecond time, so the id may be negative,
         * and two notifications made in the same millisecond share an id.
         */
        public int getID() {
            return (int) mCreationTime;
        }

        /**
         * On a put failure it logs and returns an empty object instead of a partial one.
         */
        public JSONObject toJSON() {
            JSONObject json = new JSONObject();
            try {
                json.put("title", mTitle);
                json.put("message", mMessage);
                json.put("payload", mPayload);
            } catch (JSONException e) {
                Yapl.logInfo("Error while handling the js notification: " + e.getLocalizedMessage());
                return new JSONObject();
            }

            return json;
        }

        @Override
        public String toString() {
            return this.toJSON().toString();
        }

        /**
         * Maps the payload's "type" string to the small icon and colour used when posting; the
         * second number is carried but not read in this class.
         */
        public enum NotificationType {
            UNKNOWN("unknown", 0, R.drawable.small_icon_notification, R.color.brand_dark_green),
            REPORT_REIMBURSED("reportReimbursed", 1, R.drawable.ic_report_reimbursed, R.color.report_reimbursed);

            String name;
            Integer id, icon, backgroundColor;

            NotificationType(
                    String name,
                    Integer id,
                    Integer icon,
                    Integer backgroundColor
            ) {
                this.name = name;
                this.id = id;
                this.icon = icon;
                this.backgroundColor = backgroundColor;
            }

            /**
             * For example "REPORTREIMBURSED" matches REPORT_REIMBURSED because the comparison
             * ignores case; null, "" or "foo" give UNKNOWN.
             */
            public static NotificationType fromString(String name) {
                if (name == null || name.isEmpty()) return UNKNOWN;

                for (NotificationType value : NotificationType.values()) {
                    if (name.equalsIgnoreCase(value.name)) return value;
                }

                return UNKNOWN;
            }
        }
    }

    /**
     * Uses the notification id as request code so each notification keeps its own PendingIntent
     * and extras instead of sharing one.
     */
    public static PendingIntent pendingIntentForLocalNotification(Context mainContext, JSNotification jsNotification) {
        Intent resumeIntent = new Intent(mainContext, LantalixActivityBase.class);
        resumeIntent.putExtra(IS_LOCAL_NOTIFICATION_FIELD, true);
        resumeIntent.putExtra(JS_NOTIFICATION_FIELD, jsNotification.toJSON().toString());

        // From Android S a PendingIntent must declare its mutability; earlier versions use
        // FLAG_UPDATE_CURRENT, which replaces the extras of an existing intent with the same
        // request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getActivity(mainContext, jsNotification.getID(), resumeIntent, PendingIntent.FLAG_MUTABLE);
        }

        return PendingIntent.getActivity(mainContext, jsNotification.getID(), resumeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public String getChannelID() {
        return UAirship.shared().getChannel().getId();
    }

    /**
     * Turns user notifications on at every call, while the contact is identified only for a
     * non-empty identifier.
     */
    public void registerOnStartup(String identifier) {
        // if the identifier is empty, it means that the user isn't signed in. It is still okay to enable push notifications

        // associate user with push notification registration
        if (identifier != null && !identifier.isEmpty()) {
            this.register(identifier);
        }

        // re-register every app opening:
        UAirship.shared().getPushManager().setUserNotificationsEnabled(true);
    }

    /**
     * Reflects the system-level app notification setting, not Airship's enabled flag.
     */
    public boolean pushNotificationsAreEnabled() {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(Yapl.getInstance().getApplicationContext());
        return notificationManagerCompat.areNotificationsEnabled();
    }

    /**
     * The channel id here must match the channel created in showLocalNotification. With
     * GROUP_ALERT_SUMMARY, children of "LantalixGroup" stay silent and only the summary alerts.
     */
    private NotificationCompat.Builder createNotification(Context mainContext) {
        Bitmap bm = BitmapFactory.decodeResource(mainContext.getResources(), R.drawable.big_icon_notification);

        return new NotificationCompat.Builder(mainContext, "LantalixPushChannel")
                .setLargeIcon(bm)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setGroup("LantalixGroup")
                .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY);
    }

    /**
     * The child uses its own builder and the summary a fresh one, so the child's title, text and
     * intent never reach the summary.
     */
    public void showLocalNotification(Context mainContext, JSNotification jsNotification) {
        NotificationCompat.Builder notificationBuilder = createNotification(mainContext);
        PendingIntent pendingIntent = pendingIntentForLocalNotification(mainContext, jsNotification);

        Notification notificationChild = notificationBuilder
                .setContentTitle(jsNotification.getTitle())
                .setContentText(jsNotification.getMessage())
                .setSmallIcon(jsNotification.getType().icon)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(jsNotification.getMessage()))
                .setTicker("Lantalix\n" + jsNotification.getMessage())
                .setContentIntent(pendingIntent)
                .build();

        Notification summaryNotification = createNotification(mainContext)
                .setSmallIcon(R.drawable.small_icon_notification)
                .build();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mainContext);
        // Created before notify because channels are required from Android O on; re-creating with
        // the same id does not duplicate it.
        notificationManager.createNotificationChannel(new NotificationChannelCompat.Builder("LantalixPushChannel", NotificationManagerCompat.IMPORTANCE_HIGH)
                .setName(mainContext.getString(R.string.push_notification_channel_name)).build());

        // Without POST_NOTIFICATIONS granted, nothing is posted and the notification is dropped
        // silently.
        if (ContextCompat.checkSelfPermission(mainContext, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            notificationManager.notify(jsNotification.getID(), notificationChild);
            // The fixed tag and id 0 make each call replace the single group summary rather than
            // add another.
            notificationManager.notify("LantalixGroup", 0, summaryNotification);
        }
    }

    /**
     * Uses the preferences file named after LantalixActivityBase's simple name, so it shares that
     * file with anything else opened under the same name.
     */
    private static SharedPreferences getSharedPreferences() {
        Context context = Yapl.getInstance().getApplicationContext();
        return context.getSharedPreferences(LantalixActivityBase.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * apply writes to disk asynchronously; reads from the same process see the new value at once.
     */
    public static void setEnablePushNotificationsTaskIsHidden(Boolean taskIsHidden) {
        SharedPreferences.Editor spe = getSharedPreferences().edit();
        spe.putBoolean(ENABLE_PUSH_NOTIFICATIONS_TASK_IS_HIDDEN, taskIsHidden);
        spe.apply();
    }

    /**
     * Defaults to false when the key was never written.
     */
    public static Boolean getEnablePushNotificationsTaskIsHidden() {
        return getSharedPreferences().getBoolean(ENABLE_PUSH_NOTIFICATIONS_TASK_IS_HIDDEN, false);
    }

    public boolean hasAuthorizationPromptBeenShown() {
        // No authorization prompt to track on Android
        return true;
    }

    /**
     * Identifies the Airship contact, then installs the foreground display rule, so that rule
     * exists only after some register call.
     */
    public void register(String identifier) {
        UAirship.shared().getContact().identify(identifier);

        this.configureForegroundNotifications();
    }

    /**
     * Calls onSuccess right away with no arguments; a null callback is ignored.
     */
    public void deregister(JSCFunction onSuccess) {
        // Nothing to deregister natively; just report success
        if (onSuccess != null) {
            Yapl.callJSFunction(onSuccess);
        }
    }

    /**
     * Category tag that lets removeAllMessageShortcuts pick out conversation shortcuts among all
     * dynamic ones.
     */
    private static String MSG_SHORTCUT_CATEGORY = "msg";

    /**
     * Creates a shortcut with this name, replacing the previous version if it existed.
     *
     * @param context           The application context
     * @param conversationId    A unique ID string
     * @param conversationTitle User-facing string conversation title, ideally no truncation necessary
     * @param shortcutId        Unique identifier for this shortcut, used as key; reporting the same id will
     *                          replace the shortcut
     * @param avatarImage       bitmap content, ideally circle cropped
     */
    public static void addMessageShortcut(
            Context context,
            long conversationId,
            String conversationTitle,
            String shortcutId,
            Bitmap avatarImage,
            Person person) {
        // Appends the id as a path segment, e.g. conversationId 42 gives the base URL followed by
        // "42".
        Uri uri = Uri.parse(NEW_DOT_REPORT_BASE_URL).buildUpon().appendPath(Long.toString(conversationId)).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, shortcutId)
                .setShortLabel(conversationTitle)
                .setLongLabel(conversationTitle)
                .setCategories(Collections.singleton(MSG_SHORTCUT_CATEGORY))
                .setIntent(intent)
                .setLongLived(true)
                .setPerson(person)
                .setIcon(IconCompat.createWithBitmap(avatarImage))
                .setRank(1)
                .build();
        // shortcut will be replaced if it existed
        ShortcutManagerCompat.pushDynamicShortcut(context, shortcut);
    }

    /**
     * Remove all shortcuts for conversations.
     *
     * @param context The application context
     */
    public static void removeAllMessageShortcuts(Context context) {
        // Shortcuts without categories are skipped, so only ones tagged "msg" are removed.
        List<String> shortcutIds = ShortcutManagerCompat.getDynamicShortcuts(context).stream()
                .filter(shortcut -> shortcut.getCategories() != null && shortcut.getCategories().contains(MSG_SHORTCUT_CATEGORY))
                .map(ShortcutInfoCompat::getId)
                .collect(Collectors.toList());
        ShortcutManagerCompat.removeDynamicShortcuts(context, shortcutIds);
    }

    /**
     * Clears the Airship contact identity, then drops all conversation shortcuts.
     */
    public void logout() {
        UAirship.shared().getContact().reset();
        removeAllMessageShortcuts(UAirship.getApplicationContext());
    }

    public void setOnNotificationReceived(JSCFunction onNotificationReceived) {
        this.mOnNotificationReceived = onNotificationReceived;
    }

    public void setOnNotificationSelected(JSCFunction onNotificationSelected) {
        this.mOnNotificationSelected = onNotificationSelected;
    }

    /**
     * isPosted is not consulted; the foreground check alone picks between handing the push to JS
     * on the UI thread and posting a local notification.
     */
    @Override
    public void onPushReceived(PushMessage message, boolean isPosted) {
        JSNotification jsNotification = JSNotification.fromRemoteNotification(message);
        final Context context = UAirship.getApplicationContext();
        boolean inBackground = YaplActivityBase.isAppIsInBackground(context);
        boolean shouldRedirectToJavaScript = !inBackground;

        if (shouldRedirectToJavaScript) {
            Yapl.logInfo("Passing the notification to js.");
            YAPLUtils.runOnUiThread(() -> Yapl.callJSFunction(mOnNotificationReceived, jsNotification.toString()));
        } else {
            Yapl.logInfo("Showing notification.");
            showLocalNotification(context, jsNotification);
        }
    }

    public void setHasPendingOldDotNotification(Boolean hasPendingOldDotNotification) {
        sInstance.hasPendingOldDotNotification = hasPendingOldDotNotification;
    }

    /**
     * Returns true only when the intent came from a local notification and a stored notification
     * was passed to JS.
     */
    public boolean handleOnActivityResume(Intent intent) {
        if (intent != null && intent.getBooleanExtra(IS_LOCAL_NOTIFICATION_FIELD, false)) {
            return onResumeFromLocalNotification(intent);
        }

        return false;
    }

    /**
     * Extras are cleared before dispatch, so resuming again with the same intent does not fire the
     * selected callback twice.
     */
    public boolean onResumeFromLocalNotification(Intent intent) {
        String jsNotification = intent.getStringExtra(JS_NOTIFICATION_FIELD);

        intent.putExtra(IS_LOCAL_NOTIFICATION_FIELD, false);
        intent.putExtra(JS_NOTIFICATION_FIELD, "");

        // An empty string, as left by the clearing above, counts as no notification and returns
        // false.
        if (jsNotification != null && !jsNotification.isEmpty()) {
            Yapl.callJSFunction(mOnNotificationSelected, jsNotification);
            return true;
        }

        return false;
    }

    /**
     * Override(false) stops Airship from showing a push while the app is in the foreground;
     * UseDefault keeps Airship's normal decision.
     */
    private void configureForegroundNotifications() {
        AirshipPluginExtensions.INSTANCE.setOnShouldDisplayForegroundNotification(
                (pushMessage, continuation) -> {

                    // Keep Airship's default foreground handling while a React Native fragment is open;
                    // otherwise suppress foreground notifications.

                    if (ReactNativeManager.isReactNativeFragmentOpened()) {
                        return AirshipPluginOverride.UseDefault.INSTANCE;
                    } else {
                        return new AirshipPluginOverride.Override(false);
                    }
                });
    }
}
