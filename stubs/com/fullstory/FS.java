// A plain stand-in for the FullStory session-recording SDK's FS class: nothing is recorded; the
// instrumented calls do what the plain Android calls they wrap do.
package com.fullstory;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

public class FS {
    public static void init(Context application, Context base) {
    }

    public static Drawable Resources_getDrawable(Resources resources, int id) {
        return resources.getDrawable(id, null);
    }

    public static void Resources_setImageResource(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }

    public static void bitmap_recycle(Bitmap bitmap) {
        bitmap.recycle();
    }

    public static boolean isRecordingDispatchDraw(ViewGroup view, Canvas canvas) {
        return false;
    }

    public static boolean isRecordingDrawChild(ViewGroup view, Canvas canvas, View child, long drawingTime) {
        return false;
    }

    public static void setWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public static void trackWebView(WebView webView) {
    }
}
