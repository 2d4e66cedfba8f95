/*
 * Reads the current value of a UI element for script code, picking a form by the kind of element
 * or view it wraps. A date element is checked first, before its view is inspected. The view checks
 * then run in order, and the first match decides the result. Most branches return a String, but
 * the LinearLayout branch returns a Boolean. Anything unmatched logs an alert and yields null.
 */
package yapl.android.api.calls.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import yapl.android.Yapl;
import yapl.android.api.YAPLUICommandHandler;
import yapl.android.gui.Pager;
import yapl.android.gui.SelectorView;
import yapl.android.gui.YaplDate;
import yapl.android.gui.YaplElement;

public class yaplGetElementValue extends YAPLUICommandHandler
{
	public Object handleCommand(Object[] args, YaplElement element, int cmdEnv)
	{
        // Handled before looking at the view, so a date element reports its own text whatever view
        // it holds.
        if (element instanceof YaplDate)
            return ((YaplDate)element).getText();

        View v = element.view;

		// Must come before the TextView branch: CompoundButton is a TextView subclass and would
		// otherwise report its label instead of its state.
		if (v instanceof CompoundButton)
			return ((CompoundButton)v).isChecked() ? "checked" : "";
		else if (v instanceof SelectorView)
			return "" + ((SelectorView) element.view).getSelectedItem();
		else if (v instanceof TextView)
			return "" +((TextView)v).getText();
		else if (v instanceof LinearLayout)
		{
			LinearLayout l = (LinearLayout)v;
			// Assumes the first child is a CompoundButton; an empty layout gives null from
			// getChildAt, which reaches the else branch.
			CompoundButton b = (CompoundButton)l.getChildAt(0);
			if (b != null)
				return b.isChecked();
			else
				return null;
		}
		else if (v instanceof Pager)
		{
			// Reports the horizontal scroll offset in pixels as a string, for example 720 becomes
			// "720".
			HorizontalScrollView sv = (HorizontalScrollView)element.view;
			return "" + sv.getScrollX();
		}

		else 
		{
			Yapl.logAlert("Can't get the value of a " + element.type);
			return null;
		}
	}
};
