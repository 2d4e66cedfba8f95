/*
 * Holds the two buttons of a footer row. Each button calls the callback stored for it at the moment
 * of the tap, and each can be hidden on its own; a hidden button keeps its place, so the other one
 * does not move. Written with getter and setter pairs, so Kotlin callers can use either the
 * property form (hideLeftButton = true) or the setter form (setHideLeftButton(true)).
 */
package yapl.android.navigation.views.listpages.viewholders;

import android.view.View;
import android.widget.Button;

import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.Yapl;
import yapl.android.navigation.views.expensepage.viewholders.ListBaseViewHolder;
import yapl.js.jscnative.JSCFunction;

public class GenericTwoButtonFooterViewHolder extends ListBaseViewHolder
{
    private final Button leftButton;
    private final Button rightButton;
    private JSCFunction onLeftButtonTapCallback;
    private JSCFunction onRightButtonTapCallback;
    private boolean hideLeftButton;
    private boolean hideRightButton;

    public GenericTwoButtonFooterViewHolder(View itemView)
    {
        super(itemView);
        leftButton = itemView.findViewById(R.id.left_button);
        rightButton = itemView.findViewById(R.id.right_button);

        leftButton.setOnClickListener(view -> Yapl.callJSFunction(onLeftButtonTapCallback));
        rightButton.setOnClickListener(view -> Yapl.callJSFunction(onRightButtonTapCallback));
    }

    public Button getLeftButton()
    {
        return leftButton;
    }

    public Button getRightButton()
    {
        return rightButton;
    }

    public JSCFunction getOnLeftButtonTapCallback()
    {
        return onLeftButtonTapCallback;
    }

    public void setOnLeftButtonTapCallback(JSCFunction callback)
    {
        onLeftButtonTapCallback = callback;
    }

    public JSCFunction getOnRightButtonTapCallback()
    {
        return onRightButtonTapCallback;
    }

    public void setOnRightButtonTapCallback(JSCFunction callback)
    {
        onRightButtonTapCallback = callback;
    }

    public boolean getHideLeftButton()
    {
        return hideLeftButton;
    }

    public void setHideLeftButton(boolean hide)
    {
        hideLeftButton = hide;
        leftButton.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
    }

    public boolean getHideRightButton()
    {
        return hideRightButton;
    }

    public void setHideRightButton(boolean hide)
    {
        hideRightButton = hide;
        rightButton.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
    }
}
