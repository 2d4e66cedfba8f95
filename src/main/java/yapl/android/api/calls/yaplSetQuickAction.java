/*
 * Sets the app's dynamic launcher shortcut to either a start-GPS or a stop-GPS entry, chosen by
 * args[1]. Both entries launch LantalixActivityBase, each with its own action. setDynamicShortcuts
 * replaces the whole dynamic set, so at most one of the two is present at a time. The method
 * returns true when a known state is handled, and false below API level 25 or for any other state.
 */
package yapl.android.api.calls;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.Collections;

import org.me.mobiexpensifyg.LantalixActivityBase;
import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.Yapl;
import yapl.android.YaplActivityBase;
import yapl.android.api.YAPLCommandHandler;

public class yaplSetQuickAction extends YAPLCommandHandler {
    public Object handleCommand(Object[] args) {
        // Shortcuts were introduced in API level 25
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return false;

        // The match is exact and case-sensitive. A null args[1] makes the switch throw
        // NullPointerException.
        String state = (String)args[1];
        switch (state){
            case "startGPS":

                // Launching this shortcut starts LantalixActivityBase with the STARTGPS action;
                // the STOPGPS shortcut below does the same with its own action.
                ShortcutInfo gpsShortcut = new ShortcutInfo.Builder(Yapl.getInstance(), "start_gps_shortcut")
                        .setShortLabel("Track distance")
                        .setLongLabel("Track distance")
                        .setIcon(Icon.createWithResource(Yapl.getInstance(), R.drawable.shortcut_gps_start))
                        .setDisabledMessage("Track distance")
                        .setCategories(Collections.singleton("android.shortcut.conversation"))
                        .setIntent(new Intent(YaplActivityBase.STARTGPS_SHORTCUT_ACTION, null,
                                Yapl.getInstance(), LantalixActivityBase.class))
                        .build();

                // The shortcut is built before the call. When no ShortcutManager is available, the
                // shortcuts stay as they were, yet true is still returned.
                changeDynamicQuickAction(gpsShortcut);
                return true;
            case "stopGPS":
                // The separate ID "stop_gps_shortcut" keeps this entry distinct from the start
                // entry that it replaces.
                ShortcutInfo stopgpsShortcut = new ShortcutInfo.Builder(Yapl.getInstance(), "stop_gps_shortcut")
                        .setShortLabel("Stop GPS")
                        .setLongLabel("Stop GPS")
                        .setIcon(Icon.createWithResource(Yapl.getInstance(), R.drawable.shortcut_gps_stop))
                        .setDisabledMessage("Stop GPS")
                        .setCategories(Collections.singleton("android.shortcut.conversation"))
                        .setIntent(new Intent(YaplActivityBase.STOPGPS_SHORTCUT_ACTION, null,
                                Yapl.getInstance(), LantalixActivityBase.class))
                        .build();

                changeDynamicQuickAction(stopgpsShortcut);
                return true;
            // Unrecognised states leave the current dynamic shortcuts unchanged.
            default:
                return false;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    private void changeDynamicQuickAction(ShortcutInfo shortcut) {
        // This repeats the guard in handleCommand, so a call from any other path on an older
        // device does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = (ShortcutManager) Yapl.getInstance().getSystemService(Context.SHORTCUT_SERVICE);
            if (shortcutManager != null) {
                // A one-element list replaces every dynamic shortcut the app had before, so
                // switching from start to stop removes the start entry.
                shortcutManager.setDynamicShortcuts(Collections.singletonList(shortcut));
            }
        }
    }
}
