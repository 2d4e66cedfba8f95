/*
 * Draws a thin circle behind a 270-degree brand-green arc, sized from diameter and stroked with
 * spinnerThickness, both converted from dp at measure and draw time. The circle is transparent
 * until setSecondaryColor gives it a colour. Turning is a RotateAnimation about the view's centre,
 * so the drawing code never tracks an angle. A new diameter requests layout because onMeasure
 * reads it, while a new thickness only asks for a redraw. Repeated startAnimating calls are
 * ignored until stopAnimating runs.
 */
package yapl.android.navigation.views.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.core.content.ContextCompat
import org.me.mobiexpensifyg.adhoc.R

import yapl.android.misc.YAPLUtils

/**
 * A turning arc. diameter and spinnerThickness are in dp; startAnimating and stopAnimating start
 * and stop the turning (the arc stays drawn). The turning is a view animation, so it costs nothing
 * while the view is not drawn.
 */
class LantalixLoadingSpinner : View {

    // Callers use both the property and the setter form (in dp).
    var diameter: Float = 32f
        /**
         * The JVM name keeps this setter apart from the explicit setDiameter below. A new diameter
         * changes the measured size, so a layout pass is requested, not just a redraw.
         */
        @JvmName("assignDiameter") set(value) {
            field = value
            requestLayout()
        }

    var spinnerThickness: Float = 4f
        /**
         * Thickness only matters in onDraw, so invalidating is enough.
         */
        @JvmName("assignSpinnerThickness") set(value) {
            field = value
            invalidate()
        }

    private var isAnimating = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val arcBounds = RectF()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
        paint.color = ContextCompat.getColor(context, R.color.brand_green)
        trackPaint.style = Paint.Style.STROKE
        trackPaint.color = Color.TRANSPARENT
    }

    fun setDiameter(diameter: Float) {
        this.diameter = diameter
    }

    fun setSpinnerThickness(thickness: Float) {
        spinnerThickness = thickness
    }

    /** The colour of the full circle behind the turning arc. */
    fun setSecondaryColor(color: Int) {
        trackPaint.color = color
        invalidate()
    }

    fun startAnimating() {
        // Without this guard a second call would restart the rotation from 0 degrees and cause a
        // visible jump.
        if (isAnimating) return
        isAnimating = true
        // A pivot of 0.5 of the view's own width and height turns the arc about its centre.
        val rotation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotation.duration = TURN_DURATION_MS
        rotation.repeatCount = Animation.INFINITE
        rotation.interpolator = LinearInterpolator()
        startAnimation(rotation)
    }

    fun stopAnimating() {
        isAnimating = false
        clearAnimation()
    }

    private fun dp(value: Float): Float = YAPLUtils.convertDpToPixel(value)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // For example, the default 32 dp at a density of 2 gives 64 px. resolveSize then keeps
        // that, caps it at an AT_MOST limit, or takes an EXACTLY size.
        val size = Math.round(dp(diameter))
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val thickness = dp(spinnerThickness)
        paint.strokeWidth = thickness
        trackPaint.strokeWidth = thickness
        // The arc uses the smaller side and is centred on the other. The stroke straddles its
        // path, so the bounds are inset by half the thickness. For example, with 64 x 80 px and 8
        // px thickness, the bounds are 4,12 to 60,68.
        val size = Math.min(width, height).toFloat()
        val left = (width - size) / 2f + thickness / 2f
        val top = (height - size) / 2f + thickness / 2f
        arcBounds.set(left, top, left + size - thickness, top + size - thickness)
        canvas.drawArc(arcBounds, 0f, 360f, false, trackPaint)
        // The arc sweeps 270 degrees clockwise from the 3 o'clock position, and the animation
        // turns the gap.
        canvas.drawArc(arcBounds, 0f, SWEEP_DEGREES, false, paint)
    }

    companion object {
        private const val TURN_DURATION_MS = 1000L
        private const val SWEEP_DEGREES = 270f
    }
}
