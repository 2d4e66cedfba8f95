package yapl.android.http;

import com.pusher.client.AuthorizationFailureException;
import com.pusher.client.Authorizer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import yapl.android.misc.YaplFileManager;

/**
 * Asks the app's auth endpoint for the signature of a private channel: a form POST of socket_id
 * and channel_name, sent with the session cookie. The endpoint's JSON answer ({"auth": ...}) goes
 * to Pusher as it is; any other status than 200 refuses the subscription.
 */
public class PusherAuthorizer implements Authorizer {

    private final String authEndpoint;

    public PusherAuthorizer(String authEndpoint) {
        this.authEndpoint = authEndpoint;
    }

    @Override
    public String authorize(String channelName, String socketId) throws AuthorizationFailureException {
        try {
            byte[] body = ("socket_id=" + URLEncoder.encode(socketId, "UTF-8")
                    + "&channel_name=" + URLEncoder.encode(channelName, "UTF-8")).getBytes("UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(authEndpoint).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String cookie = YaplNetworkRequestManager.getInstance().getCookieHeaderValue();
            if (cookie != null) {
                connection.setRequestProperty("Cookie", cookie);
            }
            try (OutputStream output = connection.getOutputStream()) {
                output.write(body);
            }

            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new AuthorizationFailureException("The auth endpoint answered " + status + " for " + channelName);
            }
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            try (InputStream input = connection.getInputStream()) {
                YaplFileManager.copyInputStreamToOutputStream(input, response);
            }
            return response.toString("UTF-8");
        } catch (AuthorizationFailureException e) {
            throw e;
        } catch (Exception e) {
            throw new AuthorizationFailureException(e);
        }
    }
}
