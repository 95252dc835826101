package crashreports;

import java.io.File;

/** A crash report waiting in its file to be sent. */
public final class QueuedReport {
    private final String sessionId;
    private final File reportFile;

    /**
     * Pairs a session id with the file that holds its report; neither is checked.
     */
    public QueuedReport(String sessionId, File reportFile) {
        this.sessionId = sessionId;
        this.reportFile = reportFile;
    }

    public String getSessionId() {
        return sessionId;
    }

    public File getReportFile() {
        return reportFile;
    }
}
