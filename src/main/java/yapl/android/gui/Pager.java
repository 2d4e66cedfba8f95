package yapl.android.gui;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * A horizontally scrolling element whose value is its scroll offset.
 */
public class Pager extends HorizontalScrollView
{
	public Pager(Context context)
	{
		super(context);
	}
}
