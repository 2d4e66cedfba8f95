/*
 * Drives a page built by script through the bridges and checks what reaches the Android views, the
 * log and the script's callbacks. Each test first calls openPage, which defines the E helper and
 * the globals web, container and got in the script context. The later js and json calls in that
 * test use those globals. The web view's id, read back from the script, serves as its Android view
 * id, so the test can find it with findViewById.
 */
package yapl.android.api.calls.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.me.mobiexpensifyg.AppTestCase;
import org.me.mobiexpensifyg.LoadingWebViewShadow;
import org.robolectric.annotation.Config;

/**
 * A JavaScript UI page built by its script: elements made through yaplElementManagerBridge in the
 * container the page's onCreate hands over, read back with yaplGetElementValue, and a web view
 * that shows an HTML string or loads a page (LoadingWebViewShadow stands for the WebView's engine).
 */
@Config(shadows = LoadingWebViewShadow.class)
public class JsUiPageTest extends AppTestCase {

    /** Pushes a JavaScript UI page; its onCreate puts a web view (global web) in the container. */
    private void openPage() {
        // E puts 'yaplElementManagerBridge' in front of its own arguments, so E('createElement',
        // 'webview') becomes yapl.call('yaplElementManagerBridge', 'createElement', 'webview').
        // The page's onCreate keeps the container id it receives in the global container; tests
        // read container and web afterwards, so they must call openPage before anything else.
        js("var E = function () { return yapl.call.apply(null, ['yaplElementManagerBridge'].concat([].slice.call(arguments))); };"
                + "var web, container, got = {};"
                + "yapl.call('yaplNavigationManagerBridge', 'pushView', {isJavascriptUI: true, name: 'JsPage'}, {"
                + "  onCreate: function (containerId) { container = containerId; web = E('createElement', 'webview');"
                + "    E('addToContainer', container, web); E('setLayout', web, 0, 300, 300, 100); } });");
    }

    @Test
    public void scriptBuildsElementsAndReadsTheirValues() {
        openPage();
        // Elements are created as label, input, checkbox, date and laid out at i * 60 for i =
        // 0..3. Values are read back in the order 1, 2, 3, 0, so the expected array is input,
        // checkbox, date, label. The checkbox set to 'checked' reads back as the boolean true, not
        // as that string.
        assertEquals("[\"typed text\",true,\"2024-03-05\",\"Hello page\"]", json("(function () {"
                + "  var ids = ['label', 'input', 'checkbox', 'date'].map(function (type, i) {"
                + "    var id = E('createElement', type); E('addToContainer', container, id);"
                + "    E('setLayout', id, 0, i * 60, 300, 50); return id; });"
                + "  E('setValue', ids[0], 'Hello page'); E('setValue', ids[1], 'typed text');"
                + "  E('setValue', ids[2], 'checked'); E('setValue', ids[3], '2024-03-05');"
                + "  return [1, 2, 3, 0].map(function (i) { return yapl.call('yaplGetElementValue', ids[i]); });"
                + "})()"));
        // The screen text follows the layout order, and the checkbox adds no line of text between
        // the input's text and the date.
        assertTrue(screenText(), screenText().contains("Hello page\ntyped text\n2024-03-05\n"));
    }

    @Test
    public void webViewShowsAnHtmlString() {
        openPage();
        js("yapl.call('yaplWebViewLoadString', web, '<html><body><p>Hi from HTML</p></body></html>',"
                + " function (url) { got.loaded = url; }, null);");
        // The load callback gets the base URL the string was shown under, not the address of a
        // fetched page.
        assertEquals("\"file:///android_asset/app/webviews/\"", json("got.loaded"));
        // The script holds the web view's id as a number; parsed, it is the view id that
        // findViewById looks up in the activity.
        WebView webView = activity.findViewById(Integer.parseInt(json("web")));
        assertEquals("Hi from HTML", LoadingWebViewShadow.shownText(webView));
        assertTrue(webView.isShown());
    }

    @Test
    public void webViewLoadsAPageAndHandsItsHtmlToTheScript() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the page URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page.html", exchange -> {
            byte[] page = "<html><head><title>T</title></head><body><h1>Served</h1></body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page.html";
        try {
            openPage();
            js("yapl.call('yaplWebViewLoadUrl', web, '" + url + "', function (url, html) { got.url = url; got.html = html; }, null);");
            // The callback gets the requested URL and only the inner HTML of the body, without the
            // head and title of the served document.
            assertEquals("{\"url\":\"" + url + "\",\"html\":\"<h1>Served</h1>\"}", json("got"));
        } finally {
            // Stopped in finally so the server is gone even when an assertion above fails; the
            // second load below depends on no server listening at that URL.
            server.stop(0);
        }
        // Once the server is gone, the load fails: reported, and the callback gets nothing.
        js("got = {}; yapl.call('yaplWebViewLoadUrl', web, '" + url + "', function (url, html) { got.called = [url, html]; }, null);");
        assertTrue(log(), log().contains("Failed to load current url " + url));
        assertEquals("{\"called\":[null,null]}", json("got"));
    }

    @Test
    public void unknownIdsAndTypesAreReportedAndDestroyingAContainerFreesItsElements() {
        openPage();
        // Neither 123 nor 124 names an element, so each of the three calls returns null and the
        // missing ids show up in the log.
        assertEquals("[null,null,null]", json("[yapl.call('yaplGetElementValue', 123),"
                + " yapl.call('yaplWebViewLoadString', 123, '<p>x</p>', null, null),"
                + " E('setValue', 124, 'x')]"));
        assertTrue(log(), log().contains("No element with id 123\n"));
        assertTrue(log(), log().contains("No element with id 124\n"));

        // The || null turns whatever falsy value createElement gives for an unknown type into
        // null, so the check does not depend on which falsy value it is.
        assertEquals("null", json("E('createElement', 'sparkle') || null"));
        assertTrue(log(), log().contains("Unsupported element type 'sparkle'"));

        // Destroying a container releases the elements in it, nested containers too.
        js("var inner = E('createElement', 'container'); E('addToContainer', container, inner);"
                + "var label = E('createElement', 'label'); E('addToContainer', inner, label);"
                + "E('destroyElement', container);"
                + "got.values = [yapl.call('yaplGetElementValue', label), yapl.call('yaplGetElementValue', web)];");
        // The label inside the nested container and the web view in the outer one both read back
        // null once the outer container is destroyed.
        assertEquals("[null,null]", json("got.values"));
        assertTrue(log(), log().contains("No element with id " + json("label") + "\n"));
        assertTrue(log(), log().contains("No element with id " + json("web") + "\n"));
    }
}
