package yapl.android.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF

/**
 * Creates a new square scaled bitmap, resized to fit into a square.
 * Scaled bitmap is also centre-cropped.
 * @param newSize Height and width of the new bitmap after size is scaled
 */
fun Bitmap.scaleCenterCrop(newSize: Int): Bitmap = scaleCenterCrop(newSize, newSize);

fun Bitmap.scaleCenterCrop(newHeight: Int, newWidth: Int): Bitmap {
    // Scales the bitmap to cover the specified size, maintaining the aspect ratio.
    val scaleFactor = maxOf(newWidth.toFloat() / width, newHeight.toFloat() / height)
    val newScaledBitmapWidth = width * scaleFactor
    val newScaledBitmapHeight = height * scaleFactor
    val dx = (newWidth - newScaledBitmapWidth) / 2f
    val dy = (newHeight - newScaledBitmapHeight) / 2f

    val scaledBitmapRect =
        RectF(dx, dy, dx + newScaledBitmapWidth, dy + newScaledBitmapHeight)

    val scaledBitmap =
        Bitmap.createBitmap(newWidth, newHeight, config!!)
    val scaledCanvas = Canvas(scaledBitmap)
    scaledCanvas.drawBitmap(this, null, scaledBitmapRect, null)

    return scaledBitmap
}

// Allocates and returns a new array, IntArray of size width * height
val Bitmap.pixels: IntArray
    get() {
        val pixels = IntArray(width * height)
        getPixels(pixels, 0, width, 0, 0, width, height)
        return pixels
    }
