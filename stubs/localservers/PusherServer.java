// A plain stand-in for the Pusher service: a small Pusher-protocol server for this machine, so that
// PusherManager connects, subscribes and receives events without the real service. Start it with
//   java -cp <classes and dependencies> localservers.PusherServer [--ws-port 6001] [--http-port 6002]
//        [--key YOUR_PUSHER_APP_KEY] [--secret local-secret] [--allow private-a,private-b]
// and run the app with -Dpusher.host=127.0.0.1 -Dpusher.port=6001. It offers:
// - ws://127.0.0.1:<ws-port>/app/<key>: the client protocol (connection_established, ping/pong,
//   subscribe checked against the HMAC-SHA256 signature of "socket_id:channel" with the secret,
//   unsubscribe, events to subscribers);
// - POST http://127.0.0.1:<http-port>/auth (form socket_id, channel_name): the private-channel
//   signature {"auth": "key:signature"}, 403 for a channel outside the --allow list when one is given;
// - POST http://127.0.0.1:<http-port>/events (form channel, name, data): sends the event to the
//   channel's subscribers.
package localservers;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves the Pusher client protocol over a WebSocket on the loopback address, plus two HTTP
 * endpoints: /auth signs private channels and /events pushes an event. Each connection's socket id
 * and subscriptions are kept in two concurrent maps that are filled on connect and cleared on
 * close.
 */
public class PusherServer {

    private final String key;
    private final String secret;
    private final Set<String> allowedChannels;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    /** The channels each connection subscribed to, and its socket id. */
    private final Map<WebSocket, Set<String>> subscriptions = new ConcurrentHashMap<>();
    private final Map<WebSocket, String> socketIds = new ConcurrentHashMap<>();
    private final WebSocketServer webSocketServer;
    private final HttpServer httpServer;

