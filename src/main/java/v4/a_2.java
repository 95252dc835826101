package v4;

import android.util.Log;

/** The analytics client's logger. */
public final class a_2 {

    public void c(String message) {
        Log.d("PostHog", message);
    }
}
