/*
 * Base of the card-like list rows. Every row layout that uses it has a FrameLayout root (the row
 * container), a ShadowLayout with id shadow_container inside it, and a ViewGroup with id
 * main_container as the shadow layout's direct child, holding the row's own views. A view with id
 * separator_line_view, the line drawn under the row, is optional; without it the separator
 * methods do nothing.
 */
package yapl.android.navigation.views.expensepage.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.misc.YAPLUtils;
import yapl.android.navigation.views.custom.ShadowLayout;

public class ListBaseViewHolder extends RecyclerView.ViewHolder {
    private static final float SEPARATOR_LEFT_INSET_DP = 15f;

    private final FrameLayout rowContainer;
    private final ShadowLayout shadowContainer;
    private final ViewGroup mainContainer;
    private final View separatorLineView;

    public ListBaseViewHolder(View itemView) {
        super(itemView);
        rowContainer = (FrameLayout) itemView;
        shadowContainer = itemView.findViewById(R.id.shadow_container);
        mainContainer = itemView.findViewById(R.id.main_container);
        separatorLineView = itemView.findViewById(R.id.separator_line_view);
    }

    public FrameLayout getRowContainer() {
        return rowContainer;
    }

    public ShadowLayout getShadowContainer() {
        return shadowContainer;
    }

    public ViewGroup getMainContainer() {
        return mainContainer;
    }

    public View getSeparatorLineView() {
        return separatorLineView;
    }

    public boolean getSeparatorLineVisibility() {
        return separatorLineView != null && separatorLineView.getVisibility() == View.VISIBLE;
    }

    /**
     * A hidden separator keeps its space, so the row height does not change with it.
     */
    public void setSeparatorLineVisibility(boolean isVisible) {
        if (separatorLineView != null) {
            separatorLineView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * With an inset the line starts where the row's text starts; without one it runs the full
     * width of the row.
     */
    public void setSeparatorLineHasLeftInset(boolean hasLeftInset) {
        if (separatorLineView == null) {
            return;
        }
        YAPLUtils.setLeftMargin(separatorLineView, hasLeftInset ? (int) YAPLUtils.convertDpToPixel(SEPARATOR_LEFT_INSET_DP) : 0);
    }
}
