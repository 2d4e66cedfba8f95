package yapl.android.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import java.security.MessageDigest
import yapl.android.http.YaplNetworkRequestManager
import yapl.android.misc.YaplFileManager

/**
 * Loads an image into the view. The path is a Uri, a URL (sent with the session cookie), an asset
 * path such as "app/img/x.png", an absolute path or a file name in the app's private storage.
 * Without async, a local image is decoded at once on the calling thread; URLs and async loads go
 * through Glide. onLoad is told whether the image was shown.
 */
fun ImageView.loadImage(
    path: Any?,
    requestOptions: RequestOptions?,
    shouldCache: Boolean = true,
    async: Boolean = false,
    onLoad: ((ImageViewLoadImageEvent) -> Unit)? = null
) {
    val uri: Uri? = when (path) {
        is Uri -> path
        is String -> YaplFileManager.getUriWithPath(path)
        else -> null
    }
    if (uri == null) {
        Glide.with(this).clear(this)
        setImageDrawable(null)
        onLoad?.invoke(ImageViewLoadImageEvent.ERROR)
        return
    }

    if (!async && requestOptions == null && YaplFileManager.isLocal(uri)) {
        val bitmap = if (YaplFileManager.isAsset(uri)) {
            ImageUtils.getBitmapFromAssetPath(YaplFileManager.getAssetPathFromUri(uri))
        } else {
            try {
                context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                null
            }
        }
        Glide.with(this).clear(this)
        setImageBitmap(bitmap)
        onLoad?.invoke(if (bitmap != null) ImageViewLoadImageEvent.SUCCESS else ImageViewLoadImageEvent.ERROR)
        return
    }

    var request: RequestBuilder<Drawable> = Glide.with(this).load(glideModel(uri))
    if (requestOptions != null) {
        request = request.apply(requestOptions)
    }
    if (!shouldCache) {
        request = request.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
    }
    request.listener(object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            onLoad?.invoke(ImageViewLoadImageEvent.ERROR)
            return false
        }

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            onLoad?.invoke(ImageViewLoadImageEvent.SUCCESS)
            return false
        }
    }).into(this)
}

/**
 * Loads the image cropped to a circle, showing the placeholder while loading and when it fails.
 */
fun ImageView.loadCircleImage(path: String?, placeholder: Int, shouldCache: Boolean = true) {
    val options = RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder)
    if (path == null) {
        setImageResource(placeholder)
        return
    }
    loadImage(path, options, shouldCache, true)
}

/**
 * Loads the image scaled to fill the view and cropped from its top, for receipts.
 */
fun ImageView.loadTopAlignedImage(path: String, shouldCache: Boolean, onLoad: (ImageViewLoadImageEvent) -> Unit) {
    loadImage(path, RequestOptions().transform(TopCrop()), shouldCache, true, onLoad)
}

private fun glideModel(uri: Uri): Any {
    if (YaplFileManager.isLocal(uri)) {
        return uri
    }
    val cookie = YaplNetworkRequestManager.getInstance().getCookieHeaderValue(uri.toString()) ?: ""
    return GlideUrl(uri.toString(), LazyHeaders.Builder().addHeader("Cookie", cookie).build())
}

/**
 * Scales the bitmap to cover the target size and keeps its top part.
 */
private class TopCrop : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        if (toTransform.width == outWidth && toTransform.height == outHeight) {
            return toTransform
        }
        val scale = maxOf(outWidth.toFloat() / toTransform.width, outHeight.toFloat() / toTransform.height)
        val scaledWidth = toTransform.width * scale
        val dx = (outWidth - scaledWidth) / 2f
        val result = pool.get(outWidth, outHeight, toTransform.config ?: Bitmap.Config.ARGB_8888)
        Canvas(result).drawBitmap(toTransform, null, RectF(dx, 0f, dx + scaledWidth, toTransform.height * scale), null)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray())
    }

    override fun equals(other: Any?): Boolean = other is TopCrop

    override fun hashCode(): Int = ID.hashCode()

    companion object {
        private const val ID = "yapl.android.image.TopCrop"
    }
}
