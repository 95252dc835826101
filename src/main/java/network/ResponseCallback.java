package network;

/** Takes a response when it comes. */
public interface ResponseCallback {
    /**
     * Gets each response as it arrives; this interface has no separate error path.
     */
    void onResponse(Response response);
}
