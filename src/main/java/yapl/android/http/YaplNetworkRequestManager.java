package yapl.android.http;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

import yapl.android.Yapl;
import yapl.android.api.YAPLCommandHandler;
import yapl.android.misc.YAPLUtils;
import yapl.android.misc.YaplFileManager;
import yapl.js.jscnative.JSCFunction;

/**
 * Sends the scripts' HTTP requests on a background thread and hands each outcome to the script's
 * callback on the main thread as (hadError, responseText, httpStatus). Cookies that responses set
 * are kept and sent with later requests to their own host (and with image loads, through
 * getCookieHeaderValue).
 */
public class YaplNetworkRequestManager {

    /**
     * A file to upload as one multipart part: its path (absolute or in the app's private storage)
     * and the name of the form field it goes under.
     */
    public static class FileParam {
        public String path;
        public String paramName;
    }

    private static YaplNetworkRequestManager instance;

    private final CookieManager cookieManager = new CookieManager();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized YaplNetworkRequestManager getInstance() {
        if (instance == null) {
            instance = new YaplNetworkRequestManager();
        }
        return instance;
    }

    /**
     * Whether this device can open TLS 1.2 connections.
     */
    public static boolean canRunTLS12Request() {
        try {
            String[] protocols = SSLContext.getDefault().getSupportedSSLParameters().getProtocols();
            return Arrays.asList(protocols).contains("TLSv1.2");
        } catch (Exception e) {
            Yapl.logWarning("Unable to read the supported TLS protocols: " + e.getMessage());
            return false;
        }
    }

    /**
     * The Cookie header value of the cookies kept for the URL's host, or null when there is none
     * (or the URL is no valid URI).
     */
    public String getCookieHeaderValue(String url) {
        List<HttpCookie> cookies;
        try {
            cookies = cookieManager.getCookieStore().get(URI.create(url));
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (cookies.isEmpty()) {
            return null;
        }
        StringBuilder header = new StringBuilder();
        for (HttpCookie cookie : cookies) {
            if (header.length() > 0) {
                header.append("; ");
            }
            header.append(cookie.getName()).append('=').append(cookie.getValue());
        }
        return header.toString();
    }

    /**
     * Sends the request. For "get" and "delete" the params and secure params go into the query
     * string; otherwise they form the body, URL-encoded, or multipart with the files as parts.
     * Secure params are sent like params but never logged.
     *
     * @return true: the request was started; the callback gets the outcome
     */
    public Object performRequest(final String type, final String url, final Map<String, Object> params,
                                 final List<FileParam> files, final JSCFunction callback,
                                 final Map<String, Object> secureParams) {
        Yapl.logInfo("Sending a " + type + " request to " + url + " with params " + params);
        executor.execute(() -> {
            Object[] outcome;
            try {
                outcome = send(type, url, params, files, secureParams);
            } catch (Exception e) {
                Yapl.logWarning("The " + type + " request to " + url + " failed: " + e);
                outcome = new Object[]{true, String.valueOf(e.getMessage()), 0};
            }
            final Object[] arguments = outcome;
            YAPLUtils.runOnUiThread(() -> Yapl.callJSFunction(callback, arguments));
        });
        return true;
    }

    Object[] send(String type, String url, Map<String, Object> params, List<FileParam> files,
                          Map<String, Object> secureParams) throws IOException {
        Map<String, Object> fields = new LinkedHashMap<>();
        if (params != null) {
            fields.putAll(params);
        }
        if (secureParams != null) {
            fields.putAll(secureParams);
        }
        String method = type.toUpperCase();
        boolean fieldsInQuery = method.equals("GET") || method.equals("DELETE");

        String target = url;
        if (fieldsInQuery && !fields.isEmpty()) {
            target += (url.contains("?") ? "&" : "?") + urlEncode(fields);
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(60000);
        String cookie = getCookieHeaderValue(url);
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }

        if (!fieldsInQuery) {
            byte[] body;
            if (files != null && !files.isEmpty()) {
                String boundary = "----yapl" + UUID.randomUUID().toString().replace("-", "");
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                body = multipartBody(boundary, fields, files);
            } else {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                body = urlEncode(fields).getBytes("UTF-8");
            }
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream output = connection.getOutputStream()) {
                output.write(body);
            }
        }

        int status = connection.getResponseCode();
        cookieManager.put(URI.create(url), connection.getHeaderFields());
        InputStream input = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        String response = "";
        if (input != null) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream stream = input) {
                YaplFileManager.copyInputStreamToOutputStream(stream, buffer);
            }
            response = buffer.toString("UTF-8");
        }
        connection.disconnect();
        return new Object[]{false, response, status};
    }

    private static String urlEncode(Map<String, Object> fields) throws UnsupportedEncodingException {
        StringBuilder encoded = new StringBuilder();
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            if (encoded.length() > 0) {
                encoded.append('&');
            }
            encoded.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(fieldValue(field.getValue()), "UTF-8"));
        }
        return encoded.toString();
    }

    private static byte[] multipartBody(String boundary, Map<String, Object> fields, List<FileParam> files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream body = new DataOutputStream(bytes);
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            body.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n").getBytes("UTF-8"));
            body.write(fieldValue(field.getValue()).getBytes("UTF-8"));
            body.write("\r\n".getBytes("UTF-8"));
        }
        for (FileParam fileParam : files) {
            File file = new File(YaplFileManager.getFilePath(fileParam.path));
            String contentType = URLConnection.guessContentTypeFromName(file.getName());
            body.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + fileParam.paramName + "\"; filename=\"" + file.getName() + "\"\r\n"
                    + "Content-Type: " + (contentType != null ? contentType : "application/octet-stream") + "\r\n\r\n").getBytes("UTF-8"));
            try (InputStream input = new FileInputStream(file)) {
                YaplFileManager.copyInputStreamToOutputStream(input, body);
            }
            body.write("\r\n".getBytes("UTF-8"));
        }
        body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        body.flush();
        return bytes.toByteArray();
    }

    /**
     * Maps and lists (nested JSON values) are sent as JSON text, anything else as its string.
     */
    private static String fieldValue(Object value) {
        return value == null ? "" : YAPLCommandHandler.stringCast(value);
    }
}
