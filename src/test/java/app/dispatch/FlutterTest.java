/*
 * Robolectric tests of the Flutter-side bridges: session credentials fetched from Dart, error
 * replies, host API messages, method-channel results, SQL transactions and a worker pool that
 * keeps a database on its worker while a transaction is open. Several tests run numbered
 * app.dispatch or app.camera task kinds directly on the calling thread through TaskHelpers, and
 * results are checked in the shared received list.
 */
package app.dispatch;

import static app.TaskHelpers.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.database.sqlite.SQLiteDatabase;
import android.hardware.camera2.CameraAccessException;
import app.camera.*;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import io.flutter.plugin.common.*;
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore.FirebaseAppHostApi;
import io.flutter.plugins.webviewflutter.*;
import java.util.*;
import java.util.concurrent.FutureTask;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import database.*;

@RunWith(RobolectricTestRunner.class)
public class FlutterTest {
    private final List<Object> received = new ArrayList<>();
    /**
     * Records a success as its value and an error as a [code, message, details] list, so both can
     * be compared in received.
     */
    private final MethodChannel.Result recordingResult = new MethodChannel.Result() {
        public void success(Object result) {
            received.add(result);
        }

        public void error(String code, String message, Object details) {
            received.add(asList(code, message, details));
        }
    };

    private Object fetchCredentials(Object dartReply) throws Exception {
        // The fake messenger records the channel name and answers at once with dartReply, so each
        // test chooses what Dart sends back.
        CosPigeon.MessengerHolder dart = new CosPigeon.MessengerHolder((channel, message, reply) -> {
            received.add(channel);
            reply.reply(dartReply);
        });
        PigeonCredentialProvider provider = new PigeonCredentialProvider(dart);
        FutureTask<Object> fetch = new FutureTask<>(() -> {
            try {
                return provider.fetchNewCredentials();
            } catch (CosXmlClientException e) {
                // A refused fetch becomes "errorCode cause" text, so tests compare failures as
                // strings.
                return e.errorCode + " " + e.getCause();
            }
        });
        // fetchNewCredentials waits while the main looper sends the request.
        new Thread(fetch).start();
        // The get below cannot block, because this loop ends only when the task is done.
        while (!fetch.isDone()) {
            idleMainLooper();
        }
        return fetch.get();
    }

    // Gives [id + key + token, start, expiry] of fetched credentials.
    private List<Object> credentialsStartingAt(Long startTime) throws Exception {
        // Dart's answer is a one-element list holding the credentials; id, key and token are "i",
        // "k" and "t", expiry 9.
        Object answer = asList(new CosPigeon.SessionCredentials("i", "k", "t", startTime, 9L));
        SessionQCloudCredentials credentials = (SessionQCloudCredentials) fetchCredentials(answer);
        return asList(credentials.secretId + credentials.secretKey + credentials.token, credentials.startTime,
                credentials.expiredTime);
    }

    // app.dispatch.DispatchTask 0: credentials, with or without a start time.
    @Test
    public void credentials() throws Exception {
        assertEquals(asList("ikt", 5L, 9L), credentialsStartingAt(5L));
        assertEquals("dev.flutter.pigeon.FlutterCosApi.fetchSessionCredentials", received.get(0));
        List<Object> withoutStart = credentialsStartingAt(null);
        // Without a start time only the joined keys and expiry are checked: "ikt" plus 9.
        assertEquals("ikt9", "" + withoutStart.get(0) + withoutStart.get(2));
    }

    // app.dispatch.DispatchTask 0: a null answer, no reply or a Dart error give error 10001.
    @Test
    public void credentialsRefused() throws Exception {
        // A reply list holding null gives error 10001 with no cause.
        assertEquals("10001 null", fetchCredentials(asList((Object) null)));
        // No reply at all gives a connection error naming the channel.
        String noReply = (String) fetchCredentials(null);
        assertTrue(noReply.endsWith("FlutterError: Unable to establish connection on channel: 'dev.flutter.pigeon.FlutterCosApi.fetchSessionCredentials'."));
        // A three-element reply is read as code, message and details, and surfaces wrapped in
        // ExecutionException.
        assertEquals("10001 java.util.concurrent.ExecutionException: app.dispatch.CosPigeon$FlutterError: no session",
                fetchCredentials(asList("denied", "no session", "d")));
    }

    // ErrorReplier, ErrorReplyWriter, app.camera.DispatchTask 15: errors as code, message, details.
    @Test
    public void errors() {
        // A FlutterError is sent as its code, message and details.
        new ErrorReplier(null, received::add).replyError(new CosPigeon.FlutterError("c", "m", "d"));
        // Any other exception is sent as its simple class name, its toString, then a text with its
        // cause and stack trace.
        new ErrorReplyWriter(null, received::add).replyError(new IllegalStateException("bad"));
        assertEquals(asList("c", "m", "d"), received.get(0));
        assertTrue(received.get(1).toString().startsWith("[IllegalStateException, java.lang.IllegalStateException: bad,"
                + " Cause: null, Stacktrace: java.lang"));
        received.clear();
        Exception cameraError = new CameraAccessException(CameraAccessException.CAMERA_DISABLED, "off");
        runCameraTask(recordingResult, 15, cameraError);
        // Kind 15 reports a CameraAccessException with code "CameraAccess", its message and null
        // details.
        assertEquals(asList(asList("CameraAccess", cameraError.getMessage(), null)), received);
    }

