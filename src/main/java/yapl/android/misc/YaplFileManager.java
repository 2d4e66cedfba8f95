/*
 * Static helpers that turn app file names into paths and URIs, and read, write, append, copy,
 * rename and delete files. They work with two stores: bundled assets opened through the app's
 * AssetManager, and the app's private files directory. getFilePath resolves relative names against
 * the private directory, and most methods call it before touching disk; names starting with "app/"
 * are looked up as assets. File streams are wrapped by Sentry's instrumented stream factories.
 * Most errors are logged through Yapl.logAlert and returned as false, null or an empty string, but
 * copyFile and copyInputStreamToOutputStream throw IOException instead.
 */
package yapl.android.misc;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;

import io.sentry.instrumentation.file.SentryFileInputStream;
import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

import yapl.android.Yapl;

public class YaplFileManager {

    private static final String ANDROID_ASSET = "android_asset";
    private static final String ANDROID_ASSET_URI_PREFIX = "file:///" + ANDROID_ASSET + "/";
    private static final int ASSET_PREFIX_LENGTH = ANDROID_ASSET_URI_PREFIX.length();
    /**
     * Private files directory path, filled on the first getPrivateDirectoryPath call and reused
     * after that.
     */
    private static String cachedPrivateDirectoryPath;

    public static String getPrivateDirectoryPath() {
        if (cachedPrivateDirectoryPath == null) {
            cachedPrivateDirectoryPath = Yapl.getInstance().getFilesDir().getPath();
        }
        return cachedPrivateDirectoryPath;
    }

    /**
     * An asset exists when the AssetManager can open it, so an IOException from open means absent.
     * A stream that does open is closed at once because only its existence matters. Returns false
     * when there is no context.
     */
    private static boolean assetExists(final String filename) {
        final Context context = Yapl.getInstance();
        if (context == null) {
            Yapl.logAlert("Unable to obtain context, returning");
            return false;
        }

        boolean exists = true;
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(filename);
        } catch (IOException e) {
            exists = false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        return exists;
    }

    /**
     * Assets are checked first, so a bundled asset wins over a private file with the same name.
     * Otherwise a leading '/' marks an absolute path used as is, and any other name is resolved
     * under the private directory.
     */
    public static boolean fileExists(final String filename) {
        if (assetExists(filename)) {
            return true;
        }

        File fileObject;
        if (filename.startsWith("/")) {
            fileObject = new File(filename);
        } else {
            fileObject = new File(getFilePath(filename));
        }
        return fileObject.exists();
    }

    /**
     * First tries the private file or "app/" stream from openFileInputStream, then falls back to
     * opening the name as an asset. Null means nothing could be opened; an empty string means a
     * stream opened but reading it failed.
     */
    public static String readFile(final String filePath) {
        InputStream inputStream = openFileInputStream(filePath);
        if (inputStream == null) {
            try {
                inputStream = Yapl.getInstance().getAssets().open(filePath);
            } catch (Exception e) {
                Yapl.logAlert("Could not open file `" + filePath + "`: " + e.toString());
                return null;
            }
        }

        return readStream(inputStream);
    }

    /**
     * Creates or truncates the resolved file and writes all the bytes. Failures are only logged,
     * so the caller gets no signal of success or failure.
     */
    public static void writeFile(String filePath, byte[] data) {
        try (OutputStream outputStream =
                     SentryFileOutputStream.Factory.create(
                             new FileOutputStream(getFilePath(filePath)), getFilePath(filePath))) {
            outputStream.write(data);
        } catch (Exception e) {
            Yapl.logAlert("Failed to write to '" + filePath + "': " + e.toString());
        }
    }

