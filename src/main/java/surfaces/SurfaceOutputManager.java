package surfaces;

import android.view.Surface;

import app.camera.DispatchTask;

import core.SurfaceProvider;

import java.util.HashMap;
import java.util.Map;

import scheduling.RenderExecutor;

/** Keeps the surfaces the renderer draws to, one from each provider. */
public final class SurfaceOutputManager {
    public final RenderExecutor executor;
    public final SurfaceRenderer renderer;
    /**
     * Not synchronized; addOutput does its work on the GL thread through executor.
     */
    public final Map<SurfaceProvider, Surface> surfaces = new HashMap<>();

    public SurfaceOutputManager(RenderExecutor executor, SurfaceRenderer renderer) {
        this.executor = executor;
        this.renderer = renderer;
    }

    /** Asks the provider for its surface, on the GL thread. */
    public void addOutput(SurfaceProvider provider) {
        // Runs later on the GL thread; the provider is not asked during this call.
        executor.execute(new DispatchTask(this, 6, provider));
    }
}
