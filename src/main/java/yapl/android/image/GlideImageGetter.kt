/*
 * Supplies images for HTML shown in a TextView. Each image URL gets an empty placeholder drawable
 * at once, while Glide loads the real image with the host's cookie into a view target. That target
 * later fills the placeholder, sizes it and re-sets the view's text so it lays out again. The
 * getter stores itself in the TextView's tag, so a later getter can cancel its loads and animated
 * frames can reach textView.invalidate.
 */
package yapl.android.image

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.text.Html
import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import com.fullstory.instrumentation.FSDraw

import kotlin.math.roundToInt

import org.me.mobiexpensifyg.adhoc.R

import yapl.android.http.YaplNetworkRequestManager

class GlideImageGetter(private val context: Context, private val textView: TextView) : Html.ImageGetter, Drawable.Callback {
    private val maxWidth: Int
    private val maxHeight: Int
    private val targets: MutableSet<ImageGetterViewTarget>
    init {
        maxWidth = 200
        maxHeight = 150
        // clear runs before the tag is overwritten, so get(textView) still returns the previous
        // getter for this view and cancels its pending loads; this instance's targets do not exist
        // yet.
        clear()
        targets = HashSet()
        textView.setTag(R.id.drawable_callback_tag, this)
    }

    private fun clear() {
        val imageGetter = get(textView)
        if (imageGetter != null) {
            for (target in (imageGetter as GlideImageGetter).targets) {
                Glide.with(context).clear(target)
            }
        }
    }

    override fun getDrawable(url: String): Drawable {
        val drawable = UrlDrawable()
        val requestManager = YaplNetworkRequestManager.getInstance()
        val additionalHeaderString = requestManager.getCookieHeaderValue(url) ?: ""

        // Pass the session cookie of the image's host so that authenticated images can be loaded
        val authentication = LazyHeaders.Builder().addHeader("Cookie", additionalHeaderString).build()
        val glideUrl = GlideUrl(url, authentication)

        // Loads at the source's original size with a centre crop and 15-pixel rounded corners; the
        // displayed size is chosen later in setDisplayWidthAndHeight.
        Glide.with(context)
            .load(glideUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transform(CenterCrop(), RoundedCorners(15))
            .override(Target.SIZE_ORIGINAL)
            .into(ImageGetterViewTarget(textView, drawable))
        return drawable
    }

    /**
     * Reached from UrlDrawable when an animated image asks to redraw; scheduling requests are
     * ignored.
     */
    override fun invalidateDrawable(who: Drawable) {
        textView.invalidate()
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
    }

    /**
     * Wraps the loaded drawable: until setDrawable is called it draws nothing and reports unknown
     * opacity, and alpha or colour filter settings apply only once an inner drawable exists.
     */
    private inner class UrlDrawable : Drawable(), Drawable.Callback, FSDraw {
        private var mDrawable: Drawable? = null
        override fun draw(canvas: Canvas) {
            if (mDrawable != null) {
                mDrawable!!.draw(canvas)
            }
        }

        override fun setAlpha(alpha: Int) {
            if (mDrawable != null) {
                mDrawable!!.alpha = alpha
            }
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            if (mDrawable != null) {
                mDrawable!!.colorFilter = colorFilter
            }
        }

        override fun getOpacity(): Int {
            return if (mDrawable != null) {
                mDrawable!!.opacity
            } else PixelFormat.UNKNOWN
        }

        /**
         * Detaches the previous inner drawable so it can no longer invalidate this wrapper, then
         * makes this wrapper the new one's callback.
         */
        fun setDrawable(drawable: Drawable) {
            if (mDrawable != null) {
                mDrawable!!.callback = null
            }
            drawable.callback = this
            mDrawable = drawable
        }

        /**
         * Forwards the inner drawable's redraw and scheduling requests to this wrapper's own
         * callback, which the target sets to the getter for animated images.
         */
        override fun invalidateDrawable(who: Drawable) {
            callback?.invalidateDrawable(who)
        }

        override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
            callback?.scheduleDrawable(who, what, `when`)
        }

        override fun unscheduleDrawable(who: Drawable, what: Runnable) {
            callback?.unscheduleDrawable(who, what)
        }
    }

    private inner class ImageGetterViewTarget(
        view: TextView,
        private val mDrawable: UrlDrawable
    ) : ViewTarget<TextView, Drawable>(view) {
        /**
         * Kept on the target instead of Glide's default view tag, so each image sharing the
         * TextView tracks its own request.
         */
        private var request: Request? = null
        init {
            // Recorded so a later getter's clear can cancel this load.
            targets.add(this)
        }

        /**
         * Landscape images fit maxWidth; all others, square included, fit maxHeight. Aspect ratio
         * is kept and density applied: 400x200 at density 2 gives multiplier 0.5 and 400x200 px,
         * and 300x600 at density 1 gives 0.25 and 75x150.
         */
        private fun setDisplayWidthAndHeight(resource: Drawable) {
            val density = context.resources.displayMetrics.density
            val w: Int
            val h: Int
            if (resource.intrinsicWidth > resource.intrinsicHeight) {
                val widthMultiplier = maxWidth.toFloat() / resource.intrinsicWidth
                w = (maxWidth * density).roundToInt()
                h = (resource.intrinsicHeight * widthMultiplier * density).roundToInt()
            } else {
                val heightMultiplier = maxHeight.toFloat() / resource.intrinsicHeight
                w = (resource.intrinsicWidth * heightMultiplier * density).roundToInt()
                h = (maxHeight * density).roundToInt()
            }
            resource.setBounds(0, 0, w, h)
            mDrawable.setBounds(0, 0, w, h)
            mDrawable.setDrawable(resource)
        }

        private fun setDrawable(resource: Drawable) {
            setDisplayWidthAndHeight(resource)
            resource.bounds = mDrawable.bounds
            if (resource is Animatable) {
                // Routes frame invalidations through the getter stored on the view, so each frame
                // calls textView.invalidate.
                mDrawable.callback = get(view) as Drawable.Callback?
                (resource as? GifDrawable)?.setLoopCount(GifDrawable.LOOP_FOREVER)
                resource.start()
            }
            // Re-setting the same text makes the TextView lay out again with the new bounds
            // instead of the placeholder's empty ones.
            view.text = view.text
        }

        override fun onResourceReady(resource: Drawable, glideAnimation: Transition<in Drawable>?) {
            setDrawable(resource)
        }

        /**
         * With no error drawable the placeholder stays empty.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            if (errorDrawable != null) {
                setDrawable(errorDrawable)
            }
        }

        override fun getRequest(): Request? {
            return request
        }

        override fun setRequest(request: Request?) {
            this.request = request
        }
    }

    companion object {
        private operator fun get(view: View): Any? {
            return view.getTag(R.id.drawable_callback_tag)
        }
    }
}