    /**
     * Opens the resolved file in append mode and writes the string in the platform default
     * charset. Returns false when opening or writing throws.
     */
    public static Boolean appendToFile(String filePath, String data) {
        boolean result = true;
        OutputStream outputStream = null;
        OutputStreamWriter writer = null;

        try {
            outputStream = SentryFileOutputStream.Factory.create(
                    new FileOutputStream(getFilePath(filePath), true),
                    getFilePath(filePath),
                    true);
            writer = new OutputStreamWriter(outputStream);
            writer.append(data);
        } catch (Exception e) {
            Yapl.logAlert("Failed to append to '" + filePath + "': " + e.toString());
            result = false;
        } finally {
            // The writer is closed first so its buffered characters are flushed into the stream
            // before the stream is closed. Errors on close are ignored.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {}
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {}
            }
        }

        return result;
    }

    /**
     * Unlike writeFile, the File is used exactly as given, with no resolution against the private
     * directory, and the result reports whether the write succeeded.
     */
    public static boolean writeBytesToFile(byte[] data, File file) {
        boolean success = true;
        try (OutputStream outputStream =
                     SentryFileOutputStream.Factory.create(new FileOutputStream(file), file)) {
            outputStream.write(data);
        } catch (Exception e) {
            Yapl.logAlert("Failed to write to '" + file.getAbsolutePath() + "': " + e.getMessage());
            success = false;
        }
        return success;
    }

    /**
     * Returns false when the resolved file does not exist, when deletion fails, or when anything
     * throws. It returns true only after an actual delete.
     */
    public static boolean deleteFile(String filePath) {
        try {
            Yapl.logInfo("Deleting a file with path = " + filePath);
            File file = new File(getFilePath(filePath));
            boolean deleteSuccessful = file.exists() && file.delete();
            if (!deleteSuccessful) {
                return false;
            }
        } catch (Exception e) {
            Yapl.logAlert("Failed to delete file '" + filePath + "': " + e.toString());
            return false;
        }
        return true;
    }

    /**
     * Example: "notes.txt" becomes the files directory plus "/notes.txt", while "/data/x" is
     * returned unchanged. Names starting with "app/" are also placed under the private directory
     * here.
     */
    public static String getFilePath(String uri) {
        // If it's not a relative uri, don't change it
        if (uri.indexOf('/') == 0) {
            return uri;
        }

        return getPrivateDirectoryPath() + "/" + uri;
    }

    /**
     * Only URIs whose string form starts with the asset prefix count as assets.
     */
    public static boolean isAsset(Uri uri) {
        String theUri = uri.toString();
        if (theUri.startsWith(ANDROID_ASSET_URI_PREFIX)) {
            return true;
        }
        return false;
    }

    /**
     * Any scheme starting with "http" counts as remote, which covers http and https. Every other
     * scheme counts as local.
     */
    public static boolean isLocal(Uri uri) {
        String scheme = uri.getScheme();
        if (scheme.startsWith("http")) {
            return false;
        }
        return true;
    }

    public static Uri getUriWithPath(String file) {
        if (file == null || file.equals("")) {
            return null;
        }

        // If a url was passed, just parse and return..
        if (YAPLUtils.isUrl(file)) {
            return Uri.parse(file);
        }

        if (file.endsWith(".png")) {
            String file2x = file.replaceAll(".png$", "@2x.png");
            DisplayMetrics metrics = Yapl.getActivity().getResources().getDisplayMetrics();
            int displayDensity = metrics.densityDpi;
            if (displayDensity >= DisplayMetrics.DENSITY_HIGH && displayDensity <= DisplayMetrics.DENSITY_XHIGH) {
                if (YaplFileManager.fileExists(file2x)) {
                    file = file2x;
                }
            } else if (displayDensity > DisplayMetrics.DENSITY_XHIGH) {
                String file3x = file.replaceAll(".png$", "@3x.png");

                if (YaplFileManager.fileExists(file3x)) {
                    file = file3x;
                } else if (YaplFileManager.fileExists(file2x)) {
                    file = file2x;
                }
            }
        }

        if (file.startsWith("app/")) {
            file = ANDROID_ASSET_URI_PREFIX + file;
        } else if (!YAPLUtils.isUrl(file)) {
            file = "file://" + getFilePath(file);
        }

        return Uri.parse(file);
    }

    public static String getAssetPathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        return uri.toString().substring(ASSET_PREFIX_LENGTH);
    }

    /**
     * Returns an open stream for a private file or an "app/" asset, or null when neither opens.
     * The caller owns the result and must close it.
     */
    private static InputStream openFileInputStream(final String filePath) {
        InputStream inputStream = null;

        // The private file is opened only when its resolved path exists. If opening fails, the
        // error is logged and the stream stays null.
        if (new File(getFilePath(filePath)).exists()) {
            try {
                inputStream =
                        SentryFileInputStream.Factory.create(
                                new FileInputStream(getFilePath(filePath)), getFilePath(filePath));
            } catch (Exception e) {
                Yapl.logAlert("Failed to open file '" + filePath + "': " + e.toString());
            }
        }

        // For "app/" paths the asset is opened and replaces (and closes) any private file stream
        // opened above.
        if (filePath.startsWith("app/")) {
            try {
                InputStream assetStream = Yapl.getActivity().getAssets().open(filePath);
                if (inputStream != null) {
                    inputStream.close();
                }
                inputStream = assetStream;
            } catch (IOException e) {
                // When the asset cannot be opened, the private file stream, if any, is still
                // returned.
                e.printStackTrace();
            }
        }
        return inputStream;
    }

    /**
     * The source path is used exactly as given, while the target goes through getFilePath, so a
     * relative target lands in the private directory. Errors from opening or transferring reach
     * the caller.
     */
    public static void copyFile(String sourcePath, String targetPath) throws IOException {
        File source = new File(sourcePath);
        File destination = new File(YaplFileManager.getFilePath(targetPath));

        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            FileInputStream inputFileStream =
                    SentryFileInputStream.Factory.create(new FileInputStream(source), source);
            inputChannel = inputFileStream.getChannel();
            FileOutputStream outputFileStream =
                    SentryFileOutputStream.Factory.create(
                            new FileOutputStream(destination), destination);
            outputChannel = outputFileStream.getChannel();
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
        } finally {
            // Each channel is closed only if it was obtained, so a failure while opening the
            // destination still closes the source channel.
            if (inputChannel != null) {
                inputChannel.close();
            }
            if (outputChannel != null) {
                outputChannel.close();
            }
        }
    }

    /**
     * Works as a copy followed by a delete, with the same path rules as copyFile. A failed copy
     * returns false. A failed delete of the source is only logged and still returns true, which
     * leaves both files in place.
     */
    public static boolean renameFile(String oldPath, String newPath) {
        try {
            copyFile(oldPath, newPath);
            File oldFile = new File(oldPath);
            boolean deleted = oldFile.delete();
            if (!deleted) {
                Yapl.logAlert("Unable to delete source file when renaming");
            }
        } catch (IOException ex) {
            Yapl.logAlert("Unable to rename file: " + ex.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Takes ownership of the stream and closes it. ByteArrayOutputStream.toString decodes the
     * bytes with the platform default charset. Any failure is logged and gives an empty string.
     */
    public static String readStream(InputStream inputStream) {
        try (InputStream stream = inputStream) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            copyInputStreamToOutputStream(stream, buffer);
            return buffer.toString();
        } catch (Exception ex) {
            Yapl.logAlert("Failed to read stream: " + ex.toString());
            return "";
        }
    }

    /**
     * Copies until end of input through a 16 KiB direct buffer. Neither stream is closed here.
     */
    public static void copyInputStreamToOutputStream(InputStream inputStream, OutputStream outputStream)
            throws IOException {
        ReadableByteChannel input = Channels.newChannel(inputStream);
        WritableByteChannel output = Channels.newChannel(outputStream);
        final ByteBuffer buffer = ByteBuffer.allocateDirect(16 * 1024);
        while (input.read(buffer) != -1) {
            // flip exposes the bytes just read for writing. compact then moves any bytes the write
            // did not take to the front, so the next read appends after them.
            buffer.flip();
            output.write(buffer);
            buffer.compact();
        }
        // Some bytes may remain after a partial write once input ends, so the buffer is drained
        // until empty.
        buffer.flip();
        while (buffer.hasRemaining()) {
            output.write(buffer);
        }
    }
}
