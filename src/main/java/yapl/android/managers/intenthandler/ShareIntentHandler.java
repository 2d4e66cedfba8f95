package yapl.android.managers.intenthandler;

import android.content.Intent;
import android.net.Uri;

import yapl.android.Yapl;

/**
 * Handles a share (ACTION_SEND) of one MIME type family. The activity copies the shared file and
 * hands it to the script; this logs what was received, so each share can be traced.
 */
public class ShareIntentHandler {
    private final String mimeType;

    public ShareIntentHandler(String mimeType) {
        this.mimeType = mimeType;
    }

    public void handle(Intent intent) {
        Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        Yapl.logInfo("Received a shared " + mimeType + (stream != null ? " file" : " text"));
    }
}
