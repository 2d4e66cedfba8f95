/*
 * Extends a linear layout in two ways: smooth scrolls use a SnapTopLinearSmoothScroller, and an
 * optional listener is told when each layout pass finishes. The listener is only called when
 * willConsumeEvent returns true, and a bad scroll target is logged instead of thrown.
 */
package yapl.android.navigation.views.inbox;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import yapl.android.Yapl;

public class LantalixLayoutManager extends LinearLayoutManager {

    interface OnLayoutCompletedListener {
        boolean willConsumeEvent();
        void onLayoutCompleted();
    }

    private OnLayoutCompletedListener onLayoutCompletedListener;

    public LantalixLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The scroller asks this manager for the direction of the target, so it moves toward that
        // position from the current layout.
        RecyclerView.SmoothScroller smoothScroller = new SnapTopLinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return LantalixLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
        };
        // An IllegalArgumentException while setting up or starting the scroll is caught and
        // logged, so the scroll is dropped instead of crashing.
        try {
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        } catch (IllegalArgumentException e) {
            Yapl.logAlert("Oops I am trying to scroll to a position I shouldn't: " + position);
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        // The base class finishes its own layout bookkeeping before the listener runs.
        super.onLayoutCompleted(state);
        if (onLayoutCompletedListener != null && onLayoutCompletedListener.willConsumeEvent()) {
            onLayoutCompletedListener.onLayoutCompleted();
        }
    }

    void setOnLayoutCompletedListener(OnLayoutCompletedListener onLayoutCompletedListener) {
        this.onLayoutCompletedListener = onLayoutCompletedListener;
    }
}