    public PusherServer(int wsPort, int httpPort, String key, String secret, Set<String> allowedChannels) throws IOException {
        this.key = key;
        this.secret = secret;
        this.allowedChannels = allowedChannels;
        InetAddress loopback = InetAddress.getLoopbackAddress();

        webSocketServer = new WebSocketServer(new InetSocketAddress(loopback, wsPort)) {
            @Override
            public void onOpen(WebSocket connection, ClientHandshake handshake) {
                handleConnect(connection, handshake.getResourceDescriptor());
            }

            @Override
            public void onClose(WebSocket connection, int code, String reason, boolean remote) {
                subscriptions.remove(connection);
                socketIds.remove(connection);
            }

            @Override
            public void onMessage(WebSocket connection, String message) {
                handleClientMessage(connection, message);
            }

            @Override
            public void onError(WebSocket connection, Exception e) {
                System.err.println("[PusherServer] " + e);
            }

            @Override
            public void onStart() {
            }
        };
        webSocketServer.setReuseAddr(true);

        httpServer = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        httpServer.createContext("/auth", exchange -> {
            Map<String, String> form = formFields(exchange);
            String channel = form.getOrDefault("channel_name", "");
            if (allowedChannels != null && !allowedChannels.contains(channel)) {
                System.out.println("[PusherServer] refused auth for " + channel);
                respond(exchange, 403, "{\"error\":\"Forbidden\"}");
                return;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("auth", key + ":" + sign(form.getOrDefault("socket_id", "") + ":" + channel));
            respond(exchange, 200, answer.toString());
        });
        // Events arrive here as unsigned form fields, unlike the Pusher HTTP API, which takes a
        // JSON body at /apps/<app id>/events and rejects requests that lack a valid auth
        // signature.
        httpServer.createContext("/events", exchange -> {
            Map<String, String> form = formFields(exchange);
            int sent = trigger(form.get("channel"), form.get("name"), form.getOrDefault("data", ""));
            respond(exchange, 200, "{\"sent\":" + sent + "}");
        });
    }

    public void start() {
        webSocketServer.start();
        httpServer.start();
    }

    public void stop() throws InterruptedException {
        httpServer.stop(0);
        webSocketServer.stop();
    }

    /**
     * Sends the event to every connection subscribed to the channel; returns how many got it.
     */
    public int trigger(String channel, String eventName, String data) {
        JsonObject event = new JsonObject();
        event.addProperty("event", eventName);
        event.addProperty("channel", channel);
        event.addProperty("data", data);
        int sent = 0;
        // The event goes to every subscriber, and there is no socket_id field to leave out the
        // sender, although the Pusher API offers one.
        for (Map.Entry<WebSocket, Set<String>> subscription : subscriptions.entrySet()) {
            if (subscription.getValue().contains(channel)) {
                subscription.getKey().send(event.toString());
                sent++;
            }
        }
        System.out.println("[PusherServer] event " + eventName + " on " + channel + " sent to " + sent);
        return sent;
    }

    private void handleConnect(WebSocket connection, String resource) {
        String path = resource.contains("?") ? resource.substring(0, resource.indexOf('?')) : resource;
        if (!path.equals("/app/" + key)) {
            send(connection, "pusher:error", null, error(4001, "App key not known: " + path));
            connection.close();
            return;
        }
        String socketId = random.nextInt(1000000) + "." + random.nextInt(1000000);
        socketIds.put(connection, socketId);
        subscriptions.put(connection, ConcurrentHashMap.newKeySet());
        JsonObject data = new JsonObject();
        data.addProperty("socket_id", socketId);
        data.addProperty("activity_timeout", 120);
        send(connection, "pusher:connection_established", null, data.toString());
        System.out.println("[PusherServer] connected " + socketId);
    }

    private void handleClientMessage(WebSocket connection, String message) {
        JsonObject event = gson.fromJson(message, JsonObject.class);
        String name = event.get("event").getAsString();
        JsonObject data = event.has("data") && event.get("data").isJsonObject() ? event.getAsJsonObject("data") : new JsonObject();
        if (name.equals("pusher:ping")) {
            send(connection, "pusher:pong", null, "{}");
        } else if (name.equals("pusher:subscribe")) {
            String channel = data.get("channel").getAsString();
            // Only private- channels are checked here, so presence- channels subscribe with no
            // signature or channel data, whereas Pusher requires both.
            if (channel.startsWith("private-")) {
                String auth = data.has("auth") ? data.get("auth").getAsString() : "";
                String expected = key + ":" + sign(socketIds.get(connection) + ":" + channel);
                if (!auth.equals(expected)) {
                    System.out.println("[PusherServer] invalid signature for " + channel);
                    send(connection, "pusher:error", null, error(4009, "Invalid signature for " + channel));
                    return;
                }
            }
            subscriptions.get(connection).add(channel);
            send(connection, "pusher_internal:subscription_succeeded", channel, "{}");
            System.out.println("[PusherServer] " + socketIds.get(connection) + " subscribed to " + channel);
        } else if (name.equals("pusher:unsubscribe")) {
            subscriptions.get(connection).remove(data.get("channel").getAsString());
        }
    }

    private void send(WebSocket connection, String event, String channel, String data) {
        JsonObject message = new JsonObject();
        message.addProperty("event", event);
        if (channel != null) {
            message.addProperty("channel", channel);
        }
        message.addProperty("data", data);
        connection.send(message.toString());
    }

    private static String error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        return error.toString();
    }

    private String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> formFields(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream body = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = body.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
        }
        Map<String, String> fields = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            fields.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8"),
                    equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
        }
        return fields;
    }

    private static void respond(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            options.put(args[i], args[i + 1]);
        }
        int wsPort = Integer.parseInt(options.getOrDefault("--ws-port", "6001"));
        int httpPort = Integer.parseInt(options.getOrDefault("--http-port", "6002"));
        String allow = options.get("--allow");
        PusherServer server = new PusherServer(wsPort, httpPort,
                options.getOrDefault("--key", "YOUR_PUSHER_APP_KEY"),
                options.getOrDefault("--secret", "local-secret"),
                allow == null ? null : new HashSet<>(Arrays.asList(allow.split(","))));
        server.start();
        System.out.println("[PusherServer] ws://127.0.0.1:" + wsPort + "/app/<key>, http://127.0.0.1:" + httpPort + "/auth and /events");
    }
}
