// Stand-in for Sentry's replay capture strategy (an AAR whose dependencies are not served here): only
// its reading of the current screen from a scope.
package io.sentry.android.replay.capture;

import io.sentry.IScope;

import kotlin.jvm.internal.Ref;

public final class CaptureStrategy {

    public static final class Companion {
        /** Puts the scope's screen, its last dotted part, into the holder. */
        public static void readCurrentScreen(Ref.ObjectRef holder, IScope scope) {
            String screen = scope.getScreen();
            holder.element = screen == null ? null : screen.substring(screen.lastIndexOf('.') + 1);
        }
    }
}
