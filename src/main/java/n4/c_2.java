package n4;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Replay events buffered on disk, one file each in the buffer directory b. */
public final class c_2 {
    public final k4.k_2 a;
    public final File b;
    /** The buffered files' names, oldest first; guarded by d. */
    public final List<String> c = new ArrayList<>();
    public final Object d = new Object();

    public c_2(k4.k_2 config, File directory) {
        this.a = config;
        this.b = directory;
    }

    /** How many events are buffered. */
    public int a() {
        synchronized (d) {
            return c.size();
        }
    }
}
