package video;

import java.io.File;

/** Where a recording goes and whether it records audio. */
public final class RecordingSettings {
    public final File outputFile;
    /**
     * Audio is recorded only when this is true.
     */
    public final boolean withAudio;

    public RecordingSettings(File outputFile, boolean withAudio) {
        this.outputFile = outputFile;
        this.withAudio = withAudio;
    }
}
