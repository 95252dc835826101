package app.dispatch;

import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

import java.util.ArrayList;
import java.util.Arrays;

/** The COS plugin's channel types: its API to the Dart side, the codec, the credentials and errors. */
public final class CosPigeon {
    private CosPigeon() {
    }

    /** An error the Dart side answered with. */
    public static final class FlutterError extends RuntimeException {
        public final String code;
        public final Object details;

        public FlutterError(String code, String message, Object details) {
            super(message);
            this.code = code;
            this.details = details;
        }
    }

    /** An error as the list the Dart side reads: code, message and details. */
    public static ArrayList<Object> wrapError(Throwable exception) {
        // A FlutterError keeps its own code and details. Any other throwable becomes its class's
        // simple name, its text, and its cause with the stack trace.
        if (exception instanceof FlutterError) {
            FlutterError error = (FlutterError) exception;
            return new ArrayList<>(Arrays.asList(error.code, error.getMessage(), error.details));
        }
        // Example: an IllegalStateException gives the code "IllegalStateException" and a message
        // from toString(), which includes the class name.
        return new ArrayList<>(Arrays.asList(exception.getClass().getSimpleName(), exception.toString(),
                "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception)));
    }

    /** The Dart side's API, reached through its messenger. */
    public static final class MessengerHolder {
        public final BinaryMessenger binaryMessenger;

        public MessengerHolder(BinaryMessenger binaryMessenger) {
            this.binaryMessenger = binaryMessenger;
        }
    }

    /** The codec of the COS channels. */
    public static final class PigeonCodec implements MessageCodec<Object> {
        /**
         * One shared codec; the private constructor keeps it the only instance.
         */
        public static final PigeonCodec INSTANCE = new PigeonCodec();

        private PigeonCodec() {
        }
    }

    /** Temporary credentials, valid until expiredTime (seconds); startTime may be absent. */
    public static final class SessionCredentials {
        public final String secretId;
        public final String secretKey;
        public final String token;
        /**
         * Boxed, so null means not given. expiredTime is in seconds.
         */
        public final Long startTime;
        public final Long expiredTime;

        public SessionCredentials(String secretId, String secretKey, String token, Long startTime, Long expiredTime) {
            this.secretId = secretId;
            this.secretKey = secretKey;
            this.token = token;
            this.startTime = startTime;
            this.expiredTime = expiredTime;
        }
    }
}
