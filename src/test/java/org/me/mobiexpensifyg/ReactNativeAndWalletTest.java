/*
 * Drives the React Native host, the wallet bridge and the add-to-wallet button through scripts and
 * direct calls, then checks the screen text, the log and the values the scripts collect. Each test
 * starts a fresh activity, but singletons such as the React Native manager live as long as the
 * JVM.
 */
package org.me.mobiexpensifyg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.facebook.react.uimanager.ThemedReactContext;
import com.lantalix.wallet.components.RNAddToWalletButtonManager;
import com.lantalix.wallet.components.RNAddToWalletButtonView;

import org.junit.Test;

/**
 * The React Native host opened from a script and its callbacks, the wallet bridge, and the
 * add-to-wallet button library.
 */
public class ReactNativeAndWalletTest extends AppTestCase {

    @Test
    public void openNewAppShowsTheReactNativeScreenSkipsSnackbarsAndTheReactNativeSideCallsTheScript() {
        // For each of eight names, registers a callback through 'yaplSet' + name + 'Callback' that
        // pushes "Name:arg" into calls, then opens NewDot at the given URL with true.
        js("var calls = [];"
                + "['CompleteOnboarding', 'DisplayClassic', 'HideDialog', 'SendAuthToken', 'ShouldSetNVP', 'ShouldUseStaging',"
                + " 'SignInToOldDot', 'SignOutFromOldDot'].forEach(function (name) {"
                + "  yapl.call('yaplSet' + name + 'Callback', function (a) { calls.push(name + ':' + a); }); });"
                + "yapl.call('yaplOpenNewApp', 'NewDot', 'https://new.example/home', true)");

        assertTrue(ReactNativeManager.isBooted());
        assertTrue(ReactNativeManager.isReactNativeFragmentOpened());
        assertTrue(screenText(), screenText().contains("React Native: NewDot"));
        assertTrue(screenText(), screenText().contains("url: https://new.example/home"));
        // The snackbar command answers false while NewDot is open.
        assertEquals("false", json("yapl.call('yaplShowSnackbar', 'After', 'Undo', function () {}, function () {})"));
        assertTrue(log(), log().contains("NewDot is opened. Skipping Snackbar"));

        // invokeNativeMethod plays the React Native side calling into the native module by method
        // name.
        com.facebook.react.ReactHost host = ((Lantalix) activity.getApplication()).getReactHost();
        for (String method : new String[]{"completeOnboarding", "displayClassic", "hideDialog", "sendAuthToken", "shouldSetNVP",
                "shouldUseStaging", "signInToOldDot", "signOutFromOldDot"}) {
            host.invokeNativeMethod(method, "x");
        }
        // Callbacks reach the script through the main looper, so the looper runs before calls is
        // read.
        idle();
        // Entries appear in the order the methods were invoked.
        assertEquals("[\"CompleteOnboarding:x\",\"DisplayClassic:x\",\"HideDialog:x\",\"SendAuthToken:x\",\"ShouldSetNVP:x\","
                + "\"ShouldUseStaging:x\",\"SignInToOldDot:x\",\"SignOutFromOldDot:x\"]", json("calls"));

        // No callback set: the call is logged and answers nothing; once set, it is called.
        assertEquals(null, host.invokeNativeMethod("switchAccount", "b@example.com"));
        // Without a callback the call returns null and is only logged.
        assertTrue(log(), log().contains("asked for switchAccount, but no callback is set"));
        js("yapl.call('yaplSetSwitchAccountCallback', function (email) { calls.push('switch:' + email); })");
        host.invokeNativeMethod("switchAccount", "b@example.com");
        idle();
        assertTrue(json("calls"), json("calls").contains("switch:b@example.com"));

        // What the callback returns reaches the React Native side as a plain value.
        js("yapl.call('yaplSetShouldUseStagingCallback', function (a) { return a == 'n' ? 42 : a == 's' ? 'x' : a == 'b' || null; })");
        // The callback gives a == 'b' || null, so 'b' returns true and 'u' returns false || null,
        // which is null; 'n' returns 42, which the test expects to arrive as the double 42.0.
        assertEquals(true, host.invokeNativeMethod("shouldUseStaging", "b"));
        assertEquals(42.0, host.invokeNativeMethod("shouldUseStaging", "n"));
        assertEquals("x", host.invokeNativeMethod("shouldUseStaging", "s"));
        assertEquals(null, host.invokeNativeMethod("shouldUseStaging", "u"));
    }

