package C;

import android.net.Uri;

/** Still capture's types for an image saved to a file. */
public final class U_2 {
    private U_2() {
    }

    /** Told when the image is saved. */
    public interface f_2 {
        void onImageSaved(h_2 results);
    }

    /** Where the image was saved. */
    public static final class h_2 {
        public final Uri savedUri;

        public h_2(Uri savedUri) {
            this.savedUri = savedUri;
        }
    }
}
