/*
 * A single Function1 type that stands in for many unrelated one-argument functions, picking one by
 * the caseIndex fixed at construction. Cases cover a letter test, formatting a map entry, two
 * queries against the workspec table, an ordinal-to-enum lookup, and reading or converting
 * analytics and survey values. The only state is the two final fields set once by a constructor,
 * so an instance always runs the same branch. Callers must pass an argument of the type that
 * branch casts to, or invoke throws ClassCastException.
 */
package app.functions;

import analytics.AnalyticsConfig;

import app.dispatch.Strings;

import config.Configuration;
import config.ConfigurationSource;

import model.IndexedOption;

import cn.zhayadeutsch.zydycd.MainActivity;

import com.posthog.PostHogEvent;
import com.posthog.surveys.SurveyAppearancePosition;
import com.posthog.surveys.SurveyMatchType;
import com.posthog.surveys.SurveyRatingDisplayType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.Pair;
import kotlin.enums.EnumEntries;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import sqlite.SQLiteConnection;
import sqlite.SQLiteStatement;

import work.WorkTypeConverters;

public final class MixedFunction implements Function1 {
    /**
     * Chooses the branch in invoke; values 0 to 11 select a named case, and any other value,
     * negative ones included, runs the default branch.
     */
    public final int caseIndex;
    /** The work name that case 3 looks up. */
    public final String name;

    /**
     * name stays null here; only case 3 reads it.
     */
    public MixedFunction(int caseIndex) {
        this.caseIndex = caseIndex;
        this.name = null;
    }

    /** Selects case 3, the ids and states of the work named name. */
    public MixedFunction(String name) {
        this.caseIndex = 3;
        this.name = name;
    }

    /**
     * Always selects case 6; the source argument is not kept.
     */
    public MixedFunction(ConfigurationSource source) {
        this.caseIndex = 6;
        this.name = null;
    }

    @Override
    public final Object invoke(Object p) {
        switch (this.caseIndex) {
            case 0: {
                final char letter = (Character) p;
                // Only 'T' and 't' give true; for example 'F' or 'x' give false.
                return letter == 'T' || letter == 't';
            }
            case 1: {
                final Map.Entry<? extends String, ? extends Object> entry = (Map.Entry<? extends String, ? extends Object>) p;
                // A null entry makes Intrinsics throw a NullPointerException naming the parameter
                // before getKey is reached.
                Intrinsics.checkNotNullParameter(entry, "<destruct>");
                final String key = entry.getKey();
                Object value = entry.getValue();
                final StringBuilder builder = Strings.builderOf(key, " : ");
                // Only reference arrays match Object[], so new Object[]{"a", 1} becomes "[a, 1]";
                // a primitive array such as int[] skips this step and is appended with its default
                // toString.
                if (value instanceof Object[]) {
                    value = Arrays.toString((Object[]) value);
                    Intrinsics.checkNotNullExpressionValue(value, "toString(...)");
                }
                return builder.append(value).toString();
            }
            case 2: {
                final SQLiteConnection connection = (SQLiteConnection) p;
                Intrinsics.checkNotNullParameter(connection, "_connection");
                // COUNT(*) yields one row, and its long value is narrowed to int before it is
                // returned.
                final SQLiteStatement statement = connection.prepare("Select COUNT(*) FROM workspec WHERE LENGTH(content_uri_triggers)<>0 AND state NOT IN (2, 3, 5)");
                try {
                    // When step() returns false the count falls back to 0 instead of reading column
                    // 0.
                    return statement.step() ? ((int) statement.getLong(0)) : 0;
                }
                finally {
                    statement.close();
                }
            }
            case 3: {
                final SQLiteConnection connection = (SQLiteConnection) p;
                Intrinsics.checkNotNullParameter(connection, "_connection");
                final SQLiteStatement statement = connection.prepare("SELECT id, state FROM workspec WHERE id IN (SELECT work_spec_id FROM workname WHERE name=?)");
                try {
                    // Parameters are 1-based, so index 1 binds name to the single ? in the
                    // subquery.
                    statement.bindText(1, name);
                    final ArrayList<Pair<String, Object>> rows = new ArrayList<>();
                    while (statement.step()) {
                        // Each row becomes a Pair of the id text and the state code converted by
                        // intToState; no matching rows gives an empty list, and the finally block
                        // closes the statement either way.
                        rows.add(new Pair<>(statement.getText(0), WorkTypeConverters.intToState((int) statement.getLong(1))));
                    }
                    return rows;
                }
                finally {
                    statement.close();
                }
            }
            case 4:
                return MainActivity.convertByte((Byte) p);
            case 5: {
                final int intValue = (Integer) p;
                // The linear scan compares ordinals, and entries are listed in ordinal order, so 0
                // returns the first constant and 2 the third; a negative value or one at or beyond
                // the entry count throws NoSuchElementException.
                final EnumEntries<IndexedOption> entries = IndexedOption.entries;
                final Iterator<IndexedOption> iterator = entries.iterator();
                while (iterator.hasNext()) {
                    final IndexedOption option = iterator.next();
                    if (option.ordinal() == intValue) {
                        return option;
                    }
                }
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            case 6:
                Intrinsics.checkNotNullParameter((Configuration) p, "config");
                throw new kotlin.NotImplementedError();
            // Cases 7 to 10 each null-check the argument through Intrinsics, then return one
            // property or an enum parsed by the companion's fromValue.
            case 7: {
                final AnalyticsConfig settings = (AnalyticsConfig) p;
                Intrinsics.checkNotNullParameter(settings, "it");
                return settings.debug;
            }
            case 8: {
                final PostHogEvent event = (PostHogEvent) p;
                Intrinsics.checkNotNullParameter(event, "it");
                return event.getUuid();
            }
            case 9: {
                final SurveyMatchType matchType = (SurveyMatchType) p;
                Intrinsics.checkNotNullParameter(matchType, "it");
                return matchType.getValue();
            }
            case 10: {
                final String ratingText = (String) p;
                Intrinsics.checkNotNullParameter(ratingText, "it");
                return SurveyRatingDisplayType.Companion.fromValue(ratingText);
            }
            case 11:
                // Case 11 and the default branch have no explicit null check, so a null argument
                // fails inside getValue with a plain NullPointerException.
                return ((SurveyAppearancePosition) p).getValue();
            default:
                return ((SurveyRatingDisplayType) p).getValue();
        }
    }
}
