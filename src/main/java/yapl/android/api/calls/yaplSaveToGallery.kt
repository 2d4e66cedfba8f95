/*
 * Copies an image file into the ImageUtils photo directory and reports to a script callback whose
 * argument is an error flag: false for a copy or a file already there, true for a failed copy. The
 * album-name argument is only compared with that directory's name, ignoring case, and a mismatch
 * is logged; it never changes where the file goes.
 */
package yapl.android.api.calls

import java.io.File
import java.io.IOException
import yapl.android.Yapl
import yapl.android.api.YAPLCommandHandler
import yapl.android.image.ImageUtils
import yapl.android.misc.YaplFileManager
import yapl.js.jscnative.JSCFunction

class yaplSaveToGallery : YAPLCommandHandler() {
    /**
     * Four arguments are expected: command, source path, album name and callback.
     */
    override val minArgumentCount = 4

    override fun handleCommand(arguments: Array<Any>?): Any {
        val sourceFilePath: String? = stringCast(arguments?.get(1))
        val albumName: String? = stringCast(arguments?.get(2))
        val callback = arguments?.get(3) as JSCFunction

        // Get the album to save the picture into
        val gallery = ImageUtils.getPhotoDirectory()

        // Should never happen, unless something went wrong when updating ImageUtils
        if (gallery.name.compareTo(albumName!!, true) != 0) {
            logInfo("Trying to use an album name ($albumName) which differs from the one defined in ImageUtils, ignoring.")
        }

        val sourceFile = File(sourceFilePath)
        // The parent directory is compared with the gallery path ignoring case, and a file that is
        // already there is not copied again yet still reports no error.
        if (sourceFile.parent.equals(gallery.absolutePath, true)) {
            logInfo("The picture ${sourceFile.name} is already stored into the Gallery")
            // Return false to indicate no REALLY no error occurred.
            Yapl.callJSFunction(callback, false)
            return true
        }

        // Copy the file into the gallery
        val destFile = File(gallery.absolutePath, sourceFile.name)
        try {
            YaplFileManager.copyFile(sourceFilePath, destFile.absolutePath)
        } catch (e: IOException) {
            Yapl.logWarning("Unable to copy $sourceFilePath to the Gallery: ${e.message}")
            // Return true to indicate that an error has occurred
            Yapl.callJSFunction(callback, true)
            return false
        }
        Yapl.logInfo("Receipt $destFile copied to the Gallery")

        // Return false to indicate NO error occurred.
        Yapl.callJSFunction(callback, false)
        return true
    }
}
