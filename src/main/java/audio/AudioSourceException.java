package audio;

/** The microphone failed while recording. */
public final class AudioSourceException extends Exception {
    /**
     * Checked, so callers recording audio must handle or declare it.
     */
    public AudioSourceException(String message) {
        super(message);
    }
}
