/*
 * A single Function1 type that stands in for twenty-three one-argument functions, 0 to 21 plus a
 * default, selected by the caseIndex set in its only constructor. Branches format bytes as two hex
 * digits, look up an enum by ordinal, read or convert analytics and survey values, and delegate to
 * the OCR box sorter and the Sentry Flutter plugin. Cases 1 to 3 run single statements on the work
 * database: a distinct id list, a full delete of WorkProgress, and a check for workspec rows
 * outside a state set. The final caseIndex is the only state.
 */
package app.functions;

import analytics.AnalyticsConfig;

import model.IndexedKind;
import model.IndexedState;

import kotlin.Unit;

import com.paddle.ocr.model.OCRBox;
import com.paddle.ocr.postprocess.BoxSorter;
import com.posthog.PostHogEvent;
import com.posthog.surveys.SurveyAppearancePosition;
import com.posthog.surveys.SurveyMatchType;
import com.posthog.surveys.SurveyQuestionType;
import com.posthog.surveys.SurveySchedule;
import com.posthog.surveys.SurveyTextContentType;

import io.sentry.Integration;
import io.sentry.flutter.SentryFlutterPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.enums.EnumEntries;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import sqlite.SQLiteConnection;
import sqlite.SQLiteStatement;

public final class WorkFunction implements Function1 {
    public final int caseIndex;

    public WorkFunction(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke(final Object p) {
        switch (this.caseIndex) {
            // Any caseIndex above 21 or below 0 lands here and casts the argument to
            // SurveyTextContentType.
            default:
                return ((SurveyTextContentType) p).getValue();
            case 21:
                // No explicit null check; a null argument fails inside getValue.
                return ((SurveyMatchType) p).getValue();
            case 20: {
                final String scheduleText = (String) p;
                Intrinsics.checkNotNullParameter(scheduleText, "it");
                return SurveySchedule.Companion.fromValue(scheduleText);
            }
            case 19: {
                final SurveyQuestionType type = (SurveyQuestionType) p;
                Intrinsics.checkNotNullParameter(type, "it");
                return type.getValue();
            }
            case 18: {
                final String positionText = (String) p;
                Intrinsics.checkNotNullParameter(positionText, "it");
                return SurveyAppearancePosition.Companion.fromValue(positionText);
            }
            case 17: {
                final AnalyticsConfig settings = (AnalyticsConfig) p;
                Intrinsics.checkNotNullParameter(settings, "it");
                Objects.requireNonNull(settings.persistenceFolder);
                // The persistence folder is only null-checked; the result is always the fixed 1000.
                return 1000;
            }
            case 16: {
                final PostHogEvent postHogEvent = (PostHogEvent) p;
                Intrinsics.checkNotNullParameter(postHogEvent, "event");
                // For an event whose getEvent() returns "click", the result is "Event click".
                return "Event " + postHogEvent.getEvent();
            }
            case 15: {
                final AnalyticsConfig settings = (AnalyticsConfig) p;
                Intrinsics.checkNotNullParameter(settings, "it");
                return settings.apiKey;
            }
            case 14: {
                final AnalyticsConfig settings = (AnalyticsConfig) p;
                Intrinsics.checkNotNullParameter(settings, "it");
                return settings.host;
            }
            case 13:
                // The result comes entirely from BoxSorter.sortKey.
                return BoxSorter.sortKey((OCRBox) p);
            case 12:
                // The result comes entirely from the plugin companion's integrationName.
                return SentryFlutterPlugin.Companion.integrationName((Integration) p);
            case 11: {
                final Object[] args = new Object[1];
                final Byte value = (Byte) p;
                args[0] = value;
                // String.format would print "null" for a null argument, so this check throws
                // first; for a Byte, %02x prints two lowercase hex digits, e.g. 10 gives "0a", and
                // a negative byte is formatted as unsigned, so -1 gives "ff". Cases 10, 6 and 4
                // repeat this body.
                Objects.requireNonNull(value);
                return String.format("%02x", args);
            }
            case 10: {
                final Object[] args = new Object[1];
                final Byte value = (Byte) p;
                args[0] = value;
                Objects.requireNonNull(value);
                return String.format("%02x", args);
            }
            case 9: {
                final int intValue = (Integer) p;
                final EnumEntries<IndexedState> entries = IndexedState.entries;
                final Iterator<IndexedState> iterator = entries.iterator();
                while (iterator.hasNext()) {
                    final IndexedState state = iterator.next();
                    // Entries are in ordinal order, so this returns the constant at that index;
                    // out-of-range values throw NoSuchElementException.
                    if (state.ordinal() == intValue) {
                        return state;
                    }
                }
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            case 8: {
                final String key = (String) p;
                // Each call returns a new counter starting at 0, so no count is shared between
                // calls.
                return new AtomicInteger(0);
            }
            case 7: {
                final IndexedKind kind = (IndexedKind) p;
                Intrinsics.checkNotNullParameter(kind, "it");
                // Returns the 0-based declaration position of the kind.
                return kind.ordinal();
            }
            case 6: {
                final Object[] args = new Object[1];
                final Byte value = (Byte) p;
                args[0] = value;
                Objects.requireNonNull(value);
                return String.format("%02x", args);
            }
            case 5: {
                final Object[] args = new Object[1];
                final Byte value = (Byte) p;
                // Masking with 255 widens the byte to an int from 0 to 255, so -1 becomes 255 and
                // prints "ff", the same text as the Byte cases; a null argument fails while
                // unboxing.
                args[0] = 255 & value;
                return String.format("%02x", args);
            }
            case 4: {
                final Object[] args = new Object[1];
                final Byte value = (Byte) p;
                args[0] = value;
                Objects.requireNonNull(value);
                return String.format("%02x", args);
            }
            case 3: {
                final SQLiteConnection connection = (SQLiteConnection) p;
                Intrinsics.checkNotNullParameter(connection, "_connection");
                // COUNT(*) > 0 yields a single 0 or 1, so the branch only needs to read column 0.
                final SQLiteStatement statement = connection.prepare("SELECT COUNT(*) > 0 FROM workspec WHERE state NOT IN (2, 3, 5) LIMIT 1");
                notFound: {
                    try {
                        // break notFound leaves the labelled block after the finally has closed
                        // the statement and falls through to return false; return true also runs
                        // the finally first.
                        if (!statement.step() || (int)statement.getLong(0) == 0) {
                            break notFound;
                        }
                        return true;
                    }
                    finally {
                        statement.close();
                    }
                }
                return false;
            }
            case 2: {
                final SQLiteConnection connection = (SQLiteConnection) p;
                Intrinsics.checkNotNullParameter(connection, "_connection");
                final SQLiteStatement statement = connection.prepare("DELETE FROM WorkProgress");
                try {
                    // One step executes the DELETE, which removes every WorkProgress row; the
                    // result is Unit whether or not any rows existed.
                    statement.step();
                    return Unit.INSTANCE;
                }
                finally {
                    statement.close();
                }
            }
            case 1: {
                final SQLiteConnection connection = (SQLiteConnection) p;
                Intrinsics.checkNotNullParameter(connection, "_connection");
                // DISTINCT removes duplicate ids, so each work_spec_id appears once; an empty
                // table gives an empty list.
                final SQLiteStatement statement = connection.prepare("SELECT DISTINCT work_spec_id FROM SystemIdInfo");
                try {
                    final ArrayList list = new ArrayList();
                    while (statement.step()) {
                        list.add(statement.getText(0));
                    }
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
