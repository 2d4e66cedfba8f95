package yapl.android.managers;

import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.Channel;
import com.pusher.client.channel.PrivateChannel;
import com.pusher.client.channel.PrivateChannelEventListener;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;

import yapl.android.Yapl;
import yapl.android.http.PusherAuthorizer;
import yapl.android.misc.YAPLUtils;
import yapl.js.jscnative.JSCFunction;

/**
 * Holds one Pusher client and at most one private channel in static fields. The object returned by
 * getInstance carries no state of its own.
 */
public class PusherManager {

    /**
     * Matched exactly in onError. An error with any other wording is reported to JS as a
     * connection failure.
     */
    private static final String disconnectingError = "Cannot send a message while in DISCONNECTING state";

    private static PusherManager instance = null;
    private static Pusher pusher = null;
    private static PrivateChannel channel;

    public static PusherManager getInstance() {
        if (instance == null) {
            instance = new PusherManager();
        }

        return instance;
    }

    /**
     * Establishes a connection to Pusher
     *
     * @param authEndpoint - The private endpoint to be used to authorize access to the private channel
     * @return was a connection attempt made?
     */
    public static boolean connect(
            final JSCFunction successCallback,
            final JSCFunction errorCallback,
            String authEndpoint) {

        PusherAuthorizer pusherAuthorizer = new PusherAuthorizer(authEndpoint);

        PusherOptions options = new PusherOptions()
                .setCluster("mt1")
                .setAuthorizer(pusherAuthorizer);

        // The system properties pusher.host, pusher.port and pusher.useTLS point the connection at
        // another Pusher server, such as a local one; without pusher.host it goes to the cluster.
        String host = System.getProperty("pusher.host");
        if (host != null) {
            boolean useTLS = Boolean.parseBoolean(System.getProperty("pusher.useTLS", "false"));
            int port = Integer.getInteger("pusher.port", useTLS ? 443 : 80);
            options.setHost(host).setUseTLS(useTLS).setWsPort(port).setWssPort(port);
        }

        // A client from an earlier connect is disconnected, so only the new one calls back.
        if (pusher != null) {
            pusher.disconnect();
        }
        pusher = new Pusher("YOUR_PUSHER_APP_KEY", options);

        // Listens to every state change. Only CONNECTED triggers successCallback, so it fires
        // again after each reconnect.
        ConnectionState states = ConnectionState.ALL;

        ConnectionEventListener listener = new ConnectionEventListener() {
            @Override
            public void onConnectionStateChange(ConnectionStateChange change) {
                ConnectionState currentState = change.getCurrentState();
                Yapl.logInfo("[PusherManager] Connection State: " + currentState);
                if (currentState == ConnectionState.CONNECTED) {
                    YAPLUtils.runOnUiThread(() -> Yapl.callJSFunction(successCallback, ConnectionState.CONNECTED.toString()));
                }
            }

            @Override
            public void onError(String message, String code, Exception e) {
                if (message.equals(disconnectingError)) {
                    Yapl.logHmmm("[PusherManager] " + message);
                } else {
                    Yapl.logAlert("[PusherManager] Connection failure. Reason: " + message);
                    YAPLUtils.runOnUiThread(() -> Yapl.callJSFunction(errorCallback, message));
                }
            }
        };

        pusher.connect(listener, states);

        // True only means a connection attempt was started; the outcome arrives later through the
        // callbacks.
        return true;
    }

