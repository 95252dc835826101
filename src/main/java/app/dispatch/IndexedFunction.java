/*
 * Checks one camera capture result and returns a Boolean that is true once auto-exposure is in a
 * settled state.
 */
package app.dispatch;

import android.hardware.camera2.CaptureResult;

import kotlin.jvm.functions.Function1;

/** Function 21: whether a capture result's auto-exposure has settled (converged, locked or needing flash). */
public final class IndexedFunction implements Function1 {
    public final int caseIndex;

    public IndexedFunction(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public Object invoke(Object p) {
        // Null is checked first because the later comparisons unbox the Integer and would throw on
        // null; a missing AE state yields true, while states such as searching yield false.
        Integer aeState = ((CaptureResult) p).get(CaptureResult.CONTROL_AE_STATE);
        return aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED
                || aeState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED
                || aeState == CaptureResult.CONTROL_AE_STATE_LOCKED;
    }
}
