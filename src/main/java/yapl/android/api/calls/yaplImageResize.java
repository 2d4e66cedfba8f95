/*
 * Resizes the image at the path in args[1] to the width and height in args[2] and args[3], saves
 * it to a new file and reports the result to the JSCFunction in args[4]. The work runs in an
 * AsyncTask: decoding, resizing and saving on a background thread, and the callback in
 * onPostExecute on the UI thread. handleCommand returns null right away.
 */
package yapl.android.api.calls;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.fullstory.FS;

import java.io.File;

import yapl.android.Yapl;
import yapl.android.api.YAPLCommandHandler;
import yapl.android.image.ImageUtils;
import yapl.android.misc.YaplFileManager;
import yapl.js.jscnative.JSCFunction;

public class yaplImageResize extends YAPLCommandHandler {

    public Object handleCommand(Object[] args){
        String path = stringCast(args[1]);
        int newWidth = intCast(args[2]);
        int newHeight = intCast(args[3]);
        final JSCFunction callback = (JSCFunction)args[4];

        // The path is turned into a Uri on the calling thread, before the background work starts.
        Uri uri = YaplFileManager.getUriWithPath(path);
        new AsyncTask<Void, Void, String>(){
            protected String doInBackground(Void... unused) {
                String result = null;

                Bitmap bm = null;
                try{
                    bm = ImageUtils.getResizedImageFromUri(uri, newWidth, newHeight);
                    File file = ImageUtils.createImageFile();
                    ImageUtils.saveBitmapToFile(bm, file);
                    result = file.getAbsolutePath();
                }
                catch(Exception e){
                    logAlert("Couldn't resize image to file: " + e.getLocalizedMessage());
                    result = null;
                }finally {
                    // The finally block runs on both paths, so a decoded bitmap reaches
                    // FS.bitmap_recycle even when saving throws.
                    if(bm!=null) FS.bitmap_recycle(bm);
                }
                return result;
            }

            protected void onPostExecute(String result) {
                // Failure is signalled by calling the callback with no arguments, and success by
                // passing the absolute path of the new file.
                if(result == null) Yapl.callJSFunction(callback);
                else {

                    logInfo("Resized image to " + result);
                    Yapl.callJSFunction(callback, result);
                }
            }
        }.execute();

        return null;
    }

    /**
     * Five covers indices 0 through 4, the highest index that handleCommand reads.
     */
    public int getMinArgumentCount(){
        return 5;
    }
}
