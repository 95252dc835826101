package processing;

import concurrent.FutureAdapter;

import gl.GlChecks;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A GL output: it draws the camera's images, in its input format, to its surface. reconfigure
 * stands in for the GL drawing: it keeps the surface and counts the programs it would make.
 */
public final class OutputSurface {
    public final AtomicBoolean initFlag = new AtomicBoolean(false);
    public Thread glThread;
    public Object surfaceOutput;
    public GlChecks.InputFormat inputFormat = GlChecks.InputFormat.DEFAULT;
    public FutureAdapter.Completer releaseCompleter;
    /** The input format of the drawing program made last, and how many were made. */
    public GlChecks.InputFormat programFormat;
    public int programCount;

    /** Makes the drawing program for the input format and draws with it to surface. */
    public void reconfigure(Object surface) {
        surfaceOutput = surface;
        // The program takes the input format current at this call, so set inputFormat before
        // calling reconfigure.
        programFormat = inputFormat;
        // Counts every call, even with the same surface and format, so repeated calls show as
        // extra programs.
        programCount++;
    }
}
