package analytics;

import crumbs.CrumbListener;

import java.util.ArrayList;
import java.util.List;

/** The crash reporter's breadcrumb handlers, fed by analytics once it is there. */
public final class BreadcrumbRegistry {
    /** The analytics connector; null while analytics is missing. */
    public Object analytics;
    /**
     * Final and created empty, so callers can add to it without a null check.
     */
    public final List<CrumbListener> handlers = new ArrayList<>();
}
