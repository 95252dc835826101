package cct;

import json.JsonEncoderConfig;
import json.ObjectEncoder;

import java.util.List;
import java.util.Map;

/** A batch of log requests sent in one upload. */
public final class RequestBody {
    public final List<Object> logRequests;

    public RequestBody(List<Object> logRequests) {
        this.logRequests = logRequests;
    }

    /** Writes a batch as {"logRequest": [...]}, leaving nulls out. */
    public static JsonEncoderConfig createDataEncoder() {
        // Map.of makes the encoder table fixed. Only RequestBody is registered, under the key
        // logRequest.
        return new JsonEncoderConfig(
                Map.of(RequestBody.class, (ObjectEncoder) (value, context) -> context.add("logRequest", ((RequestBody) value).logRequests)),
                Map.of(), null, true);
    }
}
