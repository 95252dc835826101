package work;

/** What expedited work does when the app is out of quota. */
public enum OutOfQuotaPolicy {
    /**
     * Stored by ordinal and read back by intToOutOfQuotaPolicy, so keep this order.
     */
    RUN_AS_NON_EXPEDITED_WORK_REQUEST, DROP_WORK_REQUEST
}
