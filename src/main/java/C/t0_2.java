package C;

import android.util.Size;

/** A preview's request for a surface of the given size. */
public final class t0_2 {
    public final Size resolution;

    public t0_2(Size resolution) {
        this.resolution = resolution;
    }
}
