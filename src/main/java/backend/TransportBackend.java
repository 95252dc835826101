/*
 * Holds what an HTTP upload of a log batch needs: the read timeout, a JSON encoder built from
 * RequestBody's data encoder, and value types for one request and for the server's reply.
 */
package backend;

import cct.RequestBody;

import java.net.URL;

import surface.ObjectHolder;

/** Uploads batches of log requests over HTTP. */
public final class TransportBackend {
    public final int readTimeout;
    /**
     * Each backend builds its own encoder, which writes a batch as its logRequest list and leaves
     * null fields out.
     */
    public final ObjectHolder dataEncoder = new ObjectHolder(RequestBody.createDataEncoder());

    public TransportBackend(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public static final class HttpRequest {
        public final URL url;
        public final RequestBody body;
        public final String apiKey;

        public HttpRequest(URL url, RequestBody body, String apiKey) {
            this.url = url;
            this.body = body;
            this.apiKey = apiKey;
        }
    }

    /** The status code, where a redirect points, and the server's wait before the next request. */
    public static final class HttpResponse {
        public final int code;
        public final URL redirectUrl;
        public final long nextRequestMillis;

        public HttpResponse(int code, URL redirectUrl, long nextRequestMillis) {
            this.code = code;
            this.redirectUrl = redirectUrl;
            this.nextRequestMillis = nextRequestMillis;
        }
    }
}
