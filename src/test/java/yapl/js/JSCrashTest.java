/*
 * Checks that a script exception ends the js call, is logged with its function name, and is stored
 * as a crash to send. The stored crash is then posted to a local HTTP server standing in for the
 * report endpoint. The post's form body must start with the function name and line, and a second
 * send after the "Sent" log line must post nothing.
 */
package yapl.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.me.mobiexpensifyg.AppTestCase;
import org.robolectric.RuntimeEnvironment;

public class JSCrashTest extends AppTestCase {
    @Test
    public void aThrowingScriptIsLoggedAndStoredAndTheStoredCrashIsSentOnce() throws Exception {
        try {
            // The throwing statement sits on the second line of the script, which is why the post
            // below expects lineNumber=2.
            js("function submitReport() {\n  null.total;\n}\nsubmitReport();");
            fail("the script's exception ends the call");
        } catch (RuntimeException expected) {
        }
        assertTrue(log().contains("submitReport"));

        // The handler runs on the server's own thread, so the list must be safe to add to while
        // the test thread reads it.
        List<String> posts = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back from the server's address to
        // build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/report", exchange -> {
            try (InputStream body = exchange.getRequestBody()) {
                posts.add(new String(body.readAllBytes(), StandardCharsets.UTF_8));
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/report";
            // what the next start does with the crash stored by this one
            JSCrashReporter reporter = JSCrashReporter.getInstance(RuntimeEnvironment.getApplication());
            reporter.sendLastJSCrash(url);
            waitFor(() -> !posts.isEmpty());
            assertEquals(1, posts.size());
            // The crash is posted as a form body, with functionName first, then lineNumber, then
            // message.
            assertTrue(posts.get(0), posts.get(0).startsWith("functionName=submitReport&lineNumber=2&message="));

            // The second send must wait until the first one has finished and logged, or it could
            // still find the crash stored.
            waitFor(() -> log().contains("Sent the last JS crash"));
            reporter.sendLastJSCrash(url);
            // Nothing signals that no post is coming, so the test waits a fixed half second before
            // counting.
            Thread.sleep(500);
            assertEquals("a crash is forgotten once sent", 1, posts.size());
        } finally {
            server.stop(0);
        }
    }
}
