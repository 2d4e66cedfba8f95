// A stand-in for androidx.viewbinding (Google's Maven only): the interface that the view bindings
// compiled into com.vanniktech:android-image-cropper implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
