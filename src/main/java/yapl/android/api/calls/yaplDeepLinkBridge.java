/*
 * Routes deep-link commands from the JavaScript side to static methods on DeepLinkManager. The
 * command name in args[1] picks a branch, and most branches register the JSCFunction in args[2] as
 * the handler for one kind of link. openCallbackURL instead runs an action and takes no function.
 * The return value tells the caller whether the name matched: true after a known command runs,
 * false after an unknown one is logged.
 */
package yapl.android.api.calls;

import yapl.android.DeepLinkManager;
import yapl.android.Yapl;
import yapl.android.api.YAPLCommandHandler;
import yapl.js.jscnative.JSCFunction;

public class yaplDeepLinkBridge extends YAPLCommandHandler {

    /**
     * Only args[1] and, for the setter branches, args[2] are read. If args[2] is not a
     * JSCFunction, the cast throws ClassCastException before DeepLinkManager is reached, so
     * nothing is registered.
     */
    public Object handleCommand(Object[] args){
        String command = (String)args[1];
        // Names are matched exactly and case-sensitively. Some command names differ from the
        // setter they reach, such as setShareablePolicyInviteLink and
        // setShowLantalixCardTasksCallback, so the JS side must send the names used here.
        if(command.equals("setSmartScanCallback")) {
            DeepLinkManager.setSmartScanCallback((JSCFunction) args[2]);
        } else if(command.equals("setValidateEmailCallback")) {
            DeepLinkManager.setValidateEmailCallback((JSCFunction) args[2]);
        } else if(command.equals("setInboxUniversalLinkCallback")) {
            DeepLinkManager.setInboxUniversalLinkCallback((JSCFunction) args[2]);
        } else if(command.equals("setGuidedReviewUniversalLinkCallback")) {
            DeepLinkManager.setGuidedReviewUniversalLinkCallback((JSCFunction)args[2]);
        } else if(command.equals("setViewReportUniversalLinkCallback")) {
            DeepLinkManager.setViewReportUniversalLinkCallback((JSCFunction)args[2]);
        } else if(command.equals("openCallbackURL")) {
            // This is the only branch that reads nothing past the command name, so the caller need
            // not pass a callback for it.
            DeepLinkManager.openCallbackURL();
        } else if(command.equals("setShareablePolicyInviteLink")) {
            DeepLinkManager.setShareablePolicyInviteLinkCallback((JSCFunction)args[2]);
        } else if (command.equals("setUnlimitedSmartScanModalUniversalLinkCallback")) {
            DeepLinkManager.setUnlimitedSmartScanModalUniversalLinkCallback((JSCFunction)args[2]);
        } else if (command.equals("setActivateCardLinkCallback")) {
            DeepLinkManager.setActivateCardLinkCallback((JSCFunction)args[2]);
        } else if (command.equals("setShowLantalixCardTasksCallback")) {
            DeepLinkManager.showLantalixCardTasksCallback((JSCFunction)args[2]);
        } else if (command.equals("setChatUniversalLinkCallback")) {
            DeepLinkManager.setChatUniversalLinkCallback((JSCFunction)args[2]);
        } else if (command.equals("setVirtualCardCallback")) {
            DeepLinkManager.setVirtualCardCallback((JSCFunction)args[2]);
        } else if(command.equals("setNavigateToNewDotCallback")) {
            DeepLinkManager.setNavigateToNewDotCallback((JSCFunction)args[2]);
        } else if (command.equals("setNewDotDeeplinkAllowedHostsCallback")) {
            DeepLinkManager.setNewDotDeeplinkAllowedHostsCallback((JSCFunction)args[2]);
        } else if (command.equals("setIsUserSignedInCallback")) {
            // The extra parentheses around args[2] do not change the cast; it behaves like the
            // other setter branches.
            DeepLinkManager.setIsUserSignedInCallback((JSCFunction)(args[2]));
        }else{
            // An unmatched name changes no DeepLinkManager state. The false return lets the JS
            // side see that the name was rejected, instead of the true that every matched branch
            // gets.
            Yapl.logAlert("Unknown command for deep link Integration");
            return false;
        }
        return true;
    }

    public int getMinArgumentCount(){
        return 1;
    }

}
