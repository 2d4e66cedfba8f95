/*
 * Deletes each regular file at the top level of the app's files directory, except those whose name
 * contains "OnyxDB", and then clears Glide's caches. Subdirectories and their contents are left
 * alone. The disk cache is cleared on a background thread, then the memory cache on the UI thread
 * once that finishes. The method returns null before the cache clearing completes.
 */
package yapl.android.api.calls;

import bolts.Continuation;
import bolts.Task;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.concurrent.Callable;

import yapl.android.Yapl;
import yapl.android.api.YAPLCommandHandler;

public class yaplFileClearAll extends YAPLCommandHandler {
    public Object handleCommand(Object[] args){
        File dir = new File(Yapl.getInstance().getFilesDir().getPath());
        String[] children = dir.list();
        // File.list() returns null when the path is not a readable directory, and then the delete
        // loop is skipped.
        if(children != null) {
            for (int i = 0; i < children.length; i++) {
                File file = new File(dir, children[i]);
                if(file.isDirectory()){
                    continue;
                }
                // The match is a case-sensitive substring test, so a name such as "OnyxDB-journal"
                // is also kept.
                if(!file.getName().contains("OnyxDB")){
                    Yapl.logInfo("Deleting File - " + file.getName());
                    file.delete();
                }
            }
        }


        //clear app glide cache and memory cache
        final Glide glideInstance = Glide.get(Yapl.getInstance());
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // This method must be called on a background thread
                glideInstance.clearDiskCache();
                return null;
            }
        }).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                // clearMemory must be called on the main thread
                glideInstance.clearMemory();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
        return null;
    }
}
