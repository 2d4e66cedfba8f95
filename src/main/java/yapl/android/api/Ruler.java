package yapl.android.api;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A horizontal rule: one thin line across the middle of its bounds.
 */
public class Ruler extends View
{
	private final Paint paint = new Paint();

	public Ruler(Context context)
	{
		super(context);
		paint.setColor(Color.LTGRAY);
		paint.setStrokeWidth(2);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		float y = getHeight() / 2f;
		canvas.drawLine(0, y, getWidth(), y, paint);
	}
}
