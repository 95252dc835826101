package surfaces;

import android.view.Surface;

import core.SurfaceProvider;

/** Told when a provider takes its surface back: the renderer stops drawing to it. */
public final class SurfaceCloseListener {
    public final SurfaceOutputManager manager;
    public final SurfaceProvider provider;

    public SurfaceCloseListener(SurfaceOutputManager manager, SurfaceProvider provider) {
        this.manager = manager;
        this.provider = provider;
    }

    public void onClose() {
        // Removing first means a second close finds nothing and does not detach the surface twice.
        Surface surface = manager.surfaces.remove(provider);
        // Null when the provider has no surface stored, for example after an earlier close.
        if (surface != null) {
            manager.renderer.detachSurface(surface);
        }
    }
}
