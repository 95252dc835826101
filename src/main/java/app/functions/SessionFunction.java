/*
 * A single Function1 type that stands in for fifteen one-argument functions, 0 to 13 plus a
 * default, selected by the caseIndex set in its only constructor. Most branches read one property
 * from analytics or survey types, convert text to a survey enum, or return a constant after
 * null-checking the argument. Case 1 does the heavy work: it runs a query on workspec and maps
 * every returned row into a WorkSpec with its Constraints. Case 2 turns a CorruptionException into
 * a logged warning plus the default SessionConfigs. No state is shared between calls except the
 * final caseIndex.
 */
package app.functions;

import analytics.AnalyticsConfig;
import analytics.AnalyticsLogger;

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
import java.util.Objects;
import java.util.UUID;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import persistence.CorruptionException;

import sessions.SessionConfigs;

import sqlite.SQLiteConnection;
import sqlite.SQLiteStatement;

import work.BackoffPolicy;
import work.Constraints;
import work.NetworkRequest;
import work.NetworkType;
import work.OutOfQuotaPolicy;
import work.WorkInfo;
import work.WorkSpec;
import work.WorkTypeConverters;

public final class SessionFunction implements Function1 {
    /**
     * Values 0 to 13 match named cases; anything else, negative included, goes to the default
     * branch.
     */
    public final int caseIndex;

