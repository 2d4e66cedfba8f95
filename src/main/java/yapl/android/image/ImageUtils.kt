package yapl.android.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.widget.ImageView
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import yapl.android.Yapl
import yapl.android.misc.YaplFileManager

/**
 * Image files of the app: the photo directory (the gallery album), new image files in the app's
 * private storage, resizing, saving and loading bitmaps.
 */
object ImageUtils {
    /**
     * The album that saved pictures go to; yaplSaveToGallery compares the script's album name with it.
     */
    const val ALBUM_NAME = "Lantalix"

    /**
     * The album directory in the app's pictures folder, made if it does not exist yet.
     */
    @JvmStatic
    fun getPhotoDirectory(): File {
        val pictures = Yapl.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            ?: File(YaplFileManager.getPrivateDirectoryPath(), Environment.DIRECTORY_PICTURES)
        val directory = File(pictures, ALBUM_NAME)
        directory.mkdirs()
        return directory
    }

    /**
     * A new, empty JPEG file with a time-stamped name in the app's private storage.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        return File.createTempFile("IMG_${timeStamp}_", ".jpg", File(YaplFileManager.getPrivateDirectoryPath()))
    }

    /**
     * Decodes the image at the URI (a file, content or android_asset URI) and scales it to exactly
     * newWidth x newHeight. Large images are subsampled while decoding.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun getResizedImageFromUri(uri: Uri, newWidth: Int, newHeight: Int): Bitmap {
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        openUri(uri).use { BitmapFactory.decodeStream(it, null, bounds) }

        var sampleSize = 1
        while (bounds.outWidth / (sampleSize * 2) >= newWidth && bounds.outHeight / (sampleSize * 2) >= newHeight) {
            sampleSize *= 2
        }
        val options = BitmapFactory.Options()
        options.inSampleSize = sampleSize
        val decoded = openUri(uri).use { BitmapFactory.decodeStream(it, null, options) }
            ?: throw IOException("Unable to decode the image at $uri")
        val resized = Bitmap.createScaledBitmap(decoded, newWidth, newHeight, true)
        if (resized != decoded) {
            decoded.recycle()
        }
        return resized
    }

    /**
     * Writes the bitmap as PNG when the file name ends with .png, as JPEG otherwise.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun saveBitmapToFile(bitmap: Bitmap, file: File) {
        val format = if (file.name.endsWith(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        FileOutputStream(file).use { output ->
            if (!bitmap.compress(format, 90, output)) {
                throw IOException("Unable to write the image to ${file.absolutePath}")
            }
        }
    }

    /**
     * Copies the content behind a media provider URI (for example a gallery pick) into the file.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun saveImageFromMediaProviderUri(uri: Uri, file: File) {
        openUri(uri).use { input ->
            FileOutputStream(file).use { output -> YaplFileManager.copyInputStreamToOutputStream(input, output) }
        }
    }

    @JvmStatic
    fun greyScale(imageView: ImageView) {
        val matrix = ColorMatrix()
        matrix.setSaturation(0f)
        imageView.colorFilter = ColorMatrixColorFilter(matrix)
    }

    /**
     * A bitmap of an asset such as "app/img/x.png", or null when it cannot be read.
     */
    @JvmStatic
    fun getBitmapFromAssetPath(assetPath: String?): Bitmap? {
        if (assetPath == null) {
            return null
        }
        return try {
            Yapl.getInstance().assets.open(assetPath).use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            Yapl.logWarning("Unable to read the asset $assetPath: ${e.message}")
            null
        }
    }

    @JvmStatic
    fun getDrawableFromAssetPath(assetPath: String?): Drawable? {
        val bitmap = getBitmapFromAssetPath(assetPath) ?: return null
        return BitmapDrawable(Yapl.getInstance().resources, bitmap)
    }

    private fun openUri(uri: Uri): InputStream {
        if (YaplFileManager.isAsset(uri)) {
            return Yapl.getInstance().assets.open(YaplFileManager.getAssetPathFromUri(uri))
        }
        return Yapl.getInstance().contentResolver.openInputStream(uri)
            ?: throw IOException("Unable to open $uri")
    }
}
