/*
 * Carries one stored unit of work as 25 final fields, set once by the constructor in declaration
 * order: identity and state, worker and input-merger class names, input and output data, timing,
 * constraints, retry and backoff settings, quota policy, and scheduling-override bookkeeping.
 * WorkTypeConverters rebuilds the enum, content-trigger and network-request values from their
 * stored forms.
 */
package work;

import androidx.work.Data;

/** One row of the workspec table. */
public final class WorkSpec {
    public final String id;
    /**
     * Rebuilt from its stored ordinal by WorkTypeConverters.intToState.
     */
    public final WorkInfo.State state;
    public final String workerClassName;
    public final String inputMergerClassName;
    public final Data input;
    public final Data output;
    public final long initialDelay;
    public final long intervalDuration;
    public final long flexDuration;
    public final Constraints constraints;
    public final int runAttemptCount;
    /**
     * Read back from an int by intToBackoffPolicy, 0 as EXPONENTIAL and 1 as LINEAR, so reordering
     * the enum changes how stored values decode.
     */
    public final BackoffPolicy backoffPolicy;
    public final long backoffDelayDuration;
    public final long lastEnqueueTime;
    public final long minimumRetentionDuration;
    public final long scheduleRequestedAt;
    public final boolean runInForeground;
    public final OutOfQuotaPolicy outOfQuotaPolicy;
    public final int periodCount;
    public final int generation;
    public final long nextScheduleTimeOverride;
    public final int nextScheduleTimeOverrideGeneration;
    public final int stopReason;
    public final String traceTag;
    /**
     * Boxed, unlike runInForeground, so it can hold null; unboxing it without a check throws
     * NullPointerException.
     */
    public final Boolean backoffOnSystemInterruptions;

    /**
     * All parameters are positional and many share type long or int, so swapped arguments such as
     * initialDelay and intervalDuration still compile; match them against the field order.
     */
    public WorkSpec(String id, WorkInfo.State state, String workerClassName, String inputMergerClassName,
            Data input, Data output, long initialDelay, long intervalDuration, long flexDuration,
            Constraints constraints, int runAttemptCount, BackoffPolicy backoffPolicy, long backoffDelayDuration,
            long lastEnqueueTime, long minimumRetentionDuration, long scheduleRequestedAt,
            boolean runInForeground, OutOfQuotaPolicy outOfQuotaPolicy, int periodCount, int generation,
            long nextScheduleTimeOverride, int nextScheduleTimeOverrideGeneration, int stopReason,
            String traceTag, Boolean backoffOnSystemInterruptions) {
        this.id = id;
        this.state = state;
        this.workerClassName = workerClassName;
        this.inputMergerClassName = inputMergerClassName;
        this.input = input;
        this.output = output;
        this.initialDelay = initialDelay;
        this.intervalDuration = intervalDuration;
        this.flexDuration = flexDuration;
        this.constraints = constraints;
        this.runAttemptCount = runAttemptCount;
        this.backoffPolicy = backoffPolicy;
        this.backoffDelayDuration = backoffDelayDuration;
        this.lastEnqueueTime = lastEnqueueTime;
        this.minimumRetentionDuration = minimumRetentionDuration;
        this.scheduleRequestedAt = scheduleRequestedAt;
        this.runInForeground = runInForeground;
        this.outOfQuotaPolicy = outOfQuotaPolicy;
        this.periodCount = periodCount;
        this.generation = generation;
        this.nextScheduleTimeOverride = nextScheduleTimeOverride;
        this.nextScheduleTimeOverrideGeneration = nextScheduleTimeOverrideGeneration;
        this.stopReason = stopReason;
        this.traceTag = traceTag;
        this.backoffOnSystemInterruptions = backoffOnSystemInterruptions;
    }
}
