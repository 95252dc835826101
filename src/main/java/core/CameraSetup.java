package core;

import android.content.Context;

import java.util.concurrent.Executor;

/** Camera start-up: it runs on its executor and keeps the application context once done. */
public final class CameraSetup {
    public final Executor executor;
    /**
     * Null until an InitTask run stores the application context here.
     */
    public Context appContext;

    public CameraSetup(Executor executor) {
        this.executor = executor;
    }
}
