package core;

import android.view.Surface;

import java.util.concurrent.Executor;

import surfaces.SurfaceCloseListener;

/** Gives a surface to draw to; it calls the listener, on the executor, when it takes the surface back. */
public interface SurfaceProvider {
    /**
     * The executor given is the one closeListener is called on.
     */
    Surface provideSurface(Executor executor, SurfaceCloseListener closeListener);
}
