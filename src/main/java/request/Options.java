package request;

import impl.MutableConfig;

/** The capture request options an app sets on the camera. */
public final class Options {
    private Options() {
    }

    public static final class Builder {
        /**
         * Created once for each builder, when the builder is made.
         */
        public final MutableConfig options = MutableConfig.create();
    }
}
