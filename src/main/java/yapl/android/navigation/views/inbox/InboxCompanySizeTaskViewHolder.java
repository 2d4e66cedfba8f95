/*
 * Maps each company-size choice key of the horizontal slider task to its drawable icon, one icon
 * per size bucket.
 */
package yapl.android.navigation.views.inbox;

import android.view.View;

import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.Yapl;

public class InboxCompanySizeTaskViewHolder extends InboxHorizontalSliderTaskViewHolder{
    public InboxCompanySizeTaskViewHolder(InboxViewController inboxViewController, View itemView) {
        super(inboxViewController, itemView);
    }

    @Override
    protected int getImageFromKey(String key) {
        switch (key) {
            case "1-5":
                return R.drawable.inbox_tent;
            case "6-50":
                return R.drawable.inbox_house;
            case "51-200":
                return R.drawable.inbox_building;
            case "201+":
                return R.drawable.inbox_skyscraper;
            default:
                // An unknown key is logged, and -1 is returned and passed on to the slider in
                // place of an icon id.
                Yapl.logAlert("Unable to find icon resource for option value:  " + key);
                return -1;
        }
    }
}
