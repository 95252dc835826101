// Stand-in for Sentry Android's gesture listener (an AAR whose dependencies are not served here):
// only the binding of a gesture's transaction to the scope, which this app calls.
package io.sentry.android.core.internal.gestures;

import io.sentry.IScope;
import io.sentry.ITransaction;

public final class SentryGestureListener {
    /** The transaction the last gesture started. */
    public ITransaction activeTransaction;

    /** Binds the gesture's transaction to the scope unless the scope already has one (current). */
    public static void bindTransaction(IScope scope, ITransaction current, SentryGestureListener listener) {
        if (current == null) {
            scope.setTransaction(listener.activeTransaction);
        }
    }
}
