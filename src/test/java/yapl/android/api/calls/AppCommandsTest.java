/*
 * Drives the app's native commands from scripts and checks their effect on the test activity:
 * snackbars, quick-action shortcuts, shared text, deep links, the contacts lookup and the engine's
 * argument count check. Scripts record what their callbacks receive in JS arrays such as events,
 * names and links, which each test then reads back as JSON. A new intent is delivered as a phone
 * delivers it: the controller pauses the activity, hands it the intent and resumes it, and idle()
 * then runs the queued work before anything is asserted.
 */
package yapl.android.api.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.List;

import org.junit.Test;
import org.me.mobiexpensifyg.AppTestCase;
import org.me.mobiexpensifyg.LantalixActivityBase;
import org.robolectric.Robolectric;

/**
 * Snackbar, app shortcut, deep link and contacts commands, and the engine's argument count check.
 */
public class AppCommandsTest extends AppTestCase {

    /** The device's contacts: the email addresses in emails. */
    public static class Contacts extends ContentProvider {
        /**
         * Static, so the test sets the addresses directly before a query; the default empty array
         * yields a cursor with no rows.
         */
        static String[] emails = {};

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, selection, arguments and order and puts each address in the row's
         * single value; MatrixCursor rejects a row whose length differs from the column count, so
         * this answers only a one-column projection.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String email : emails) cursor.addRow(new Object[]{email});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * The text is spliced into a single-quoted JS literal, so it must not contain a quote; the
     * button pushes "<text> button" and the timeout pushes "<text> timed out" onto events, which
     * the test must declare first.
     */
    private void showSnackbar(String text) {
        js("yapl.call('yaplShowSnackbar', '" + text + "', 'Undo', function () { events.push('" + text + " button'); },"
                + " function () { events.push('" + text + " timed out'); })");
    }

