/*
 * Passes args[1] to the Firebase instance of the current activity as the user ID, converted to a
 * decimal string.
 */
package yapl.android.api.calls;

import yapl.android.Yapl;
import yapl.android.YaplActivityBase;
import yapl.android.api.YAPLCommandHandler;

public class yaplFirebaseSetUserID extends YAPLCommandHandler {

    public Object handleCommand(java.lang.Object[] args){
        if(args.length < 2){
            Yapl.logAlert("yaplFirebaseSetUserID called without all the necessary arguments");
            return null;
        }

        // For example, an argument of 42 becomes "42" after intCast and String.valueOf.
        String userID = String.valueOf(intCast(args[1]));
        YaplActivityBase activity = Yapl.getActivity();
        // With no current activity, the ID is dropped without any log.
        if(activity != null)
            activity.getFirebaseInstance().setUserId(userID);

        return null;
    }

}
