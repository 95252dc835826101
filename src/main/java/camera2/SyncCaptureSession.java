package camera2;

/** A capture session that opens once all its surfaces are ready. */
public final class SyncCaptureSession {
}
