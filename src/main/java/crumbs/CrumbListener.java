package crumbs;

/** Receives breadcrumbs for crash reports. */
public interface CrumbListener {
    /**
     * Receives one breadcrumb text per call.
     */
    void handleBreadcrumb(String breadcrumb);
}