    public SessionFunction(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke(final Object p) {
        switch (this.caseIndex) {
            // Listing default first does not change matching; Java runs it only when no case label
            // equals caseIndex.
            default:
                return ((SurveySchedule) p).getValue();
            // Unlike case 12, there is no Intrinsics check here, so a null argument fails inside
            // getValue.
            case 13:
                return ((SurveyAppearanceWidgetType) p).getValue();
            // Returns the same value as the default branch, but a null argument is reported
            // through Intrinsics with the parameter name.
            case 12: {
                final SurveySchedule value = (SurveySchedule) p;
                Intrinsics.checkNotNullParameter(value, "it");
                return value.getValue();
            }
            case 11: {
                final String matchText = (String) p;
                Intrinsics.checkNotNullParameter(matchText, "it");
                // The text is parsed by the companion's fromValue; what happens for text that
                // matches no constant is up to that method.
                return SurveyMatchType.Companion.fromValue(matchText);
            }
            case 10: {
                final SurveyAppearancePosition position = (SurveyAppearancePosition) p;
                Intrinsics.checkNotNullParameter(position, "it");
                return position.getValue();
            }
            case 9:
                // The logger is only null-checked; every call returns the same "log" text.
                Intrinsics.checkNotNullParameter((AnalyticsLogger) p, "<unused var>");
                return "log";
            case 8: {
                final AnalyticsConfig settings = (AnalyticsConfig) p;
                Intrinsics.checkNotNullParameter(settings, "it");
                // The null check only forces a NullPointerException when the persistence folder is
                // null; the result is always the fixed 20, whatever the folder holds.
                Objects.requireNonNull(settings.persistenceFolder);
                return 20;
            }
            case 7: {
                final AnalyticsConfig settings = (AnalyticsConfig) p;
                Intrinsics.checkNotNullParameter(settings, "it");
                // Same null check on the persistence folder as case 8, with a fixed result of 50.
                Objects.requireNonNull(settings.persistenceFolder);
                return 50;
            }
            case 6:
                // The event is only null-checked; every call returns "snapshot".
                Intrinsics.checkNotNullParameter((PostHogEvent) p, "<unused var>");
                return "snapshot";
            case 5: {
                final AnalyticsConfig settings = (AnalyticsConfig) p;
                Intrinsics.checkNotNullParameter(settings, "it");
                return settings.apiKey;
            }
            case 4: {
                final UUID uuid = (UUID) p;
                Intrinsics.checkNotNullParameter(uuid, "it");
                // Returns its argument unchanged once it is known to be non-null.
                return uuid;
            }
            case 3: {
                final IndexedState state = (IndexedState) p;
                Intrinsics.checkNotNullParameter(state, "it");
                // ordinal is the 0-based declaration position, so the first constant of
                // IndexedState gives 0.
                return state.ordinal();
            }
            case 2: {
                final CorruptionException exception = (CorruptionException) p;
                Intrinsics.checkNotNullParameter(exception, "ex");
                // Logs at warning level with the exception attached, then returns
                // SessionConfigs.DEFAULT instead of rethrowing, so the exception does not escape
                // this call.
                Log.w("FirebaseSessions", "CorruptionException in session configs DataStore", exception);
                return SessionConfigs.DEFAULT;
            }
            case 1: {
                final SQLiteConnection connection = (SQLiteConnection) p;
                Intrinsics.checkNotNullParameter(connection, "_connection");
                // Reads every workspec row with state 1 and builds one WorkSpec per row; an empty
                // result yields an empty list.
                final SQLiteStatement statement = connection.prepare("SELECT * FROM workspec WHERE state=1");
                try {
                    // Every column index is looked up by name once, before the loop, because
                    // SELECT * fixes no column order in the code; each row is then read by these
                    // indexes.
                    final int idColumn = ColumnIndexes.find(statement, "id");
                    final int stateColumn = ColumnIndexes.find(statement, "state");
                    final int workerClassNameColumn = ColumnIndexes.find(statement, "worker_class_name");
                    final int inputMergerClassNameColumn = ColumnIndexes.find(statement, "input_merger_class_name");
                    final int inputColumn = ColumnIndexes.find(statement, "input");
                    final int outputColumn = ColumnIndexes.find(statement, "output");
                    final int initialDelayColumn = ColumnIndexes.find(statement, "initial_delay");
                    final int intervalDurationColumn = ColumnIndexes.find(statement, "interval_duration");
                    final int flexDurationColumn = ColumnIndexes.find(statement, "flex_duration");
                    final int runAttemptCountColumn = ColumnIndexes.find(statement, "run_attempt_count");
                    final int backoffPolicyColumn = ColumnIndexes.find(statement, "backoff_policy");
                    final int backoffDelayDurationColumn = ColumnIndexes.find(statement, "backoff_delay_duration");
                    final int lastEnqueueTimeColumn = ColumnIndexes.find(statement, "last_enqueue_time");
                    final int minimumRetentionDurationColumn = ColumnIndexes.find(statement, "minimum_retention_duration");
                    final int scheduleRequestedAtColumn = ColumnIndexes.find(statement, "schedule_requested_at");
                    final int runInForegroundColumn = ColumnIndexes.find(statement, "run_in_foreground");
                    final int outOfQuotaPolicyColumn = ColumnIndexes.find(statement, "out_of_quota_policy");
                    final int periodCountColumn = ColumnIndexes.find(statement, "period_count");
                    final int generationColumn = ColumnIndexes.find(statement, "generation");
                    final int nextScheduleTimeOverrideColumn = ColumnIndexes.find(statement, "next_schedule_time_override");
                    final int nextScheduleTimeOverrideGenerationColumn = ColumnIndexes.find(statement, "next_schedule_time_override_generation");
                    final int stopReasonColumn = ColumnIndexes.find(statement, "stop_reason");
                    final int traceTagColumn = ColumnIndexes.find(statement, "trace_tag");
                    final int backoffOnSystemInterruptionsColumn = ColumnIndexes.find(statement, "backoff_on_system_interruptions");
                    final int requiredNetworkTypeColumn = ColumnIndexes.find(statement, "required_network_type");
                    final int requiredNetworkRequestColumn = ColumnIndexes.find(statement, "required_network_request");
                    final int requiresChargingColumn = ColumnIndexes.find(statement, "requires_charging");
                    final int requiresDeviceIdleColumn = ColumnIndexes.find(statement, "requires_device_idle");
                    final int requiresBatteryNotLowColumn = ColumnIndexes.find(statement, "requires_battery_not_low");
                    final int requiresStorageNotLowColumn = ColumnIndexes.find(statement, "requires_storage_not_low");
                    final int triggerContentUpdateDelayColumn = ColumnIndexes.find(statement, "trigger_content_update_delay");
                    final int triggerMaxContentDelayColumn = ColumnIndexes.find(statement, "trigger_max_content_delay");
                    final int contentUriTriggersColumn = ColumnIndexes.find(statement, "content_uri_triggers");
                    final ArrayList list = new ArrayList<Object>();
                    while (statement.step()) {
                        final String id = statement.getText(idColumn);
                        // getLong is narrowed to int before conversion, which keeps the low 32
                        // bits; a stored 2147483648 would reach intToState as -2147483648.
                        final WorkInfo.State state = WorkTypeConverters.intToState((int)statement.getLong(stateColumn));
                        final String workerClassName = statement.getText(workerClassNameColumn);
                        final String inputMergerClassName = statement.getText(inputMergerClassNameColumn);
                        final byte[] inputBytes = statement.getBlob(inputColumn);
                        final Data empty = Data.EMPTY;
                        // The input and output blobs are each decoded into Data by
                        // Data.Companion.fromByteArray.
                        final Data input = Data.Companion.fromByteArray(inputBytes);
                        final Data output = Data.Companion.fromByteArray(statement.getBlob(outputColumn));
                        final long initialDelay = statement.getLong(initialDelayColumn);
                        final long intervalDuration = statement.getLong(intervalDurationColumn);
                        final long flexDuration = statement.getLong(flexDurationColumn);
                        // The same long-to-int narrowing applies to every count, generation,
                        // policy and reason column read below.
                        final int runAttemptCount = (int)statement.getLong(runAttemptCountColumn);
                        final BackoffPolicy backoffPolicy = WorkTypeConverters.intToBackoffPolicy((int)statement.getLong(backoffPolicyColumn));
                        final long backoffDelayDuration = statement.getLong(backoffDelayDurationColumn);
                        final long lastEnqueueTime = statement.getLong(lastEnqueueTimeColumn);
                        final long minimumRetentionDuration = statement.getLong(minimumRetentionDurationColumn);
                        final long scheduleRequestedAt = statement.getLong(scheduleRequestedAtColumn);
                        // A column counts as true for any nonzero value, so 1 and 2 both give
                        // true; the check runs after narrowing to int, so a stored 4294967296
                        // becomes 0 and reads as false.
                        boolean runInForeground = false;
                        if ((int)statement.getLong(runInForegroundColumn) != 0) {
                            runInForeground = true;
                        }
                        final OutOfQuotaPolicy outOfQuotaPolicy = WorkTypeConverters.intToOutOfQuotaPolicy((int)statement.getLong(outOfQuotaPolicyColumn));
                        final int periodCount = (int)statement.getLong(periodCountColumn);
                        final int generation = (int)statement.getLong(generationColumn);
                        final long nextScheduleTimeOverride = statement.getLong(nextScheduleTimeOverrideColumn);
                        final int nextScheduleTimeOverrideGeneration = (int)statement.getLong(nextScheduleTimeOverrideGenerationColumn);
                        final int stopReason = (int)statement.getLong(stopReasonColumn);
                        String traceTag;
                        // trace_tag may be SQL NULL, so isNull is checked first and NULL maps to a
                        // Java null rather than being read as text.
                        if (statement.isNull(traceTagColumn)) {
                            traceTag = null;
                        }
                        else {
                            traceTag = statement.getText(traceTagColumn);
                        }
                        Integer backoffFlag;
                        // backoff_on_system_interruptions keeps three states: SQL NULL stays null,
                        // 0 becomes false and any other value becomes true, for example 3 gives
                        // true.
                        if (statement.isNull(backoffOnSystemInterruptionsColumn)) {
                            backoffFlag = null;
                        }
                        else {
                            backoffFlag = (int)statement.getLong(backoffOnSystemInterruptionsColumn);
                        }
                        Boolean backoffOnSystemInterruptions;
                        if (backoffFlag == null) {
                            backoffOnSystemInterruptions = null;
                        }
                        else {
                            backoffOnSystemInterruptions = (backoffFlag != 0);
                        }
                        // The network type code and the network request blob go through separate
                        // converters, and both end up in the Constraints built below.
                        final NetworkType requiredNetworkType = WorkTypeConverters.intToNetworkType((int)statement.getLong(requiredNetworkTypeColumn));
                        final NetworkRequest requiredNetworkRequest = WorkTypeConverters.toNetworkRequest(statement.getBlob(requiredNetworkRequestColumn));
                        boolean requiresCharging = false;
                        if ((int)statement.getLong(requiresChargingColumn) != 0) {
                            requiresCharging = true;
                        }
                        boolean requiresDeviceIdle = false;
                        if ((int)statement.getLong(requiresDeviceIdleColumn) != 0) {
                            requiresDeviceIdle = true;
                        }
                        boolean requiresBatteryNotLow = false;
                        if ((int)statement.getLong(requiresBatteryNotLowColumn) != 0) {
                            requiresBatteryNotLow = true;
                        }
                        // Same nonzero rule as the three flags above it, written as an if/else.
                        boolean requiresStorageNotLow;
                        if ((int)statement.getLong(requiresStorageNotLowColumn) != 0) {
                            requiresStorageNotLow = true;
                        }
                        else {
                            requiresStorageNotLow = false;
                        }
                        final long triggerContentUpdateDelay = statement.getLong(triggerContentUpdateDelayColumn);
                        final long triggerMaxContentDelay = statement.getLong(triggerMaxContentDelayColumn);
                        // The content URI triggers blob is decoded into a LinkedHashSet by the
                        // converter before it is placed in Constraints.
                        final LinkedHashSet set = WorkTypeConverters.byteArrayToSetOfTriggers(statement.getBlob(contentUriTriggersColumn));
                        // The constraint columns are grouped into Constraints and the rest go to WorkSpec in
                        // constructor order; the argument positions must match those constructors,
                        // since several neighbouring parameters share a type.
                        list.add(new WorkSpec(id, state, workerClassName, inputMergerClassName, input, output, initialDelay, intervalDuration, flexDuration, new Constraints(requiredNetworkRequest, requiredNetworkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, triggerContentUpdateDelay, triggerMaxContentDelay, set), runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime, minimumRetentionDuration, scheduleRequestedAt, runInForeground, outOfQuotaPolicy, periodCount, generation, nextScheduleTimeOverride, nextScheduleTimeOverrideGeneration, stopReason, traceTag, backoffOnSystemInterruptions));
                    }
                    // A query with no rows returns an empty list; the finally block closes the
                    // statement on return and on any exception thrown while converting a row.
                    return list;
                }
                finally {
                    statement.close();
                }
            }
            case 0:
                // True only for the colon character.
                return ((Character) p).charValue() == ':';
        }
    }
}