    private void openLink(String link) {
        controller.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link))).resume();
        idle();
    }

    @Test
    public void aSnackbarShowsItsTextAndItsButtonCallsBack() {
        js("var events = []");
        showSnackbar("Receipt saved");
        // The snackbar's text is directly followed by its action's label on screen.
        assertTrue(screenText(), screenText().contains("Receipt saved\nUndo"));

        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        // Moves the clock on so the work following the click has run before events is read.
        advance(1000);
        assertEquals("[\"Receipt saved button\"]", json("events"));
        assertFalse(screenText().contains("Receipt saved"));
    }

    @Test
    public void snackbarsShowOneAtATimeAndTimeOut() {
        js("var events = []");
        showSnackbar("First");
        showSnackbar("Second");
        assertTrue(screenText().contains("First"));
        // The second snackbar waits in a queue while the first one is on screen.
        assertFalse(screenText().contains("Second"));

        // After 4000 ms the first has timed out (its timeout callback ran) and the second has
        // taken its place.
        advance(4000);
        assertEquals("[\"First timed out\"]", json("events"));
        assertTrue(screenText().contains("Second"));
    }

    @Test
    public void aQuickActionAppearsAndStartingTheAppWithItReachesTheScript() {
        // The command answers true and adds one dynamic shortcut whose intent opens this activity.
        assertEquals("true", json("yapl.call('yaplSetQuickAction', 'startGPS')"));
        List<ShortcutInfo> shortcuts = activity.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        assertEquals(1, shortcuts.size());
        assertEquals("Track distance", shortcuts.get(0).getShortLabel());
        Intent intent = shortcuts.get(0).getIntent();
        assertEquals(LantalixActivityBase.class.getName(), intent.getComponent().getClassName());

        js("var names = []; yapl.call('yaplSetAppShortcutCallback', function (name) { names.push(name); })");
        controller.pause().newIntent(intent).resume();
        idle();
        // The id given was 'startGPS', yet the callback receives "StartGPS".
        assertEquals("[\"StartGPS\"]", json("names"));

        json("yapl.call('yaplSetQuickAction', 'stopGPS')");
        shortcuts = activity.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        // Setting the stop action leaves one shortcut, not two.
        assertEquals("the stop action replaces the start one", 1, shortcuts.size());
        assertEquals("android.intent.action.STOPGPS", shortcuts.get(0).getIntent().getAction());
    }

    @Test
    public void aShareWhileTheAppRunsIsHandledOnce() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "note");
        controller.pause().newIntent(share).resume();
        idle();
        // Counts occurrences by splitting: one occurrence with text after it gives two pieces, so
        // 1; String.split drops trailing empty pieces, so a match at the very end of the log would
        // not be counted.
        assertEquals(log(), 1, log().split("Received a shared text/plain text").length - 1);
    }

    @Test
    public void aDeepLinkReachesTheCallbackOfItsKind() {
        js("var links = []; yapl.call('yaplDeepLinkBridge', 'setViewReportUniversalLinkCallback', function (l) { links.push(l); })");
        openLink("https://www.example.com/report/R1");
        assertEquals("[\"https://www.example.com/report/R1\"]", json("links"));
    }

    @Test
    public void linksOfTheNewAppAndLinksWhileSignedOut() {
        // The allowed-hosts callback answers a JSON list as text, and the signed-in callback reads
        // signedIn at each call, so the script can change it between links.
        js("var links = []; var signedIn = true;"
                + "function bridge(name, fn) { yapl.call('yaplDeepLinkBridge', name, fn); }"
                + "bridge('setInboxUniversalLinkCallback', function (l) { links.push('inbox ' + l); });"
                + "bridge('setNavigateToNewDotCallback', function (l) { links.push('new ' + l); });"
                + "bridge('setNewDotDeeplinkAllowedHostsCallback', function () { return JSON.stringify(['new.example.com']); });"
                + "bridge('setIsUserSignedInCallback', function () { return signedIn; })");
        // new.example.com is an allowed host, so this link goes to the navigate-to-new-app
        // callback, not the inbox one.
        openLink("https://new.example.com/inbox");
        js("signedIn = false");
        openLink("https://www.example.com/inbox/2");
        // The old inbox link opened while signed out has reached no callback yet.
        assertEquals("[\"new https://new.example.com/inbox\"]", json("links"));
        js("signedIn = true; bridge('openCallbackURL')");
        // After signing in, openCallbackURL delivers the held link to the inbox callback.
        assertEquals("[\"new https://new.example.com/inbox\",\"inbox https://www.example.com/inbox/2\"]", json("links"));

        // The command reads the activity's current intent: true for a www host, false for the
        // allowed new host.
        activity.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com/inbox")));
        assertEquals("true", json("yapl.call('yaplIsHandlingOldAppDeeplink')"));
        activity.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://new.example.com/inbox")));
        assertEquals("false", json("yapl.call('yaplIsHandlingOldAppDeeplink')"));
        // An unknown bridge name is answered with false.
        assertEquals("false", json("yapl.call('yaplDeepLinkBridge', 'setNoSuchCallback', null)"));
    }

    @Test
    public void theContactWithTheAddressIsFoundOnlyWithThePermission() {
        // Registers the fake provider under the contacts authority, so the app's query reaches
        // Contacts.query.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Contacts.emails = new String[]{"someone@example.com", "receipts@vendor.example"};
        // Without READ_CONTACTS the answer is false even though the list holds the address.
        assertEquals("false", json("yapl.call('yaplIsContactInAddressBook')"));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        assertEquals("true", json("yapl.call('yaplIsContactInAddressBook')"));
        // Only the capitalization of the receipts address changes, and the answer becomes false,
        // so the match is case-sensitive.
        Contacts.emails = new String[]{"someone@example.com", "Receipts@vendor.example"};
        assertEquals("false", json("yapl.call('yaplIsContactInAddressBook')"));
    }

    @Test
    public void aCallWithTooFewArgumentsIsRefused() {
        // The count includes the command name: name, path, 40 and the callback make 4, while a
        // full call also passes the height, making 5.
        js("var called = false; var result = yapl.call('yaplImageResize', 'photo.jpg', 40, function () { called = true; })");
        assertEquals("undefined", js("typeof result").getStringValue());
        assertTrue(log(), log().contains("Refused the native command yaplImageResize: 4 arguments given, at least 5 needed"));
        // The refused call never invokes its callback.
        assertEquals("false", json("called"));
    }
}
