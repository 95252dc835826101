package cct;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Reader;

/** The upload server's answer: how long to wait before the next request. */
public final class ServerResponse {
    public final long nextRequestMillis;

    private ServerResponse(long nextRequestMillis) {
        this.nextRequestMillis = nextRequestMillis;
    }

    /** Reads {"nextRequestWaitMillis": n}, n given as a number or a text. */
    public static ServerResponse parse(Reader reader) throws IOException {
        JsonReader json = new JsonReader(reader);
        try {
            json.beginObject();
            while (json.hasNext()) {
                // The first matching field ends the read. Earlier fields are skipped, and later
                // ones are never read.
                if (json.nextName().equals("nextRequestWaitMillis")) {
                    // A text value that is not a number throws NumberFormatException.
                    return new ServerResponse(json.peek() == JsonToken.STRING ? Long.parseLong(json.nextString()) : json.nextLong());
                }
                json.skipValue();
            }
            throw new IOException("Response is missing nextRequestWaitMillis field.");
        } finally {
            // Closing the JsonReader also closes reader.
            json.close();
        }
    }
}
