package yapl.android;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yapl.js.jscnative.JSCFunction;
import yapl.js.jscnative.JSCValue;

/**
 * Hands links that start or resume the app to the script. The script registers one callback
 * per kind of link; handleUniversalLink picks the kind from the link's first path segment and
 * calls that callback with the whole link:
 *
 *   /smartscan            smartScan
 *   /validate             validateEmail
 *   /inbox                inboxUniversalLink
 *   /guided-review        guidedReviewUniversalLink
 *   /report               viewReportUniversalLink
 *   /policy-invite        shareablePolicyInviteLink
 *   /unlimited-smartscan  unlimitedSmartScanModalUniversalLink
 *   /activate-card        activateCardLink
 *   /card-tasks           showLantalixCardTasks
 *   /chat                 chatUniversalLink
 *   /virtual-card         virtualCard
 *
 * A link whose host is one of the new app's hosts (the allowed-hosts callback returns them as
 * the JSON text of an array) goes to the navigate-to-new-app callback instead. While the
 * signed-in callback answers false, the link is kept and openCallbackURL handles it later.
 */
public class DeepLinkManager {
    private static final Map<String, JSCFunction> pathCallbacks = new HashMap<>();
    private static JSCFunction navigateToNewDotCallback;
    private static JSCFunction newDotDeeplinkAllowedHostsCallback;
    private static JSCFunction isUserSignedInCallback;
    private static Uri callbackURL;

    public static void setSmartScanCallback(JSCFunction callback) { pathCallbacks.put("smartscan", callback); }
    public static void setValidateEmailCallback(JSCFunction callback) { pathCallbacks.put("validate", callback); }
    public static void setInboxUniversalLinkCallback(JSCFunction callback) { pathCallbacks.put("inbox", callback); }
    public static void setGuidedReviewUniversalLinkCallback(JSCFunction callback) { pathCallbacks.put("guided-review", callback); }
    public static void setViewReportUniversalLinkCallback(JSCFunction callback) { pathCallbacks.put("report", callback); }
    public static void setShareablePolicyInviteLinkCallback(JSCFunction callback) { pathCallbacks.put("policy-invite", callback); }
    public static void setUnlimitedSmartScanModalUniversalLinkCallback(JSCFunction callback) { pathCallbacks.put("unlimited-smartscan", callback); }
    public static void setActivateCardLinkCallback(JSCFunction callback) { pathCallbacks.put("activate-card", callback); }
    public static void showLantalixCardTasksCallback(JSCFunction callback) { pathCallbacks.put("card-tasks", callback); }
    public static void setChatUniversalLinkCallback(JSCFunction callback) { pathCallbacks.put("chat", callback); }
    public static void setVirtualCardCallback(JSCFunction callback) { pathCallbacks.put("virtual-card", callback); }

    public static void setNavigateToNewDotCallback(JSCFunction callback) { navigateToNewDotCallback = callback; }
    public static void setNewDotDeeplinkAllowedHostsCallback(JSCFunction callback) { newDotDeeplinkAllowedHostsCallback = callback; }
    public static void setIsUserSignedInCallback(JSCFunction callback) { isUserSignedInCallback = callback; }

    /**
     * The hosts whose links belong to the new app, as the script's callback returns them; empty
     * without a callback or an answer.
     */
    public static List<String> getNewDotDeeplinkAllowedHosts() {
        List<String> hosts = new ArrayList<>();
        JSCValue value = Yapl.callJSFunction(newDotDeeplinkAllowedHostsCallback);
        if (value == null || value.getStringValue() == null) {
            return hosts;
        }
        try {
            JSONArray array = new JSONArray(value.getStringValue());
            for (int i = 0; i < array.length(); i++) {
                hosts.add(array.getString(i));
            }
        } catch (Exception e) {
            Yapl.logAlert("Couldn't read the new app's hosts: " + e.getMessage());
        }
        return hosts;
    }

    public static void handleUniversalLink(Intent intent) {
        handleLink(intent.getData());
    }

    /**
     * Handles the link kept while the user was signed out, if any.
     */
    public static void openCallbackURL() {
        Uri link = callbackURL;
        callbackURL = null;
        if (link != null) {
            handleLink(link);
        }
    }

    private static void handleLink(Uri link) {
        if (isUserSignedInCallback != null) {
            JSCValue signedIn = Yapl.callJSFunction(isUserSignedInCallback);
            if (signedIn != null && Boolean.FALSE.equals(signedIn.getBoolValue())) {
                Yapl.logInfo("Keeping the link until the user signs in");
                callbackURL = link;
                return;
            }
        }

        if (navigateToNewDotCallback != null && getNewDotDeeplinkAllowedHosts().contains(link.getAuthority())) {
            Yapl.callJSFunction(navigateToNewDotCallback, link.toString());
            return;
        }

        List<String> segments = link.getPathSegments();
        String kind = segments.isEmpty() ? "" : segments.get(0).toLowerCase();
        JSCFunction callback = pathCallbacks.get(kind);
        if (callback == null) {
            Yapl.logInfo("No deep link callback for " + link.getPath());
            return;
        }
        Yapl.callJSFunction(callback, link.toString());
    }
}
