/*
 * Mutable holder for one CameraSession, which is null until assigned.
 */
package app.camera;

import camera2.CameraSession;

public final class SessionHolder {

    public CameraSession session;
}
