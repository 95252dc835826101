package transport;

/** Where events go: a backend, at a priority. */
public record TransportContext(String backendName, int priority) {
}
