/*
 * Checks two ways that messages reach the script. A push handed to the push library while the app
 * counts as foreground goes to the script's received callback. While the app counts as background,
 * the push is posted as a notification and reaches the selected callback only once the
 * notification's intent is delivered to the resumed activity. The Pusher test runs a local server
 * that speaks the Pusher protocol and connects through yaplPusherBridge, using an auth endpoint on
 * that server. It follows connect, subscribe, event delivery, a refused subscription and
 * disconnect through the events array and the log.
 */
package yapl.android.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;

import java.net.ServerSocket;
import java.util.Collections;

import localservers.PusherServer;

import org.junit.Test;
import org.me.mobiexpensifyg.AppTestCase;

/**
 * Airship pushes reaching the script's notification callbacks, and a Pusher connection to the
 * local Pusher-protocol server.
 */
public class PushAndPusherTest extends AppTestCase {

    /** Hands the push library a push with this title, alert and payload. */
    private static void deliverPush(String title, String alert, String payload) {
        // Puts the title and the alert under the push message's keys and the payload under
        // 'payload', then hands the bundle straight to the push manager as an incoming push.
        Bundle extras = new Bundle();
        extras.putString(PushMessage.EXTRA_TITLE, title);
        extras.putString(PushMessage.EXTRA_ALERT, alert);
        extras.putString("payload", payload);
        UAirship.shared().getPushManager().deliverPush(extras);
    }

    private void setInBackground(boolean background) {
        // Reports the app's own package as the only running process, with cached importance for
        // background and foreground importance otherwise; the next push is handled according to
        // this.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(activity.getPackageName(), 1, new String[]{activity.getPackageName()});
        process.importance = background ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED : ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void aForegroundPushReachesTheReceivedCallbackAndABackgroundOneIsSelectedOnResume() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Both callbacks get the notification as a JSON string and store it parsed. The callbacks
        // are set before register is called.
        js("var received = [], selected = [];"
                + "yapl.call('yaplPushNotificationBridge', 'setOnNotificationReceived', function (n) { received.push(JSON.parse(n)); });"
                + "yapl.call('yaplPushNotificationBridge', 'setOnNotificationSelected', function (n) { selected.push(JSON.parse(n)); });"
                + "yapl.call('yaplPushNotificationBridge', 'register', 'user@example.com')");

        setInBackground(false);
        deliverPush("Report approved", "Your report was approved", "{\"reportID\":42}");
        // The payload string arrives parsed, as an object under payload next to title and message.
        waitFor(() -> json("received").contains("42"));
        assertEquals("[{\"title\":\"Report approved\",\"message\":\"Your report was approved\",\"payload\":{\"reportID\":42}}]", json("received"));

        setInBackground(true);
        deliverPush("Reimbursed", "You were paid", "{\"type\":\"reportReimbursed\",\"reportID\":7}");
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The wait ends once two notifications are posted. The loop then keeps the last one that
        // carries a content intent, and its text is the background push's alert.
        waitFor(() -> shadowOf(notifications).size() == 2);
        Notification posted = null;
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            if (notification.contentIntent != null) {
                posted = notification;
            }
        }
        assertEquals("You were paid", shadowOf(posted).getContentText().toString());
        // Posting the notification does not by itself call the selected callback.
        assertEquals("[]", json("selected"));

        // Delivers the notification's saved intent to the paused activity as a new intent and then
        // resumes it, as tapping the notification would.
        controller.pause().newIntent(shadowOf(posted.contentIntent).getSavedIntent()).resume();
        idle();
        assertEquals("[{\"title\":\"Reimbursed\",\"message\":\"You were paid\",\"payload\":{\"type\":\"reportReimbursed\",\"reportID\":7}}]", json("selected"));
        // Counts the occurrences of title. Splitting the JSON of a one-element array at title
        // gives two pieces, so only the foreground push reached the received callback.
        assertEquals(1, json("received").split("title").length - 1);
    }

    @Test
    public void pusherConnectsSubscribesWithTheAuthEndpointGetsEventsAndDisconnects() throws Exception {
        int wsPort, httpPort;
        // Two sockets bound to port 0 yield two free ports. Try-with-resources closes them before
        // the server binds those same ports.
        try (ServerSocket a = new ServerSocket(0); ServerSocket b = new ServerSocket(0)) {
            wsPort = a.getLocalPort();
            httpPort = b.getLocalPort();
        }
        // The server accepts auth only for the channels in the set passed here, private-user-1;
        // the refused subscription below asks for private-user-2.
        PusherServer server = new PusherServer(wsPort, httpPort, "YOUR_PUSHER_APP_KEY", "secret", Collections.singleton("private-user-1"));
        server.start();
        // Points the host and port properties at the local WebSocket port before the first
        // connect.
        System.setProperty("pusher.host", "127.0.0.1");
        System.setProperty("pusher.port", String.valueOf(wsPort));
        try {
            js("var events = []; function connect() {"
                    + "yapl.call('yaplPusherBridge', 'connect', function (state) { events.push(state); }, function (e) { events.push('error ' + e); },"
                    + " 'http://127.0.0.1:" + httpPort + "/auth') }; connect()");
            waitFor(() -> json("events").equals("[\"CONNECTED\"]"));
            // a second connect replaces the client: the first one disconnects
            js("events = []; connect()");
            // The old client's disconnect shows in the log while the new client reports CONNECTED.
            waitFor(() -> json("events").equals("[\"CONNECTED\"]") && log().contains("Connection State: DISCONNECTED"));

            js("yapl.call('yaplPusherBridge', 'subscribe', function () { events.push('subscribed'); }, function (e) { events.push('refused ' + e); }, 'private-user-1');"
                    + "yapl.call('yaplPusherBridge', 'bind', 'reportUpdated', function (data) { events.push(data); })");
            waitFor(() -> json("events").contains("subscribed"));
            // trigger returns 1 here, for the one subscribed client, and the event's data reaches
            // the bound handler.
            assertEquals(1, server.trigger("private-user-1", "reportUpdated", "{\"reportID\":42}"));
            waitFor(() -> json("events").contains("reportID"));
            // The handler got the data as a raw string, so json escapes its inner quotes inside
            // the array.
            assertEquals("[\"CONNECTED\",\"subscribed\",\"{\\\"reportID\\\":42}\"]", json("events"));

            // The auth endpoint refuses this channel: the error callback is called.
            js("events = []; yapl.call('yaplPusherBridge', 'unsubscribe', 'private-user-1');"
                    + "yapl.call('yaplPusherBridge', 'subscribe', function () { events.push('subscribed'); }, function (e) { events.push('refused ' + e); }, 'private-user-2')");
            waitFor(() -> json("events").contains("refused"));
            assertEquals("[\"refused Authentication failure\"]", json("events"));

            js("yapl.call('yaplPusherBridge', 'disconnect')");
            waitFor(() -> log().contains("Connection State: DISCONNECTED"));
            // After disconnect no client is subscribed, so the trigger reaches none and returns 0.
            assertEquals(0, server.trigger("private-user-1", "reportUpdated", "{}"));
        } finally {
            server.stop();
        }
    }
}
