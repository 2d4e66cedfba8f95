/*
 * Checks the log-syncing bridge and the HTTP request command. The log tests install a send
 * callback that records each packet and at once reports its outcome through
 * onSendLogPacketCompleted, then check packet sizes, redaction and which entries remain. The HTTP
 * tests run a JDK HttpServer on a free local port that records every request and answers with a
 * fixed status, the answer as body and a Set-Cookie; requests finish asynchronously, so the test
 * waits for the script's answer variable.
 */
package yapl.android.api.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.me.mobiexpensifyg.AppTestCase;

import yapl.android.Yapl;

public class LogAndHttpCommandsTest extends AppTestCase {
    /**
     * One server per test, started by startServer and stopped after the test.
     */
    private HttpServer server;
    /**
     * Filled from the server's handler threads, so additions lock the list.
     */
    private final List<String> requests = new ArrayList<>();

    @After
    public void stopServer() {
        // Null when the test started no server; stop(0) does not wait for exchanges in progress.
        if (server != null) server.stop(0);
    }

    /** A server on 127.0.0.1 that keeps each request as "METHOD uri\nheaders\nbody" and answers with its status. */
    private String startServer(int status, String answer) throws Exception {
        // Port 0 lets the system pick a free port, read back after start to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (requests) {
                // Headers are kept as the map's entry set text, such as Cookie=[session=missing],
                // which the cookie asserts search for.
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n"
                        + exchange.getRequestHeaders().entrySet() + "\n" + body);
            }
            // The cookie's value echoes the answer, so a later request shows whether the client
            // sent it back.
            exchange.getResponseHeaders().add("Set-Cookie", "session=" + answer);
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Logs count entries from a script, each with a Password field to be redacted. */
    private void logFromScript(int count) {
        // Each entry's parameters hold a Password field whose key differs in case from the
        // sensitive key set later.
        js("for (var i = 0; i < " + count + "; i++) yapl.call('yaplLog', 't.js', 'f', JSON.stringify({n: i, Password: 'pw'}), null, 'info')");
    }

    @Test
    public void logsAreHandedInPacketsToTheSendCallback() {
        // The logs are cleared first so that exactly the two entries logged here form the packet.
        js("yapl.call('yaplLogSyncerManagerBridge', 'clearLogs');"
                + "yapl.call('yaplLogSyncerManagerBridge', 'setSensitiveKeys', ['password']);"
                + "var packets = []; var done = [];"
                + "yapl.call('yaplLogSyncerManagerBridge', 'setSendLogPacketCallback', function (p) {"
                + "  packets.push(JSON.parse(p)); yapl.call('yaplLogSyncerManagerBridge', 'onSendLogPacketCompleted', true); });");
        logFromScript(2);
        js("yapl.call('yaplLogSyncerManagerBridge', 'tryToSendLogs', function (ok) { done.push(ok); })");

        assertEquals("[true]", json("done"));
        // Both entries go in one packet, each with the message "t.js:f" built from file and
        // function.
        assertEquals("[[\"t.js:f\",\"t.js:f\"]]", json("packets.map(function (p) { return p.map(function (e) { return e.message; }); })"));
        // The sensitive key 'password' redacts the field 'Password', so keys match regardless of
        // case.
        assertEquals("{\"n\":1,\"Password\":\"<REDACTED>\"}", json("packets[0][1].parameters"));
        // sent entries are dropped: the next round has nothing to send
        js("yapl.call('yaplLogSyncerManagerBridge', 'tryToSendLogs', function (ok) { done.push(ok); })");
        assertEquals("[true,true]", json("done"));
        // Sent entries are gone: the second round reports true without calling the send callback.
        assertEquals("1", json("packets.length"));
    }

    @Test
    public void packetsAreLimitedAndAFailedPacketKeepsItsEntries() {
        js("yapl.call('yaplLogSyncerManagerBridge', 'clearLogs'); var done = []; var sizes = []; var answer = true;"
                + "yapl.call('yaplLogSyncerManagerBridge', 'setSendLogPacketCallback', function (p) {"
                + "  sizes.push(JSON.parse(p).length); yapl.call('yaplLogSyncerManagerBridge', 'onSendLogPacketCompleted', answer); });");
        // 60 info entries and one insecure one follow; a packet holds at most 50.
        logFromScript(60);
        js("yapl.call('yaplLog', 't.js', 'f', 'token', null, 'insecure')");
        js("answer = false; yapl.call('yaplLogSyncerManagerBridge', 'tryToSendLogs', function (ok) { done.push(ok); })");
        assertEquals("[50]", json("sizes"));
        // A failed packet ends the round: one attempt of 50, and the done callback gets false.
        assertEquals("[false]", json("done"));

        js("answer = true; yapl.call('yaplLogSyncerManagerBridge', 'tryToSendLogs', function (ok) { done.push(ok); })");
        // The retry resends the failed 50, then sends the remaining 10; 50 + 10 = 60, so the
        // insecure entry is never sent.
        assertEquals("the failed packet is sent again; the insecure entry never", "[50,50,10]", json("sizes"));
        assertEquals("[false,true]", json("done"));
        assertEquals("false", json("yapl.call('yaplLogSyncerManagerBridge', 'noSuchCommand', null)"));
    }

    @Test
    public void postWithParamsAndAFileReachesTheServerAndItsAnswerComesBack() throws Exception {
        String url = startServer(200, "stored");
        try (FileOutputStream out = new FileOutputStream(new File(Yapl.getInstance().getFilesDir(), "receipt.txt"))) {
            out.write("receipt text".getBytes(StandardCharsets.UTF_8));
        }
        // Params go as JSON text, files as a list of paths relative to the files folder with their
        // form field names, and the last argument holds fields such as authToken.
        js("var answer; yapl.call('yaplHttpRequest', 'POST', '" + url + "/upload', JSON.stringify({amount: 12}),"
                + " JSON.stringify([{path: 'receipt.txt', paramName: 'file'}]), null,"
                + " function (hadError, text, status) { answer = [hadError, text, status]; }, JSON.stringify({authToken: 'secret'}))");

        waitFor(() -> json("answer") != null);
        // The callback receives the error flag, the body text and the status.
        assertEquals("[false,\"stored\",200]", json("answer"));
        String request = requests.get(0);
        assertTrue(request, request.startsWith("POST /upload"));
        assertTrue(request, request.contains("multipart/form-data; boundary="));
        // Plain params and the authToken field travel as multipart form fields; the .txt file goes
        // as text/plain under its field name.
        assertTrue(request, request.contains("name=\"amount\"\r\n\r\n12\r\n"));
        assertTrue(request, request.contains("name=\"authToken\"\r\n\r\nsecret\r\n"));
        assertTrue(request, request.contains("name=\"file\"; filename=\"receipt.txt\"\r\nContent-Type: text/plain\r\n\r\nreceipt text\r\n"));
    }

    @Test
    public void malformedJsonCallsBackAndGetSendsFieldsInTheQueryWithItsHostsKeptCookie() throws Exception {
        String url = startServer(404, "missing");
        // The method is given in lower case here.
        js("var calls = [];"
                + "function request(params, files, secure) { return yapl.call('yaplHttpRequest', 'post', '" + url + "', params, files, null,"
                + " function (hadError) { calls.push(hadError); }, secure); }");
        // Malformed params, files or last argument each make the call answer -1 at once and call
        // back with an error.
        assertEquals("[-1,-1,-1]", json("[request('{not json', null, '{}'), request(null, '[{', '{}'), request(null, null, 'x')]"));
        assertEquals("[true,true,true]", json("calls"));
        // None of the malformed calls reached the server.
        assertTrue(requests.isEmpty());

        js("var answers = []; function get() { yapl.call('yaplHttpRequest', 'GET', '" + url + "/a?x=1', '{\"q\":\"a b\"}', null, null,"
                + " function (hadError, text, status) { answers.push([hadError, text, status]); }, '{}'); }; get()");
        waitFor(() -> json("answers[0]") != null);
        // A 404 is not an error: the flag is false, and the status and body are passed on.
        assertEquals("[false,\"missing\",404]", json("answers[0]"));
        js("get()");
        waitFor(() -> json("answers[1]") != null);
        // The JSON fields join the URL's own query with &, a space encoded as +.
        assertTrue(requests.get(0), requests.get(0).startsWith("GET /a?x=1&q=a+b\n"));
        assertFalse(requests.get(0), requests.get(0).contains("session=missing"));
        // The second request carries the cookie the first answer set.
        assertTrue(requests.get(1), requests.get(1).contains("Cookie=[session=missing]"));

        // the kept cookie is 127.0.0.1's: a request to another host (localhost) goes without it
        js("yapl.call('yaplHttpRequest', 'GET', '" + url.replace("127.0.0.1", "localhost") + "/b', '{}', null, null,"
                + " function (hadError) { answers.push(hadError); }, '{}')");
        waitFor(() -> json("answers[2]") != null);
        // The request to localhost succeeds, without the kept cookie.
        assertEquals("false", json("answers[2]"));
        assertFalse(requests.get(2), requests.get(2).contains("session=missing"));
    }
}
