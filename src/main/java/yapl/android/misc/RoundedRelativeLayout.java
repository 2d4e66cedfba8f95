/*
 * A RelativeLayout that clips its own drawing and its children to a rounded rectangle the size of
 * the view. The clip path is built in onSizeChanged. setCornerRadius re-runs that with the current
 * size and then invalidates, so the new shape is drawn. dispatchDraw applies the path around the
 * drawing of the children. Both draw paths go through the fsSuper methods, which check FS before
 * calling the RelativeLayout implementation.
 */
package yapl.android.misc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.fullstory.FS;
import com.fullstory.instrumentation.FSDispatchDraw;

public class RoundedRelativeLayout extends RelativeLayout implements FSDispatchDraw {
    public RoundedRelativeLayout(Context context) {
        super(context);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        // Calling onSizeChanged directly rebuilds the path without waiting for a layout. With
        // radius 0 the path is a plain rectangle.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }

    private Path path = new Path();
    private RectF rect = new RectF();
    private float cornerRadius = 0f;

    /**
     * The clip path covers the full view bounds. It is rebuilt on each size change and each new
     * cornerRadius.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        path.reset();
        rect.set(0, 0, w, h);
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        path.close();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The saved count lets restoreToCount drop the clip, so it does not carry over to whatever
        // draws after this view.
        int save = canvas.save();
        canvas.clipPath(path);
        fsSuperDispatchDraw_64224046dd3e51277ed564e2f7431a28(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return fsSuperDrawChild_64224046dd3e51277ed564e2f7431a28(canvas, child, drawingTime);
    }

    public void fsSuperDispatchDraw_64224046dd3e51277ed564e2f7431a28(Canvas canvas) {
        // When FS.isRecordingDispatchDraw returns true, the super draw is skipped. drawChild
        // follows the same pattern and then returns false.
        if (FS.isRecordingDispatchDraw(this, canvas)) {
            return;
        }
        super.dispatchDraw(canvas);
    }

    public boolean fsSuperDrawChild_64224046dd3e51277ed564e2f7431a28(Canvas canvas, View child, long drawingTime) {
        if (FS.isRecordingDrawChild(this, canvas, child, drawingTime)) {
            return false;
        }
        return super.drawChild(canvas, child, drawingTime);
    }
}
