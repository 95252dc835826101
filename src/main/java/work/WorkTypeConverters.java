/*
 * Decodes workspec column values: enums from ordinals by indexing values(), and content-URI
 * triggers and network requests from object-stream blobs, with an empty blob meaning none. Stream
 * failures surface as IllegalArgumentException.
 */
package work;

import android.net.Uri;

import app.functions.WorkFunction;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.LinkedHashSet;

/** Turns the values stored in the workspec table back into their types. */
public final class WorkTypeConverters {
    private WorkTypeConverters() {
    }

    /** The state stored as its ordinal. */
    public static WorkInfo.State intToState(int value) {
        return (WorkInfo.State) new WorkFunction(9).invoke(value);
    }

    public static BackoffPolicy intToBackoffPolicy(int value) {
        // Indexes the constants by stored ordinal, e.g. 1 gives LINEAR; a value outside 0..1
        // throws ArrayIndexOutOfBoundsException.
        return BackoffPolicy.values()[value];
    }

    public static NetworkType intToNetworkType(int value) {
        return NetworkType.values()[value];
    }

    public static OutOfQuotaPolicy intToOutOfQuotaPolicy(int value) {
        return OutOfQuotaPolicy.values()[value];
    }

    /** Reads a count, then each trigger's URI and descendants flag; an empty blob holds none. */
    public static LinkedHashSet<Constraints.ContentUriTrigger> byteArrayToSetOfTriggers(byte[] bytes) {
        LinkedHashSet<Constraints.ContentUriTrigger> triggers = new LinkedHashSet<>();
        if (bytes.length == 0) {
            return triggers;
        }
        // ObjectInputStream reads a stream header first, so a non-empty blob without one fails
        // here with an IOException.
        try (ObjectInputStream input = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            // A zero or negative count reads nothing and returns an empty set.
            for (int count = input.readInt(); count > 0; count--) {
                // Java evaluates arguments left to right, so the URI string is read before its
                // flag, matching the stored order.
                triggers.add(new Constraints.ContentUriTrigger(Uri.parse(input.readUTF()), input.readBoolean()));
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Malformed content URI triggers", e);
        }
        return triggers;
    }

    /** Reads the transport ids, then the capability ids, each after its count. */
    public static NetworkRequest toNetworkRequest(byte[] bytes) {
        if (bytes.length == 0) {
            return new NetworkRequest(new int[0], new int[0]);
        }
        try (ObjectInputStream input = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            int[] transports = readInts(input);
            return new NetworkRequest(transports, readInts(input));
        } catch (IOException e) {
            throw new IllegalArgumentException("Malformed network request", e);
        }
    }

    private static int[] readInts(ObjectInputStream input) throws IOException {
        // A negative count throws NegativeArraySizeException, which is not an IOException and
        // passes through unwrapped.
        int[] values = new int[input.readInt()];
        for (int i = 0; i < values.length; i++) {
            values[i] = input.readInt();
        }
        return values;
    }
}
