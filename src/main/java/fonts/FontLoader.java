package fonts;

import android.graphics.Typeface;

public final class FontLoader {
    private FontLoader() {
    }

    /** Receives a font once it is loaded. */
    public interface FontCallback {
        /**
         * Called with the typeface that was loaded.
         */
        void deliver(Typeface typeface);
    }
}