    // app.camera.CrashlyticsTaskHandler.onMessage 12 and default: the kind's API answers;
    // app.camera.CallbackAdapter.reply: no reply is a channel error.
    @Test
    public void hostApis() {
        FirebaseAppHostApi firebase = (appName, enabled) -> appName.equals("a") && enabled;
        // Kind 12 replies with the API's return value wrapped in a list: "a" and true give [true].
        new CrashlyticsTaskHandler(12, firebase).onMessage(asList("a", true), received::add);
        PigeonApiWebViewClient webViewClient = new PigeonApiWebViewClient() {
            public void setSynchronousReturnValueForShouldOverrideUrlLoading(Object instance, Boolean value) {
                received.add(!value);
            }
        };
        new CrashlyticsTaskHandler(99, webViewClient).onMessage(asList("o", true), received::add);
        // The web-view client saw the negated value, false, and its reply is [null].
        assertEquals("[[true], false, [null]]", received.toString());
        CallbackAdapter adapter = new CallbackAdapter((kotlin.jvm.functions.Function1<Object, Unit>) result -> {
            received.add(result);
            return null;
        }, 0, "ch");
        adapter.reply(null);
        // Index 3 because three entries came before; a null reply is turned into this
        // channel-naming exception.
        assertEquals("Unable to establish connection on channel: 'ch'.", ((Exception) received.get(3)).getMessage());
    }

    // app.dispatch.DispatchTask 6, 8, 12: results reach the message channel and the Result.
    @Test
    public void results() {
        BasicMessageChannel<Object> channel = new BasicMessageChannel<>((name, message, reply) -> received.add(name + message), "ev", null);
        // Kind 6 sends the map on the channel, which records its name followed by the message.
        runDispatchTask(new channels.EventSender(channel), 6, Map.of("a", 1));
        runDispatchTask(new channels.PendingResult(recordingResult), 8, new ArrayList<>(asList(1, 2)));
        runDispatchTask(recordingResult, 12, "ok");
        assertEquals(asList("ev{a=1}", asList(1, 2), "ok"), received);
    }

    private void runSql(Database database, String sql, Object inTransaction, boolean withTransactionId) {
        // HashMap because Map.of rejects null values, and inTransaction and transactionId may be
        // null here.
        Map<String, Object> arguments = new HashMap<>(Map.of("sql", sql));
        arguments.put("inTransaction", inTransaction);
        if (withTransactionId) {
            // Puts the key with a null value, which is distinct from leaving it out.
            arguments.put("transactionId", null);
        }
        runDispatchTask(database, 27, new MethodChannelCall(arguments, recordingResult));
    }

    // app.dispatch.DispatchTask 27: transactions open, fail, stay and close.
    @Test
    public void transactions() {
        Database database = new Database(SQLiteDatabase.create(null));
        runSql(database, "bogus", true, true);
        assertNull(database.transactionId);
        // Failing SQL inside a requested transaction replies with a "sqlite_error" error and
        // leaves no transaction open.
        assertEquals("sqlite_error", ((List) received.get(0)).get(0));
        runSql(database, "CREATE TABLE t(a)", true, true);
        // The reply to the first successful statement with inTransaction true carries transaction
        // id 2.
        assertEquals(Map.of("transactionId", 2), received.get(1));
        runSql(database, "INSERT INTO t VALUES(1)", null, false);
        // With inTransaction null and no transactionId key, the statement runs and the transaction
        // stays open.
        assertEquals((Integer) 2, database.transactionId);
        runSql(database, "INSERT INTO t VALUES(2)", false, false);
        // inTransaction false ends the transaction; both statements replied null.
        assertNull(database.transactionId);
        assertEquals(asList(null, null), received.subList(2, 4));
    }

    private DatabaseTask recordingTask(Database database, int databaseId, String label) {
        // Each task appends its label when its work runs, so received shows run order.
        return new DatabaseTask(new DatabaseWork(database, () -> received.add(label)), databaseId);
    }

    // app.dispatch.DispatchTask default: an open transaction keeps its worker.
    @Test
    public void workerPool() {
        DatabaseWorkerPool pool = new DatabaseWorkerPool();
        ArrayDeque<Runnable> firstQueue = new ArrayDeque<>();
        ArrayDeque<Runnable> secondQueue = new ArrayDeque<>();
        DatabaseWorker firstWorker = new DatabaseWorker(pool, firstQueue::add);
        DatabaseWorker secondWorker = new DatabaseWorker(pool, secondQueue::add);
        Database firstDatabase = new Database(null);
        Database secondDatabase = new Database(null);
        firstDatabase.transactionId = 1;
        secondDatabase.transactionId = 1;
        // Kind -1 hands the worker to the pool; the work it takes goes to firstQueue through the
        // worker's executor.
        runDispatchTask(pool, -1, firstWorker);
        pool.submit(recordingTask(firstDatabase, 1, "A1"));
        pool.submit(recordingTask(secondDatabase, 2, "A2"));
        firstQueue.poll().run();
        assertEquals(Map.of(1, firstWorker, 2, firstWorker), pool.workersByDatabase);
        pool.submit(recordingTask(firstDatabase, 1, "C"));
        pool.submit(recordingTask(secondDatabase, 2, "D"));
        runDispatchTask(pool, -1, secondWorker);
        // With both transactions open, C and D stay with firstWorker and the new worker gets
        // nothing.
        assertTrue(secondQueue.isEmpty());
        // Closed transactions let the second worker take database 2.
        firstDatabase.transactionId = null;
        secondDatabase.transactionId = null;
        firstQueue.poll().run();
        // Running the next queued task lets the pool move database 2 to secondWorker.
        assertEquals(Map.of(1, firstWorker, 2, secondWorker), pool.workersByDatabase);
        firstQueue.poll().run();
        secondQueue.poll().run();
        // Labels ran in submission order across both workers, and both end idle.
        assertEquals(asList("A1", "A2", "C", "D"), received);
        assertEquals(Set.of(firstWorker, secondWorker), pool.idleWorkers);
    }
}
