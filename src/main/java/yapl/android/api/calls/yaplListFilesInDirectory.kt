/*
 * Sends the names of the regular files in one directory that end with a given extension to a
 * script callback, one call per file, and finishes with a call that passes an empty string. The
 * directory is the app files directory, or the ImageUtils photo directory when an optional fourth
 * Boolean argument is true.
 */
package yapl.android.api.calls

import java.io.File
import yapl.android.Yapl
import yapl.android.api.YAPLCommandHandler
import yapl.android.image.ImageUtils
import yapl.js.jscnative.JSCFunction

class yaplListFilesInDirectory : YAPLCommandHandler() {
    override val minArgumentCount = 3

    override fun handleCommand(arguments: Array<Any>?): Any {
        val jsCallback = arguments?.get(1) as JSCFunction
        val extension: String? = stringCast(arguments?.get(2))
        // The fourth argument is optional, and without it the app files directory is used.
        val fetchCustomPhotoDir: Boolean = if ((arguments?.size ?: 0) > 3) arguments?.get(3) as Boolean else false
        val dataPath: String =
                if (fetchCustomPhotoDir) {
                    ImageUtils.getPhotoDirectory().absolutePath
                } else {
                    Yapl.getInstance().filesDir.path;
                }

        // The suffix test is plain string matching, so extension jpg matches both a.jpg and ajpg.
        val files = File(dataPath).list { dir, name -> !File(dir, name).isDirectory && name!!.endsWith(extension!!) }

        // list returns null when the path is not a readable directory, and the callback then gets
        // false instead of names.
        if (files == null) {
            Yapl.logInfo("Something went wrong when listing the files inside $dataPath")
            Yapl.callJSFunction(jsCallback, false)
            return false
        }
        for (file in files) {
            Yapl.callJSFunction(jsCallback, file, dataPath)
        }
        // Empty string indicates end of file queue
        Yapl.callJSFunction(jsCallback, "")
        return true
    }
}
