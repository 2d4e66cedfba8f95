/*
 * Maps each accounting-package choice key of the horizontal slider task to its drawable icon, for
 * use in the slider.
 */
package yapl.android.navigation.views.inbox;

import android.view.View;

import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.Yapl;

public class InboxConnectAccountingPackageTaskViewHolder extends InboxHorizontalSliderTaskViewHolder {

    public InboxConnectAccountingPackageTaskViewHolder(InboxViewController inboxViewController, View itemView) {
        super(inboxViewController, itemView);
    }


    @Override
    protected int getImageFromKey(String key) {
        switch (key) {
            // The two keys fall through to share one icon.
            case "qbd":
            case "qbo":
                return R.drawable.inbox_quickbooks;
            case "xero":
                return R.drawable.inbox_xero;
            case "netsuite":
                return R.drawable.inbox_netsuite;
            case "intacct":
                return R.drawable.inbox_intacct;
            case "other":
                return R.drawable.inbox_accounting_book;
            // Any other key, including one that differs only in case, is logged and gives -1,
            // which the slider receives in place of an icon id.
            default:
                Yapl.logAlert("Unable to find icon resource for option value:  " + key);
                return -1;
        }

    }
}
