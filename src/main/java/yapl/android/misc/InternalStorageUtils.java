package yapl.android.misc;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import yapl.android.Yapl;

/**
 * Copies shared content into the app's own storage.
 */
public class InternalStorageUtils {
    private static final String SHARED_FILES_FOLDER = "shared";

    /**
     * Copies what the uri points at into files/shared/ under its display name (or the last part
     * of its path) and returns the copy's absolute path, or null when it cannot be read or written.
     */
    public static String saveUriToStorage(Uri uri, Context context) {
        File folder = new File(context.getFilesDir(), SHARED_FILES_FOLDER);
        folder.mkdirs();
        File file = new File(folder, getFileName(uri, context));

        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                YaplFileManager.copyInputStreamToOutputStream(in, out);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Yapl.logAlert("Couldn't copy " + uri + " to the app's storage: " + e.getMessage());
            return null;
        }
    }

    private static String getFileName(Uri uri, Context context) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception ignore) {
            // Not every uri can be queried (file:// for one); its path gives the name then.
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        return name == null ? "shared_file" : new File(name).getName();
    }
}
