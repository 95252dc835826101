package camera2;

/** A session of an open camera. */
public final class CameraSession {
}
