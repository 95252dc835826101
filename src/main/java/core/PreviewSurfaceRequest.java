package core;

import android.util.Size;

/** A preview's request for a surface of the given size. */
public final class PreviewSurfaceRequest {
    /**
     * The size the preview asks the surface to have.
     */
    public final Size resolution;

    public PreviewSurfaceRequest(Size resolution) {
        this.resolution = resolution;
    }
}
