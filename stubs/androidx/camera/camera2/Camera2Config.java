// A plain stand-in for CameraX's Camera2Config: the default configuration is a plain CameraXConfig.
package androidx.camera.camera2;

import androidx.camera.core.CameraXConfig;

public class Camera2Config {
    public static CameraXConfig defaultConfig() {
        return new CameraXConfig();
    }
}
