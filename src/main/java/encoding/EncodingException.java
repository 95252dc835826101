package encoding;

/** A value could not be encoded. */
public final class EncodingException extends RuntimeException {
    /**
     * Unchecked, so it passes out of encoders that have no throws clause.
     */
    public EncodingException(String message) {
        super(message);
    }
}
