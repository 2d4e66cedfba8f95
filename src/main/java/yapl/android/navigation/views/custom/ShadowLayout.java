/*
 * Before drawing its children, the frame fills a white rounded rectangle over its padded area,
 * using a paint shadow layer. The children then draw on top, so mainly the shadow shows. The
 * shadow is skipped entirely while the radius and both offsets are zero. Each setter stores its
 * value and invalidates, and dispatchDraw reads all of them on the next draw. Sides marked hidden
 * push the rectangle beyond the frame's bounds, so that side's blur and rounded corners lie
 * outside the frame.
 */
package yapl.android.navigation.views.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that draws a soft shadow under the area inside its padding, where its child (the card)
 * sits. The shadow has a colour, an opacity, a blur radius, an offset and rounded corners. A side
 * whose shadow is hidden is drawn past the frame's edge, so cards of one section join up.
 */
public class ShadowLayout extends FrameLayout {

    /**
     * Only the red, green and blue parts are used; shadowOpacity supplies the alpha.
     */
    private int shadowColor = Color.BLACK;
    /**
     * This is clamped to 0 to 1 at draw time. The default 0.1 gives alpha round(25.5) = 26.
     */
    private float shadowOpacity = 0.1f;
    private float shadowRadius = 0f;
    private float shadowDx = 0f;
    private float shadowDy = 0f;
    private float cornerRadius = 0f;
    private boolean hideLeftShadow = false;
    private boolean hideTopShadow = false;
    private boolean hideRightShadow = false;
    private boolean hideBottomShadow = false;

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shadowRect = new RectF();

    public ShadowLayout(Context context) {
        super(context);
        init();
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        // Paint shadow layers are drawn in software only.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        shadowPaint.setStyle(Paint.Style.FILL);
        // The rectangle itself is white; the child drawn over it hides most of it.
        shadowPaint.setColor(Color.WHITE);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // With no blur and no offset there is nothing to show, so no rectangle is drawn.
        if (shadowRadius > 0f || shadowDx != 0f || shadowDy != 0f) {
            int alpha = Math.round(Math.max(0f, Math.min(1f, shadowOpacity)) * 255);
            int color = Color.argb(alpha, Color.red(shadowColor), Color.green(shadowColor), Color.blue(shadowColor));
            // Android removes a shadow layer whose radius is 0. The 0.1 floor keeps an offset-only
            // shadow visible.
            shadowPaint.setShadowLayer(Math.max(shadowRadius, 0.1f), shadowDx, shadowDy, color);

            // This is how far the shadow and corner can reach. For example, radius 8, dx 0, dy 4
            // and corner 12 give 24.
            float overflow = shadowRadius + Math.abs(shadowDx) + Math.abs(shadowDy) + cornerRadius;
            shadowRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            // With padding 10 and overflow 24, the left edge moves to 10 - 34 = -24, well past the
            // frame's edge.
            if (hideLeftShadow) shadowRect.left -= overflow + getPaddingLeft();
            if (hideTopShadow) shadowRect.top -= overflow + getPaddingTop();
            if (hideRightShadow) shadowRect.right += overflow + getPaddingRight();
            if (hideBottomShadow) shadowRect.bottom += overflow + getPaddingBottom();
            canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);
        }
        // Children are drawn last so they cover the white rectangle.
        super.dispatchDraw(canvas);
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        invalidate();
    }

    public float getShadowOpacity() {
        return shadowOpacity;
    }

    public void setShadowOpacity(float shadowOpacity) {
        this.shadowOpacity = shadowOpacity;
        invalidate();
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
        invalidate();
    }

    public float getShadowDy() {
        return shadowDy;
    }

    public void setShadowDy(float shadowDy) {
        this.shadowDy = shadowDy;
        invalidate();
    }

    /**
     * Both offsets change with a single redraw.
     */
    public void setShadowOffsets(float dx, float dy) {
        this.shadowDx = dx;
        this.shadowDy = dy;
        invalidate();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    /**
     * These flags are only read in dispatchDraw; the redraw applies them.
     */
    public void setHideShadow(boolean left, boolean top, boolean right, boolean bottom) {
        hideLeftShadow = left;
        hideTopShadow = top;
        hideRightShadow = right;
        hideBottomShadow = bottom;
        invalidate();
    }
}
