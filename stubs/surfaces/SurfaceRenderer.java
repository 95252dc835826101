// Stand-in for the GL renderer: only what the surface output manager calls.
package surfaces;

import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the GL renderer: it keeps the surfaces it draws each frame to. */
public final class SurfaceRenderer {
    public final List<Surface> attached = new ArrayList<>();

    public void attachSurface(Surface surface) {
        attached.add(surface);
    }

    public void detachSurface(Surface surface) {
        attached.remove(surface);
    }
}
