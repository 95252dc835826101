package n4;

import com.posthog.PostHogEvent;

import java.util.ArrayList;
import java.util.List;

/** The queue of session replay events: kept in memory (b) or buffered on disk (d). */
public final class n_2 {
    public final k4.k_2 a;
    public final List<PostHogEvent> b = new ArrayList<>();
    public final c_2 d;
    public b_2 e;

    public n_2(k4.k_2 config, c_2 fileStore) {
        this.a = config;
        this.d = fileStore;
    }
}
