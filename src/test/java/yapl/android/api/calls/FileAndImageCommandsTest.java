/*
 * Checks the file listing, clearing, image resize and gallery save commands on real files written
 * into the app's files folder and the gallery folder. Scripts collect what the callbacks receive,
 * and the asynchronous resize is awaited with waitFor until the script's variable changes.
 */
package yapl.android.api.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.me.mobiexpensifyg.AppTestCase;

import yapl.android.Yapl;
import yapl.android.image.ImageUtils;

public class FileAndImageCommandsTest extends AppTestCase {

    /**
     * Writes the file's own name as its content, so every file is non-empty; an existing file is
     * overwritten.
     */
    private static File file(File dir, String name) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        return file;
    }

    @Test
    public void filesAreListedByExtensionAndClearedExceptTheKeptOnes() throws IOException {
        File dir = Yapl.getInstance().getFilesDir();
        file(dir, "a.jpg");
        file(dir, "b.jpg");
        file(dir, "c.png");
        file(dir, "user-OnyxDB.sqlite");
        // A directory whose name ends in .jpg, holding a .jpg file, checks that listing and
        // clearing treat directories apart from files.
        new File(dir, "sub.jpg").mkdirs();
        file(new File(dir, "sub.jpg"), "d.jpg");

        // The names are sorted so the order in which the callback receives them does not matter.
        js("function list(ext) { var names = []; yapl.call('yaplListFilesInDirectory', function (n) { names.push(n); }, ext); return names.sort(); }");
        // The empty string is one of the names the callback receives and sorts first; c.png, the
        // directory and its d.jpg are not listed.
        assertEquals("[\"\",\"a.jpg\",\"b.jpg\"]", json("list('.jpg')"));

        js("yapl.call('yaplFileClearAll')");
        // Clearing removes the plain files except user-OnyxDB.sqlite.
        assertEquals("[\"\",\"user-OnyxDB.sqlite\"]", json("list('')"));
        assertTrue("directories are left alone", new File(dir, "sub.jpg/d.jpg").exists());
    }

    @Test
    public void anImageIsResizedAndSavedToTheGallery() throws Exception {
        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(Yapl.getInstance().getFilesDir(), "photo.jpg"))) {
            source.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // 200x100 becomes exactly 40x30, so the ratio 2:1 is not kept.
        js("var resized; yapl.call('yaplImageResize', 'photo.jpg', 40, 30, function (path) { resized = path; })");
        waitFor(() -> json("resized") != null);
        // json returns the path as a quoted JSON string; the quotes are stripped to get a file
        // path.
        File resized = new File(json("resized").replace("\"", ""));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Reads only the stored width and height without decoding the pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(resized.getPath(), bounds);
        assertEquals(40, bounds.outWidth);
        assertEquals(30, bounds.outHeight);

        js("var saved = []; yapl.call('yaplSaveToGallery', '" + resized + "', 'Lantalix', function (error) { saved.push(error); })");
        // The callback's argument is an error flag: false means the copy succeeded.
        assertEquals("[false]", json("saved"));
        File inGallery = new File(ImageUtils.getPhotoDirectory(), resized.getName());
        assertTrue(inGallery.exists());
        // The gallery copy has the same name and byte length as the resized file.
        assertEquals(resized.length(), inGallery.length());
        assertTrue(json("(function () { var n = []; yapl.call('yaplListFilesInDirectory', function (f) { n.push(f); }, '.jpg', true); return n; })()")
                .contains("\"" + resized.getName() + "\""));
    }

    @Test
    public void failuresAreReportedToTheCallbacks() throws Exception {
        js("var resized = 'none'; yapl.call('yaplImageResize', 'missing.jpg', 40, 30, function (path) { resized = path; })");
        waitFor(() -> !"\"none\"".equals(json("resized")));
        // For an unreadable image the callback runs with no path, leaving resized undefined.
        assertEquals("no path for an image that can't be read", "undefined", js("typeof resized").getStringValue());

        File gallery = ImageUtils.getPhotoDirectory();
        File already = file(gallery, "in-gallery.jpg");
        js("var saved = []; function save(path) { yapl.call('yaplSaveToGallery', path, 'Lantalix', function (error) { saved.push(error); }); }"
                + "save('" + already + "'); save('/no/such/file.jpg')");
        // Saving a file already in the gallery reports no error; a missing source reports true.
        assertEquals("[false,true]", json("saved"));
        assertFalse(new File(gallery, "file.jpg").exists());
    }
}
