package yapl.android.http;

import com.pusher.client.AuthorizationFailureException;
import com.pusher.client.Authorizer;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Asks the app's auth endpoint for the signature of a private channel: a form POST of socket_id
 * and channel_name, sent with the session cookie like the app's other requests. The endpoint's
 * JSON answer ({"auth": ...}) goes to Pusher as it is; any other status than 200 refuses the
 * subscription.
 */
public class PusherAuthorizer implements Authorizer {

    private final String authEndpoint;

    public PusherAuthorizer(String authEndpoint) {
        this.authEndpoint = authEndpoint;
    }

    @Override
    public String authorize(String channelName, String socketId) throws AuthorizationFailureException {
        try {
            Map<String, Object> fields = new LinkedHashMap<>();
            fields.put("socket_id", socketId);
            fields.put("channel_name", channelName);
            Object[] outcome = YaplNetworkRequestManager.getInstance().send("post", authEndpoint, fields, null, null);
            if ((Integer) outcome[2] != HttpURLConnection.HTTP_OK) {
                throw new AuthorizationFailureException("The auth endpoint answered " + outcome[2] + " for " + channelName);
            }
            return (String) outcome[1];
        } catch (AuthorizationFailureException e) {
            throw e;
        } catch (Exception e) {
            throw new AuthorizationFailureException(e);
        }
    }
}
