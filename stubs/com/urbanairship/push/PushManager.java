// A plain stand-in for Airship's PushManager (the Airship SDK is not served). A push reaches it on
// this machine through deliverPush, or as a POST to the local push endpoint
// http://127.0.0.1:<airship.pushPort>/api/push with the form fields "title", "alert" and any
// extras (for example "payload", JSON text); the stand-in posts no notification of its own and
// hands each push to the listeners on its own thread, as the SDK does.
package com.urbanairship.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PushManager {
    private final SharedPreferences preferences;
    private final List<PushListener> pushListeners = new CopyOnWriteArrayList<>();
    private final ExecutorService callbackThread = Executors.newSingleThreadExecutor();

    public PushManager(Context context) {
        preferences = context.getSharedPreferences("airship_standin", Context.MODE_PRIVATE);
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        preferences.edit().putBoolean("userNotificationsEnabled", enabled).apply();
    }

    public void addPushListener(PushListener listener) {
        if (!pushListeners.contains(listener)) {
            pushListeners.add(listener);
        }
    }

    /**
     * Hands a push with these extras to every listener on the SDK's callback thread.
     */
    public void deliverPush(Bundle extras) {
        PushMessage message = new PushMessage(extras);
        callbackThread.execute(() -> {
            for (PushListener listener : pushListeners) {
                listener.onPushReceived(message, false);
            }
        });
    }

    /**
     * Opens the local push endpoint on 127.0.0.1 at the port given, or does nothing without one.
     */
    public void openLocalPushEndpoint(String port) {
        if (port == null || port.isEmpty()) {
            return;
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(port)), 0);
            server.createContext("/api/push", exchange -> {
                int status = 405;
                if ("POST".equals(exchange.getRequestMethod())) {
                    deliverPush(formFields(exchange.getRequestBody()));
                    status = 202;
                }
                byte[] response = (status == 202 ? "{\"ok\":true}" : "{\"ok\":false}").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(status, response.length);
                try (OutputStream output = exchange.getResponseBody()) {
                    output.write(response);
                }
            });
            server.setExecutor(null);
            server.start();
        } catch (IOException e) {
            throw new IllegalStateException("Unable to open the local push endpoint on port " + port, e);
        }
    }

    /**
     * The URL-encoded form fields of the body as push extras; "title" and "alert" go under the
     * SDK's extra names.
     */
    private static Bundle formFields(InputStream body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = body.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        Bundle extras = new Bundle();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String key = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
            String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
            if (key.equals("title")) {
                key = PushMessage.EXTRA_TITLE;
            } else if (key.equals("alert")) {
                key = PushMessage.EXTRA_ALERT;
            }
            extras.putString(key, value);
        }
        return extras;
    }
}
