package yapl.android.managers.intenthandler;

import android.content.Context;

/**
 * Picks the handler for a share by its MIME type: images and PDFs (receipts) and text. Other
 * types have none.
 */
public class IntentHandlerFactory {
    public static ShareIntentHandler getIntentHandler(Context context, String mimeType) {
        if (mimeType.startsWith("image/") || mimeType.equals("application/pdf") || mimeType.startsWith("text/")) {
            return new ShareIntentHandler(mimeType);
        }
        return null;
    }
}
