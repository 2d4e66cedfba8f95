// A plain stand-in for CameraX's CameraXConfig (the camera set-up an Application provides).
package androidx.camera.core;

public class CameraXConfig {
    public interface Provider {
        CameraXConfig getCameraXConfig();
    }
}