    @Test
    public void theWalletBridgeListsTheWalletsTokensAndLogsUnknownCommands() {
        // Registers the creation, error and refresh callbacks, subscribes to data changes, then
        // asks for the token list.
        js("var events = [];"
                + "yapl.call('yaplWalletManagerBridge', 'addCreateDigitalWalletCallback', function (info) { events.push(JSON.parse(info)); });"
                + "yapl.call('yaplWalletManagerBridge', 'addHadErrorCallback', function (message) { events.push('error ' + message); });"
                + "yapl.call('yaplWalletManagerBridge', 'addRefreshCardsCallback', function () { events.push('refresh'); });"
                + "yapl.call('yaplWalletManagerBridge', 'registerDataChanged');"
                + "yapl.call('yaplWalletManagerBridge', 'getTokenList', function (tokens) { events.push('before ' + tokens); });");
        // No wallet yet: the list fails (error callback) and is empty; asking for the wallet creates one.
        assertTrue(json("events"), json("events").matches("\\[\"error .*No active wallet\",\"before \\[\\]\"\\]"));
        // The card list asks for the wallet: none yet, so one is made and the device info follows.
        js("events = []");
        // Calls the Kotlin companion's getWalletID directly, as the card list does.
        yapl.android.api.calls.yaplWalletManagerBridge.Companion.getWalletID();
        idle();
        // Expects exactly one event: an object whose walletAccountID and deviceID are both
        // non-empty.
        assertTrue(json("events"), json("events").matches("\\[\\{\"walletAccountID\":\".+\",\"deviceID\":\".+\"\\}\\]"));

        js("events = []; yapl.call('yaplWalletManagerBridge', 'handleAndroidWalletCreationResponse',"
                + " {opaquePaymentCard: 'AQID', displayName: 'Visa card', lastDigits: '4242'})");
        js("yapl.call('yaplWalletManagerBridge', 'getTokenList', function (tokens) { events.push(JSON.parse(tokens)); })");
        // The refresh callback fires before the token list arrives.
        assertTrue(json("events"), json("events").startsWith("[\"refresh\",[{\"tokenReferenceID\":"));
        assertTrue(json("events"), json("events").contains("\"lastDigits\":\"4242\",\"displayName\":\"Visa card\",\"tokenState\":5"));

        js("yapl.call('yaplWalletManagerBridge', 'addCardNow')");
        // An unknown subcommand is logged rather than thrown.
        assertTrue(log(), log().contains("Invalid command addCardNow"));
    }

    @Test
    public void theAddToWalletButtonShowsTheBadgeOrTheButton() {
        // The manager is created directly, with no React Native runtime behind it.
        RNAddToWalletButtonManager manager = new RNAddToWalletButtonManager();
        RNAddToWalletButtonView view = manager.createView(new ThemedReactContext(activity));
        // The label text before any property is set, that is, the default button type.
        String button = ((TextView) view.getChildAt(0).findViewById(com.lantalix.wallet.R.id.add_to_googlewallet_text)).getText().toString();
        manager.updateProperty(view, "buttonType", "Badge");
        String badge = ((TextView) view.getChildAt(0).findViewById(com.lantalix.wallet.R.id.add_to_googlewallet_text)).getText().toString();
        // Changing the type replaces the child, so there is still exactly one.
        assertEquals(1, view.getChildCount());
        assertFalse(button.equals(badge));
        // "dark" gives the same text as the default button.
        manager.updateProperty(view, "buttonType", "dark");
        assertEquals(button, ((TextView) view.getChildAt(0).findViewById(com.lantalix.wallet.R.id.add_to_googlewallet_text)).getText().toString());
    }
}
