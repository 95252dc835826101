// Stand-in for the firebase_core plugin (an AAR not served here): only what this app calls.
package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.ArrayList;
import java.util.List;

public class FlutterFirebaseCorePlugin {
    public final List<String> appNames = new ArrayList<>();

    /** Runs on a worker thread: completes the source with the names of the initialised apps. */
    public static void completeWithAppNames(FlutterFirebaseCorePlugin plugin, TaskCompletionSource<List<String>> source) {
        try {
            source.setResult(new ArrayList<>(plugin.appNames));
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
