/*
 * Runs the numbered-case function objects (WorkFunction, SessionFunction and MixedFunction) and
 * checks each result against in-memory fixtures. Each object is built with an integer case
 * selector and then called through invoke. The first test fills an in-memory SQLite work database
 * with rows from workSpecRow and linked tables, then runs the query cases in a fixed order,
 * because later checks read tables that earlier cases have changed. The other tests pass in plain
 * values: enums to ordinals and back, bytes to hex, survey enums to text and back, settings and
 * event fields, and a few single-purpose cases.
 */
package app.functions;

import static org.junit.Assert.*;

import android.content.ContentValues;
import com.paddle.ocr.model.OCRBox;
import com.posthog.PostHogEvent;
import com.posthog.surveys.*;
import java.io.*;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.Pair;
import kotlin.Unit;
import model.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sqlite.SQLiteConnection;
import work.*;

@RunWith(RobolectricTestRunner.class)
public class FunctionsTest {

    /**
     * Builds one workspec row for the given id and state. Its input column holds a serialized
     * one-entry map (count 1, key "file", value "a.jpg"), which SessionFunction(1) reads back as
     * the spec's input values.
     */
    private static ContentValues workSpecRow(String id, int state) throws Exception {
        ContentValues row = new ContentValues();
        row.put("id", id);
        row.put("state", state);
        row.put("worker_class_name", "app.Upload");
        row.put("input_merger_class_name", "app.Merge");
        ByteArrayOutputStream input = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(input)) {
            out.writeInt(1);
            out.writeUTF("file");
            out.writeObject("a.jpg");
        }
        row.put("input", input.toByteArray());
        row.put("output", new byte[0]);
        // Every listed scheduling and constraint column is set to 1, and the test later reads
        // those values back as BackoffPolicy.LINEAR, NetworkType.CONNECTED and requiresCharging
        // true.
        for (String column : new String[] {"initial_delay", "interval_duration", "flex_duration",
                "run_attempt_count", "backoff_policy", "backoff_delay_duration", "last_enqueue_time",
                "minimum_retention_duration", "schedule_requested_at", "run_in_foreground",
                "out_of_quota_policy", "period_count", "generation", "next_schedule_time_override",
                "next_schedule_time_override_generation", "stop_reason", "required_network_type",
                "requires_charging", "requires_device_idle", "requires_battery_not_low",
                "requires_storage_not_low", "trigger_content_update_delay", "trigger_max_content_delay"}) {
            row.put(column, 1);
        }
        // The test asserts only that the last two values written here, 12 and 16, come back as the
        // decoded request's capabilities.
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(request)) {
            out.writeInt(1);
            out.writeInt(4);
            out.writeInt(2);
            out.writeInt(12);
            out.writeInt(16);
        }
        // Only a running spec (state 1) gets a network request and uri triggers.
        row.put("required_network_request", state == 1 ? request.toByteArray() : new byte[0]);
        ByteArrayOutputStream triggers = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(triggers)) {
            out.writeInt(1);
            out.writeUTF("content://media/1");
            out.writeBoolean(true);
        }
        row.put("content_uri_triggers", state == 1 ? triggers.toByteArray() : new byte[0]);
        return row;
    }

    // WorkFunction 1-3, MixedFunction 2-3, SessionFunction 1: work database queries.
    @Test
    public void workDatabaseQueries() throws Exception {
        // Starting from an empty database shows WorkFunction(3) returning false before any row
        // exists, and true after the inserts below.
        SQLiteConnection connection = SQLiteConnection.inMemory();
        assertEquals(false, new WorkFunction(3).invoke(connection));
        connection.database.insert("workspec", null, workSpecRow("w1", 0));
        connection.database.insert("workspec", null, workSpecRow("w2", 1));
        connection.database.insert("workspec", null, workSpecRow("w3", 2));
        // Names link w2 and w3 to "upload" and w1 to "other", so MixedFunction("upload") returns
        // just w2 and w3 with their states: RUNNING for state 1 and SUCCEEDED for state 2.
        connection.database.execSQL("INSERT INTO workname VALUES ('upload', 'w2'), ('upload', 'w3'), ('other', 'w1')");
        // w1 appears twice in SystemIdInfo, yet WorkFunction(1) lists it once, giving [w1, w2].
        connection.database.execSQL("INSERT INTO SystemIdInfo VALUES ('w1'), ('w1'), ('w2')");
        connection.database.execSQL("INSERT INTO WorkProgress VALUES ('w1')");

        assertEquals(Arrays.asList("w1", "w2"), new WorkFunction(1).invoke(connection));
        // WorkFunction(2) returns Unit and empties WorkProgress, so the count check straight after
        // it depends on this call coming first.
        assertEquals(Unit.INSTANCE, new WorkFunction(2).invoke(connection));
        assertEquals(0, connection.database.compileStatement("SELECT COUNT(*) FROM WorkProgress").simpleQueryForLong());
        assertEquals(true, new WorkFunction(3).invoke(connection));
        assertEquals(1, new MixedFunction(2).invoke(connection));
        assertEquals(Arrays.asList(new Pair<>("w2", IndexedState.RUNNING), new Pair<>("w3", IndexedState.SUCCEEDED)),
                new MixedFunction("upload").invoke(connection));

        // SessionFunction(1) returns only the running spec, w2, decoded from the row built above,
        // including its input map, constraints, uri triggers and network request.
        List<WorkSpec> running = (List<WorkSpec>) new SessionFunction(1).invoke(connection);
        assertEquals(1, running.size());
        WorkSpec spec = running.get(0);
        assertEquals("w2", spec.id);
        assertEquals(IndexedState.RUNNING, spec.state);
        assertEquals(Map.of("file", "a.jpg"), spec.input.values);
        assertEquals(BackoffPolicy.LINEAR, spec.backoffPolicy);
        assertEquals(NetworkType.CONNECTED, spec.constraints.requiredNetworkType);
        // No trace tag column was put in the row, and the decoded spec carries null.
        assertEquals(null, spec.traceTag);
        assertEquals(true, spec.constraints.requiresCharging);
        Constraints.ContentUriTrigger trigger = spec.constraints.contentUriTriggers.iterator().next();
        assertEquals("content://media/1 true", trigger.uri + " " + trigger.triggerForDescendants);
        assertArrayEquals(new int[] {12, 16}, spec.constraints.requiredNetworkRequest.capabilities);

        // A null connection fails with NullPointerException rather than giving an empty result.
        assertThrows(NullPointerException.class, () -> new WorkFunction(1).invoke(null));
    }

    // SessionFunction 3, WorkFunction 7, 9, MixedFunction 5: enums to ordinals and back.
    @Test
    public void ordinalsMapBothWays() {
        // SUCCEEDED maps to 2 and 5 maps back to CANCELLED; an int with no matching state, such as
        // 6, throws NoSuchElementException.
        assertEquals(2, new SessionFunction(3).invoke(IndexedState.SUCCEEDED));
        assertEquals(IndexedState.CANCELLED, new WorkFunction(9).invoke(5));
        assertEquals(1, new WorkFunction(7).invoke(IndexedKind.PERIODIC));
        assertEquals(IndexedOption.KEEP, new MixedFunction(5).invoke(1));
        assertThrows(NoSuchElementException.class, () -> new WorkFunction(9).invoke(6));
    }

    // WorkFunction 4-6, 10, 11, MixedFunction 4: a byte gives two hex digits.
    @Test
    public void bytesGiveTwoHexDigits() {
        // All of these case numbers must perform the same conversion: byte -1 (0xFF) must give
        // exactly the two digits "ff", not a sign-extended "ffffffff".
        for (int caseIndex : new int[] {4, 5, 6, 10, 11}) {
            assertEquals("ff", new WorkFunction(caseIndex).invoke((byte) -1));
        }
        assertEquals("ff", new MixedFunction(4).invoke((byte) -1));
    }

    // WorkFunction 18, 20-22, SessionFunction 10-12, MixedFunction 10-12: survey enums and text.
    @Test
    public void surveyEnumsTurnToAndFromText() {
        assertEquals("html", new WorkFunction(22).invoke(SurveyTextContentType.HTML));
        // Each line converts a constant one way and then back, so it passes only if the two
        // functions agree on the text for that constant.
        assertEquals(SurveyMatchType.EXACT, new SessionFunction(11).invoke(new WorkFunction(21).invoke(SurveyMatchType.EXACT)));
        assertEquals(SurveySchedule.ALWAYS, new WorkFunction(20).invoke(new SessionFunction(12).invoke(SurveySchedule.ALWAYS)));
        assertEquals(SurveyAppearancePosition.LEFT, new WorkFunction(18).invoke(new MixedFunction(11).invoke(SurveyAppearancePosition.LEFT)));
        assertEquals(SurveyRatingDisplayType.EMOJI, new MixedFunction(10).invoke(new MixedFunction(12).invoke(SurveyRatingDisplayType.EMOJI)));
    }

    // WorkFunction 14, 16, 17, SessionFunction 5, 6, 8, MixedFunction 7, 8: settings and events.
    @Test
    public void settingsAndEventsGiveTheirValues() {
        analytics.AnalyticsConfig settings = new analytics.AnalyticsConfig();
        settings.apiKey = "key";
        settings.host = "https://host";
        settings.debug = true;
        // persistenceFolder is non-null for the reads above; setting it to null below makes
        // SessionFunction(8) throw.
        settings.persistenceFolder = new Object();
        assertEquals("https://host", new WorkFunction(14).invoke(settings));
        assertEquals("key", new SessionFunction(5).invoke(settings));
        assertEquals(true, new MixedFunction(7).invoke(settings));
        assertEquals(1000, new WorkFunction(17).invoke(settings));
        settings.persistenceFolder = null;
        assertThrows(NullPointerException.class, () -> new SessionFunction(8).invoke(settings));
        UUID uuid = UUID.randomUUID();
        // WorkFunction(16) formats "Event " plus the event name, MixedFunction(8) returns the
        // random uuid, and SessionFunction(6) gives "snapshot" for this event.
        PostHogEvent event = new PostHogEvent("signup", "user", null, new Date(), uuid, null, null, null, null);
        assertEquals("Event signup", new WorkFunction(16).invoke(event));
        assertEquals(uuid, new MixedFunction(8).invoke(event));
        assertEquals("snapshot", new SessionFunction(6).invoke(event));
    }

    // WorkFunction 0, 8, 13, SessionFunction 0, 2, MixedFunction 0, 1, 6: the remaining functions.
    @Test
    public void otherFunctions() {
        // ':' is accepted by WorkFunction(0), ';' is rejected by SessionFunction(0) and 't' is
        // accepted by MixedFunction(0).
        assertEquals(true, new WorkFunction(0).invoke(':'));
        assertEquals(false, new SessionFunction(0).invoke(';'));
        assertEquals(true, new MixedFunction(0).invoke('t'));
        // Array values are printed element by element, so the entry reads "tags : [a, b]" rather
        // than an array identity string.
        assertEquals("tags : [a, b]", new MixedFunction(1).invoke(Map.entry("tags", new String[] {"a", "b"})));
        // A CorruptionException maps to the default session configs.
        assertEquals(sessions.SessionConfigs.DEFAULT, new SessionFunction(2).invoke(new persistence.CorruptionException("corrupt", null)));
        // WorkFunction(8) yields an AtomicInteger starting at 0 for the key.
        assertEquals(0, ((AtomicInteger) new WorkFunction(8).invoke("k")).get());
        // The higher box sorts first.
        List<Double> sortKeys = Arrays.asList((Double) new WorkFunction(13).invoke(new OCRBox(5, 40)),
                (Double) new WorkFunction(13).invoke(new OCRBox(90, 10)));
        // The box at (90, 10) must give the smaller sort key of the two.
        assertEquals(true, sortKeys.get(1) < sortKeys.get(0));
        // A MixedFunction built from a ConfigurationSource throws Kotlin's NotImplementedError
        // when invoked.
        assertThrows(kotlin.NotImplementedError.class, () -> new MixedFunction(new config.ConfigurationSource()).invoke(new config.Configuration()));
    }
}
