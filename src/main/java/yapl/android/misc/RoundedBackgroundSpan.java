/*
 * Replaces its text with the same text drawn in black over a rounded rectangle in the background
 * colour, widened by 12 px padding on each side.
 */
package yapl.android.misc;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.Yapl;

public class RoundedBackgroundSpan extends ReplacementSpan {
    private final int mPadding = 12;
    private int mBackgroundColor;


    public RoundedBackgroundSpan() {
        mBackgroundColor = Yapl.getActivity().getResources().getColor(R.color.background);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        float textWidth = paint.measureText(text.subSequence(start, end).toString());
        // Example: text measuring 50 px reserves 74 px.
        return (int) (textWidth + mPadding + mPadding);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float textWidth = paint.measureText(text.subSequence(start, end).toString());
        // The rectangle spans the text plus both paddings. Its top is inset by the padding, its
        // bottom reaches the line bottom, and the padding also serves as the corner radius.
        RectF rect = new RectF(x, top + mPadding, textWidth + x + (mPadding * 2), bottom);
        paint.setColor(mBackgroundColor);
        canvas.drawRoundRect(rect, mPadding, mPadding, paint);
        paint.setColor(Yapl.getActivity().getResources().getColor(R.color.black));
        canvas.drawText(text, start, end, x + mPadding, y, paint);
    }
}
