/*
 * Stand-in for the device's EGL (its GPU driver) in runs and tests. Robolectric loads javax.*
 * classes from the plain class path, where android-all's EGLContext binds native code that the JVM
 * doesn't have. This one comes first on the test class path and reports that there is no EGL, as
 * an exception that callers such as the image cropper catch to fall back to their own defaults.
 */
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    public static EGL getEGL() {
        throw new UnsupportedOperationException("This JVM has no EGL");
    }

    public abstract GL getGL();
}
