package E;

import capture.CaptureSessionState;

import java.util.ArrayList;
import java.util.List;

/** Keeps the still captures that have not completed. */
public final class C_2 {
    public final List<CaptureSessionState> e = new ArrayList<>();
}
