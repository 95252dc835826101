package work;


import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.LinkedHashSet;

/** Turns the values stored in the workspec table back into their types. */
public final class WorkTypeConverters {
    private WorkTypeConverters() {
    }

    /** The state stored as its ordinal. */
    public static work.WorkInfo.State intToState(int value) {
        return (work.WorkInfo.State) new app.functions.WorkFunction(9).invoke(value);
    }

    public static work.BackoffPolicy intToBackoffPolicy(int value) {
        return work.BackoffPolicy.values()[value];
    }

    public static work.NetworkType intToNetworkType(int value) {
        return work.NetworkType.values()[value];
    }

    public static work.OutOfQuotaPolicy intToOutOfQuotaPolicy(int value) {
        return work.OutOfQuotaPolicy.values()[value];
    }

    /** Reads a count, then each trigger's URI and descendants flag; an empty blob holds none. */
    public static LinkedHashSet<Constraints.ContentUriTrigger> byteArrayToSetOfTriggers(byte[] bytes) {
        LinkedHashSet<Constraints.ContentUriTrigger> triggers = new LinkedHashSet<>();
        if (bytes.length == 0) {
            return triggers;
        }
        try (ObjectInputStream input = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            for (int count = input.readInt(); count > 0; count--) {
                triggers.add(new Constraints.ContentUriTrigger(Uri.parse(input.readUTF()), input.readBoolean()));
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Malformed content URI triggers", e);
        }
        return triggers;
    }

    /** Reads the transport ids, then the capability ids, each after its count. */
    public static work.NetworkRequest toNetworkRequest(byte[] bytes) {
        if (bytes.length == 0) {
            return new work.NetworkRequest(new int[0], new int[0]);
        }
        try (ObjectInputStream input = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            int[] transports = readInts(input);
            return new work.NetworkRequest(transports, readInts(input));
        } catch (IOException e) {
            throw new IllegalArgumentException("Malformed network request", e);
        }
    }

    private static int[] readInts(ObjectInputStream input) throws IOException {
        int[] values = new int[input.readInt()];
        for (int i = 0; i < values.length; i++) {
            values[i] = input.readInt();
        }
        return values;
    }
}
