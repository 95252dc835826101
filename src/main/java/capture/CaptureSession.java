package capture;

import impl.SessionSurface;

/** A camera capture session. */
public final class CaptureSession implements SessionSurface {
}
