/*
 * A smooth scroller that stops with the target row at the top of the list, whichever direction it
 * comes from.
 */
package yapl.android.navigation.views.inbox;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class SnapTopLinearSmoothScroller extends LinearSmoothScroller {

    public SnapTopLinearSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