    /**
     * Joins a private channel for this account to listen to events on that channel
     *
     * @param channelName - The name of the private channel to be subscribed to.
     */
    public static boolean subscribe(final JSCFunction onSubscribeSuccess, final JSCFunction onSubscribeError, final String channelName) {

        if (pusher == null) {
            Yapl.logHmmm("[PusherManager] Can't subscribe to Pusher channel without Pusher Client. Most likely a race condition.");
            YAPLUtils.runOnUiThread(() -> Yapl.callJSFunction(onSubscribeError, "Missing Pusher Client."));
            return false;
        }

        if (pusher.getConnection().getState() != ConnectionState.CONNECTED) {
            Yapl.logHmmm("[PusherManager] Can't subscribe to Pusher channel without Pusher connection");
            YAPLUtils.runOnUiThread(() -> Yapl.callJSFunction(onSubscribeError, "Not connected to Pusher."));
            return false;
        }

        if (channel != null && channel.isSubscribed()) {
            // We should *not* be attempting to subscribe if already connected.
            Yapl.logAlert("[PusherManager] We are already subscribed to this channel. We should unsubscribe first.");
            YAPLUtils.runOnUiThread(() -> Yapl.callJSFunction(onSubscribeError, "Already subscribed. We should not be subscribing again."));
            return false;
        }

        // An IllegalArgumentException is only logged; onSubscribeError is not called for it.
        try {
            // channel is set as soon as subscribePrivate returns, before the server confirms.
            // isSubscribed stays false until onSubscriptionSucceeded.
            channel = pusher.subscribePrivate(channelName, new PrivateChannelEventListener() {
                @Override
                public void onAuthenticationFailure(String message, Exception e) {
                    Yapl.logInfo("[PusherManager] Failed to authenticate when subscribing to private channel: " + channelName);
                    YAPLUtils.runOnUiThread(() -> Yapl.callJSFunction(onSubscribeError, "Authentication failure"));
                }

                @Override
                public void onSubscriptionSucceeded(String channel) {
                    Yapl.logInfo("[PusherManager] Connected to Pusher with channel: " + channel);
                    YAPLUtils.runOnUiThread(() -> Yapl.callJSFunction(onSubscribeSuccess, "Successfully connected to Pusher"));
                }

                @Override
                public void onEvent(PusherEvent event) {
                    Yapl.logInfo("[PusherManager] '" + event.getEventName() + "' event received via private channel: " + event.getChannelName() + " data: " + event.getData());
                }
            });
            return true;
        } catch (IllegalArgumentException e) {
            Yapl.logHmmm("[PusherManager] Could not subscribe to Pusher channel because: " + e.getMessage());
            return false;
        }
    }

    /**
     * Binds to a provided event name to add a custom event listener to the Pusher connection
     *
     * @param eventName - The name of the event to be bound.
     * @param onEvent   - The callback to be executed when eventName is triggered on the channel.
     * @return gives feedback on whether we were able to complete this operation or not
     */
    public static boolean bind(final String eventName, final JSCFunction onEvent) {
        // Binding also works on a channel whose subscription is still pending, because channel is
        // set before confirmation.
        if (channel == null) {
            Yapl.logAlert("[PusherManager] Cannot bind event when channel is null");
            return false;
        }

        Yapl.logInfo("[PusherManager] Binding to event " + eventName);
        // Only onEvent matters for a bound event. Authentication and subscription outcomes are
        // reported by the listener given in subscribe.
        PrivateChannelEventListener listener = new PrivateChannelEventListener() {

            @Override
            public void onAuthenticationFailure(String message, Exception e) {
            }

            @Override
            public void onSubscriptionSucceeded(String channel) {
            }

            @Override
            public void onEvent(PusherEvent event) {
                Yapl.logInfo("[PusherManager] Handling subscription event '" + event.getEventName() + "' via channel: " + event.getChannelName());
                YAPLUtils.runOnUiThread(() -> Yapl.callJSFunction(onEvent, event.getData()));
            }
        };

        channel.bind(eventName, listener);

        return true;
    }

    /**
     * Unsubscribes from a channel
     *
     * @param channelName - The name of the channel to unsubscribe from
     * @return was an attempt made to unsubscribe
     */
    public static boolean unsubscribe(String channelName) {
        if (pusher == null) {
            Yapl.logHmmm("[PusherManager] Can't unsubscribe from Pusher Channel: '" + channelName + "' because there is no Pusher client.");
            return false;
        }

        Yapl.logInfo("[PusherManager] Unsubscribing from Pusher Channel: " + channelName);
        // channel is cleared whatever channelName names, even when it differs from the stored
        // channel.
        pusher.unsubscribe(channelName);
        channel = null;

        return true;
    }

    /**
     * Checks if we are already subscribed to this channel
     *
     * @param channelName - The name of the channel to check
     * @return yes, we are subscribed to the channel
     */
    public static boolean isSubscribedToChannel(String channelName) {
        if (channel == null) {
            return false;
        }

        // The channel must be confirmed and have the same name; a pending subscription returns
        // false.
        return channel.isSubscribed() && channel.getName().equals(channelName);
    }

    /**
     * Disconnecting from the Pusher client
     *
     * @return was an attempt made to disconnect
     */
    public static boolean disconnect() {
        if (pusher == null) {
            Yapl.logHmmm("[PusherManager] Can't disconnect from Pusher Channel because there is no client.");
            return false;
        }

        Yapl.logInfo("[PusherManager] Disconnecting...");

        // channel is not cleared here, so it stays set until unsubscribe.
        pusher.disconnect();
        pusher = null;
        return true;
    }
}
