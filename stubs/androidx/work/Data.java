// Stand-in for androidx.work.Data (an AAR not served here): the key-value input and output of a
// unit of work, read from its stored bytes.
package androidx.work;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Data {
    public static final Data EMPTY = new Data(Collections.emptyMap());
    public static final Companion Companion = new Companion();

    public final Map<String, Object> values;

    Data(Map<String, Object> values) {
        this.values = values;
    }

    public static final class Companion {
        /** Reads a count, then each key and value as Java serialization wrote them; empty bytes give EMPTY. */
        public Data fromByteArray(byte[] bytes) {
            // Size goes unchecked here, unlike androidx.work, which throws above 10240 bytes.
            if (bytes.length == 0) {
                return EMPTY;
            }
            Map<String, Object> values = new LinkedHashMap<>();
            try (ObjectInputStream input = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
                for (int count = input.readInt(); count > 0; count--) {
                    values.put(input.readUTF(), input.readObject());
                }
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Malformed work data", e);
            }
            return new Data(values);
        }
    }
}
