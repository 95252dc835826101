package Q1;

import I1.d_2;

import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.LinkedHashSet;

/** Turns the values stored in the workspec table back into their types. */
public final class M_2 {
    private M_2() {
    }

    /** The state stored as its ordinal. */
    public static I1.z_2.b_2 e(int value) {
        return (I1.z_2.b_2) new app.functions.WorkFunction(9).invoke(value);
    }

    public static I1.a_2 b(int value) {
        return I1.a_2.values()[value];
    }

    public static I1.q_2 c(int value) {
        return I1.q_2.values()[value];
    }

    public static I1.y_2 d(int value) {
        return I1.y_2.values()[value];
    }

    /** Reads a count, then each trigger's URI and descendants flag; an empty blob holds none. */
    public static LinkedHashSet<d_2.a_2> a(byte[] bytes) {
        LinkedHashSet<d_2.a_2> triggers = new LinkedHashSet<>();
        if (bytes.length == 0) {
            return triggers;
        }
        try (ObjectInputStream input = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            for (int count = input.readInt(); count > 0; count--) {
                triggers.add(new d_2.a_2(Uri.parse(input.readUTF()), input.readBoolean()));
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Malformed content URI triggers", e);
        }
        return triggers;
    }

    /** Reads the transport ids, then the capability ids, each after its count. */
    public static R1.i_2 g(byte[] bytes) {
        if (bytes.length == 0) {
            return new R1.i_2(new int[0], new int[0]);
        }
        try (ObjectInputStream input = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            int[] transports = readInts(input);
            return new R1.i_2(transports, readInts(input));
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
