package work;

/** The network request a unit of work needs, as transport and capability ids; empty for none. */
public final class NetworkRequest {
    public final int[] transports;
    public final int[] capabilities;

    /**
     * The arrays are kept by reference; toNetworkRequest passes empty ones for an empty blob.
     */
    public NetworkRequest(int[] transports, int[] capabilities) {
        this.transports = transports;
        this.capabilities = capabilities;
    }
}
