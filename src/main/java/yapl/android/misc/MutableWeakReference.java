package yapl.android.misc;

import java.lang.ref.WeakReference;

/**
 * A weak reference whose referent can be set after it is made, and set again.
 */
public class MutableWeakReference<T> {
    private WeakReference<T> reference = new WeakReference<>(null);

    public void set(T referent) {
        reference = new WeakReference<>(referent);
    }

    public T get() {
        return reference.get();
    }
}
