// Stand-in for Sentry's NDK scope observer (an AAR with native code, not served here): it keeps what
// the native scope is given.
package io.sentry.android.ndk;

import io.sentry.Breadcrumb;
import io.sentry.protocol.User;

import java.util.ArrayList;
import java.util.List;

public final class NdkScopeObserver {
    public final List<Breadcrumb> breadcrumbs = new ArrayList<>();
    public User user;

    public static void addBreadcrumb(NdkScopeObserver observer, Breadcrumb breadcrumb) {
        observer.breadcrumbs.add(breadcrumb);
    }

    public static void setUser(NdkScopeObserver observer, User user) {
        observer.user = user;
    }
}
