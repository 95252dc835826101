package plugin;

import android.hardware.camera2.CameraAccessException;

/** The error codes the camera reports to the Dart side. */
public final class PlatformErrors {

    /** A camera access failure is "CameraAccess"; any other error is named by its type. */
    public static String codeFor(Exception e) {
        // Subclasses of CameraAccessException also map to "CameraAccess". Other errors are named
        // without their package, for example IllegalStateException.
        return e instanceof CameraAccessException ? "CameraAccess" : e.getClass().getSimpleName();
    }
}
