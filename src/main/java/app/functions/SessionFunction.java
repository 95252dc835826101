package app.functions;

import I1.q_2;
import I1.y_2;
import I1.z_2;

import Q1.A_2;
import Q1.M_2;

import android.util.Log;

import androidx.work.Data;

import model.IndexedState;

import com.posthog.PostHogEvent;
import com.posthog.surveys.SurveyAppearancePosition;
import com.posthog.surveys.SurveyAppearanceWidgetType;
import com.posthog.surveys.SurveyMatchType;
import com.posthog.surveys.SurveySchedule;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.UUID;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Each instance is one of several unrelated one-argument functions, chosen by caseIndex; cases 0
 * to 13 are explicit, and any other index, negative ones included, runs the default branch.
 */
public final class SessionFunction implements Function1 {
    public final int caseIndex;

    public SessionFunction(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke(final Object p) {
        switch (this.caseIndex) {
            default:
                return ((SurveySchedule) p).getValue();
            case 13:
                return ((SurveyAppearanceWidgetType) p).getValue();
            case 12: {
                // SurveySchedule to its value; case 11 turns text into a SurveyMatchType, and case
                // 10 turns a SurveyAppearancePosition into its value.
                final SurveySchedule value = (SurveySchedule) p;
                Intrinsics.checkNotNullParameter((Object) value, "it");
                return value.getValue();
            }
            case 11: {
                final String matchText = (String) p;
                Intrinsics.checkNotNullParameter((Object) matchText, "it");
                final SurveyMatchType value2 = SurveyMatchType.Companion.fromValue(matchText);
                return value2;
            }
            case 10: {
                final SurveyAppearancePosition position = (SurveyAppearancePosition) p;
                Intrinsics.checkNotNullParameter((Object) position, "it");
                return position.getValue();
            }
            case 9:
                Intrinsics.checkNotNullParameter((Object) (v4.a_2) p, "<unused var>");
                // The argument is only null-checked; the result is always the constant "log".
                return "log";
            case 8: {
                final k4.k_2 settings = (k4.k_2) p;
                Intrinsics.checkNotNullParameter((Object) settings, "it");
                // getClass() here only forces a NullPointerException when p is null; the result is
                // always the fixed 20, whatever p holds.
                settings.p.getClass();
                return 20;
            }
            case 7: {
                final k4.k_2 settings = (k4.k_2) p;
                Intrinsics.checkNotNullParameter((Object) settings, "it");
                // Same null check on p as case 8, with a fixed result of 50.
                settings.p.getClass();
                return 50;
            }
            case 6:
                Intrinsics.checkNotNullParameter((Object) (PostHogEvent) p, "<unused var>");
                // The event is only null-checked; the result is always "snapshot".
                return "snapshot";
            case 5: {
                final k4.k_2 settings = (k4.k_2) p;
                Intrinsics.checkNotNullParameter((Object) settings, "it");
                return settings.g;
            }
            case 4: {
                final UUID uuid = (UUID) p;
                Intrinsics.checkNotNullParameter((Object) uuid, "it");
                // Identity on a non-null UUID; a null argument fails the check instead of passing
                // through.
                return uuid;
            }
            case 3: {
                final IndexedState state = (IndexedState) p;
                Intrinsics.checkNotNullParameter((Object) state, "it");
                // Gives the ordinal of an IndexedState; WorkFunction case 9 maps the ordinal back,
                // so the two stay consistent only while the constant order does not change.
                return state.ordinal();
            }
            case 2: {
                final K0.c_2 exception = (K0.c_2) p;
                Intrinsics.checkNotNullParameter((Object) exception, "ex");
                // A corrupted session configs DataStore is logged at warn level and answered with
                // a fixed fallback value, so the failure does not propagate to the caller.
                Log.w("FirebaseSessions", "CorruptionException in session configs DataStore", (Throwable) exception);
                return a4.h_2.b;
            }
            case 1: {
                final m1.a_2 _connection2 = (m1.a_2) p;
                Intrinsics.checkNotNullParameter((Object) _connection2, "_connection");
                // Reads every workspec row with state 1 and builds one A_2 per row; an empty
                // result yields an empty list.
                final m1.c_2 prepare2 = _connection2.F0("SELECT * FROM workspec WHERE state=1");
                try {
                    // Columns are looked up by name, so the column order of SELECT * does not
                    // matter, only that every named column exists.
                    final int idColumn = ColumnIndexes.find(prepare2, "id");
                    final int stateColumn = ColumnIndexes.find(prepare2, "state");
                    final int workerClassNameColumn = ColumnIndexes.find(prepare2, "worker_class_name");
                    final int inputMergerClassNameColumn = ColumnIndexes.find(prepare2, "input_merger_class_name");
                    final int inputColumn = ColumnIndexes.find(prepare2, "input");
                    final int outputColumn = ColumnIndexes.find(prepare2, "output");
                    final int initialDelayColumn = ColumnIndexes.find(prepare2, "initial_delay");
                    final int intervalDurationColumn = ColumnIndexes.find(prepare2, "interval_duration");
                    final int flexDurationColumn = ColumnIndexes.find(prepare2, "flex_duration");
                    final int runAttemptCountColumn = ColumnIndexes.find(prepare2, "run_attempt_count");
                    final int backoffPolicyColumn = ColumnIndexes.find(prepare2, "backoff_policy");
                    final int backoffDelayDurationColumn = ColumnIndexes.find(prepare2, "backoff_delay_duration");
                    final int lastEnqueueTimeColumn = ColumnIndexes.find(prepare2, "last_enqueue_time");
                    final int minimumRetentionDurationColumn = ColumnIndexes.find(prepare2, "minimum_retention_duration");
                    final int scheduleRequestedAtColumn = ColumnIndexes.find(prepare2, "schedule_requested_at");
                    final int runInForegroundColumn = ColumnIndexes.find(prepare2, "run_in_foreground");
                    final int outOfQuotaPolicyColumn = ColumnIndexes.find(prepare2, "out_of_quota_policy");
                    final int periodCountColumn = ColumnIndexes.find(prepare2, "period_count");
                    final int generationColumn = ColumnIndexes.find(prepare2, "generation");
                    final int nextScheduleTimeOverrideColumn = ColumnIndexes.find(prepare2, "next_schedule_time_override");
                    final int nextScheduleTimeOverrideGenerationColumn = ColumnIndexes.find(prepare2, "next_schedule_time_override_generation");
                    final int stopReasonColumn = ColumnIndexes.find(prepare2, "stop_reason");
                    final int traceTagColumn = ColumnIndexes.find(prepare2, "trace_tag");
                    final int backoffOnSystemInterruptionsColumn = ColumnIndexes.find(prepare2, "backoff_on_system_interruptions");
                    final int requiredNetworkTypeColumn = ColumnIndexes.find(prepare2, "required_network_type");
                    final int requiredNetworkRequestColumn = ColumnIndexes.find(prepare2, "required_network_request");
                    final int requiresChargingColumn = ColumnIndexes.find(prepare2, "requires_charging");
                    final int requiresDeviceIdleColumn = ColumnIndexes.find(prepare2, "requires_device_idle");
                    final int requiresBatteryNotLowColumn = ColumnIndexes.find(prepare2, "requires_battery_not_low");
                    final int requiresStorageNotLowColumn = ColumnIndexes.find(prepare2, "requires_storage_not_low");
                    final int triggerContentUpdateDelayColumn = ColumnIndexes.find(prepare2, "trigger_content_update_delay");
                    final int triggerMaxContentDelayColumn = ColumnIndexes.find(prepare2, "trigger_max_content_delay");
                    final int contentUriTriggersColumn = ColumnIndexes.find(prepare2, "content_uri_triggers");
                    final ArrayList list = new ArrayList<Object>();
                    while (prepare2.B0()) {
                        final String id = prepare2.a0(idColumn);
                        // The (int) casts keep only the low 32 bits of each stored integer, so
                        // only values that fit in an int come back unchanged.
                        final z_2.b_2 state = M_2.e((int)prepare2.J(stateColumn));
                        final String workerClassName = prepare2.a0(workerClassNameColumn);
                        final String inputMergerClassName = prepare2.a0(inputMergerClassNameColumn);
                        final byte[] inputBytes = prepare2.D(inputColumn);
                        final Data empty = Data.EMPTY;
                        final Data input = Data.Companion.fromByteArray(inputBytes);
                        final Data output = Data.Companion.fromByteArray(prepare2.D(outputColumn));
                        final long initialDelay = prepare2.J(initialDelayColumn);
                        final long intervalDuration = prepare2.J(intervalDurationColumn);
                        final long flexDuration = prepare2.J(flexDurationColumn);
                        final int runAttemptCount = (int)prepare2.J(runAttemptCountColumn);
                        final I1.a_2 backoffPolicy = M_2.b((int)prepare2.J(backoffPolicyColumn));
                        final long backoffDelayDuration = prepare2.J(backoffDelayDurationColumn);
                        final long lastEnqueueTime = prepare2.J(lastEnqueueTimeColumn);
                        final long minimumRetentionDuration = prepare2.J(minimumRetentionDurationColumn);
                        final long scheduleRequestedAt = prepare2.J(scheduleRequestedAtColumn);
                        boolean runInForeground = false;
                        // Flags are stored as integers: 0 reads as false and any other value, e.g.
                        // 2, reads as true.
                        if ((int)prepare2.J(runInForegroundColumn) != 0) {
                            runInForeground = true;
                        }
                        final y_2 outOfQuotaPolicy = M_2.d((int)prepare2.J(outOfQuotaPolicyColumn));
                        final int periodCount = (int)prepare2.J(periodCountColumn);
                        final int generation = (int)prepare2.J(generationColumn);
                        final long nextScheduleTimeOverride = prepare2.J(nextScheduleTimeOverrideColumn);
                        final int nextScheduleTimeOverrideGeneration = (int)prepare2.J(nextScheduleTimeOverrideGenerationColumn);
                        final int stopReason = (int)prepare2.J(stopReasonColumn);
                        String traceTag;
                        // trace_tag is nullable; a NULL column becomes null rather than an empty
                        // string.
                        if (prepare2.T(traceTagColumn)) {
                            traceTag = null;
                        }
                        else {
                            traceTag = prepare2.a0(traceTagColumn);
                        }
                        Integer backoffFlag;
                        // backoff_on_system_interruptions is nullable and yields three states:
                        // NULL gives null, 0 gives false, anything else gives true.
                        if (prepare2.T(backoffOnSystemInterruptionsColumn)) {
                            backoffFlag = null;
                        }
                        else {
                            backoffFlag = (int)prepare2.J(backoffOnSystemInterruptionsColumn);
                        }
                        Boolean backoffOnSystemInterruptions;
                        if (backoffFlag == null) {
                            backoffOnSystemInterruptions = null;
                        }
                        else {
                            backoffOnSystemInterruptions = (backoffFlag != 0);
                        }
                        final q_2 requiredNetworkType = M_2.c((int)prepare2.J(requiredNetworkTypeColumn));
                        final R1.i_2 requiredNetworkRequest = M_2.g((byte[])prepare2.D(requiredNetworkRequestColumn));
                        boolean requiresCharging = false;
                        if ((int)prepare2.J(requiresChargingColumn) != 0) {
                            requiresCharging = true;
                        }
                        boolean requiresDeviceIdle = false;
                        if ((int)prepare2.J(requiresDeviceIdleColumn) != 0) {
                            requiresDeviceIdle = true;
                        }
                        boolean requiresBatteryNotLow = false;
                        if ((int)prepare2.J(requiresBatteryNotLowColumn) != 0) {
                            requiresBatteryNotLow = true;
                        }
                        boolean requiresStorageNotLow;
                        if ((int)prepare2.J(requiresStorageNotLowColumn) != 0) {
                            requiresStorageNotLow = true;
                        }
                        else {
                            requiresStorageNotLow = false;
                        }
                        final long triggerContentUpdateDelay = prepare2.J(triggerContentUpdateDelayColumn);
                        final long triggerMaxContentDelay = prepare2.J(triggerMaxContentDelayColumn);
                        final LinkedHashSet set = M_2.a(prepare2.D(contentUriTriggersColumn));
                        // The constraint columns are grouped into I1.d_2 and the rest go to A_2 in
                        // constructor order; the argument positions must match those constructors,
                        // since several neighbouring parameters share a type.
                        list.add(new A_2(id, state, workerClassName, inputMergerClassName, input, output, initialDelay, intervalDuration, flexDuration, new I1.d_2(requiredNetworkRequest, requiredNetworkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, triggerContentUpdateDelay, triggerMaxContentDelay, set), runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime, minimumRetentionDuration, scheduleRequestedAt, runInForeground, outOfQuotaPolicy, periodCount, generation, nextScheduleTimeOverride, nextScheduleTimeOverrideGeneration, stopReason, traceTag, backoffOnSystemInterruptions));
                    }
                    return list;
                }
                finally {
                    // Closing in finally releases the statement even when a row fails to read
                    // partway through.
                    prepare2.close();
                }
            }
            case 0:
                // True only for ':'; every other character gives false.
                return ((Character) p).charValue() == ':';
        }
    }
}
