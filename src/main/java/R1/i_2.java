package R1;

/** The network request a unit of work needs, as transport and capability ids; empty for none. */
public final class i_2 {
    public final int[] transports;
    public final int[] capabilities;

    public i_2(int[] transports, int[] capabilities) {
        this.transports = transports;
        this.capabilities = capabilities;
    }
}
