/*
 * Opens the system share sheet from script, building an ACTION_SEND text intent from a payload map
 * and sometimes attaching an image. handleCommand stores the success callback, registers with
 * PubSub and launches the intent. When a ShareActivityFinished event arrives, onEvent
 * unregisters and calls the callback only on success. The image is first looked up by title in the
 * media store and shared through a FileProvider URI. Otherwise a file of that name in the private
 * directory is decoded, inserted into the gallery, and its URI is attached.
 */
package yapl.android.api.calls

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File
import org.greenrobot.eventbus.Subscribe
import yapl.android.Yapl
import yapl.android.api.YAPLCommandHandler
import yapl.android.misc.YaplFileManager
import yapl.android.misc.pubsub.PubSub
import yapl.android.misc.pubsub.ShareActivityFinished
import yapl.js.jscnative.JSCFunction

/**
 * This is a small JSBridge to Android's ShareActivity.
 */
class yaplLaunchShareActivity : YAPLCommandHandler() {
    /**
     * Set in handleCommand before the share sheet opens; onEvent reads it, so an event arriving
     * before any command would throw UninitializedPropertyAccessException.
     */
    private lateinit var successCallback: JSCFunction

    override fun handleCommand(arguments: Array<Any>?): Any {
        // Argument 0 is not read; index 1 holds the payload map and index 2 the script function,
        // and the !! below throws if the payload is missing.
        val sharePayload = mapCast(arguments?.get(1))
        successCallback = functionCast(arguments?.get(2))
        launchShareActivity(sharePayload!!)
        return true
    }

    /**
     * Listens to events from the share activity built in this class
     */
    @Subscribe
    fun onEvent(event: ShareActivityFinished) {
        // Unregisters before checking the result, so a failed or cancelled share also ends the
        // subscription.
        PubSub.unregister(this)
        if (event.wasSuccess) {
            Yapl.callJSFunction(successCallback)
        }
    }

    /**
     * Pulls out pieces from the share payload and invokes the android.intent.action.SEND to open
     * the ShareActivity
     */
    fun launchShareActivity(sharePayload: Map<String, Any>) {
        // Message and link stay untyped and are interpolated into the text, so a missing key shows
        // up as the text null.
        val message = sharePayload["shareMessage"]
        val link = sharePayload["shareLink"]
        // A missing or non-String subject makes this cast throw; only the image name may be
        // absent.
        val sharingSubject = sharePayload["shareSubject"] as String
        val imageName = sharePayload["shareImage"] as String?
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = "text/plain"

        // Two spaces join the parts, so message a and link b give the text "a  b".
        sendIntent.putExtra(Intent.EXTRA_TEXT, "$message  $link")
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, sharingSubject)

        // NOTE: in order to attach an image to the share activity
        // Step 1: The image needs to be saved to Android's device gallery
        // Step 2: The image will be retrieved from the gallery via a cursor
        // Step 3: The image is add in the sendIntent via 'android.intent.extra.STREAM'
        addShareImage(imageName, sendIntent)

        // Step 4: Open the share activity with the sendIntent. Registers just before launching, once
        // the payload has been read, so that the finish event reaches onEvent, which removes this
        // registration again.
        PubSub.register(this)
        Yapl.getActivity().startActivityForResult(sendIntent, Yapl.SHARE_ACTIVITY_RESULT)
    }

    /**
     * Leaves the intent unchanged when no image name is given or when no image can be found or
     * decoded.
     */
    private fun addShareImage(imageName: String?, sendIntent: Intent) {
        val activity: Context = Yapl.getActivity()

        // Guard for when we are not sharing an image
        if (imageName == null || imageName.isEmpty()) {
            return
        }

        val cr: ContentResolver = activity.contentResolver
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        // Selects the file path of external images whose TITLE equals the name, sorted by bucket
        // display name, and only the first row is used.
        val cursor = MediaStore.Images.Media.query(
                cr,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                MediaStore.Images.Media.TITLE + " == ?",
                arrayOf(imageName),
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
        )

        // Try to attempt to add the image to the intent first before obtaining a bitmap from the saved file directly
        if (cursor != null && cursor.count > 0) {
            cursor.moveToFirst()
            val filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
            // FileProvider.getUriForFile throws IllegalArgumentException unless this authority,
            // the package name plus a fixed suffix, matches a provider declared for the app.
            sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                activity,
                activity.applicationContext.packageName + ".org.me.mobiexpensifyg.provider",
                File(filePath)
            ))
            cursor.close()
            return
        }
        cursor?.close()

        // Fallback treats the name as a file in the private directory, so r.jpg becomes the
        // private path followed by /r.jpg.
        val imagePath = YaplFileManager.getPrivateDirectoryPath() + "/" + imageName
        val imageFile = File(imagePath)

        // Guard for when there is no image file
        if (!imageFile.exists()) {
            return
        }

        var imageToShare: Bitmap? = null
        // A null result from decodeFile and a caught exception both leave imageToShare null, and
        // then nothing is attached.
        try {
            imageToShare = BitmapFactory.decodeFile(imageFile.path)
        } catch (exception: Exception) {
            logWarning("Unable to decode bitmap from path${imageFile.path} exception: ${exception.stackTrace}")
        }

        if (imageToShare != null) {
            // Stores the bitmap in the gallery with the name as its title, which lets the title
            // lookup above find it on a later share; a null path means the insert failed and
            // nothing is attached.
            val path = MediaStore.Images.Media.insertImage(cr, imageToShare, imageName, "Acme shared image")
            if (path != null) {
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path))
            }
        }
    }
}
