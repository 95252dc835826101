/*
 * Checks the reporting paths reached through the numbered camera and dispatch tasks (run via
 * TaskHelpers' runCameraTask and runDispatchTask), CallbackAdapter and CrashlyticsTaskHandler.
 * Scope values go through a Sentry PersistingScopeObserver whose executor runs work inline, so the
 * files it writes can be read back at once. Push tokens and replay events are written to temp
 * directories and checked on disk. HTTP sending is tested against a local JDK HttpServer that
 * gunzips each body and answers according to the path. The remaining tests cover session event
 * encoding, report deletion, breadcrumb registration and upload scheduling.
 */
package app.reporting;

import static app.TaskHelpers.*;
import static kotlin.LazyKt.lazyOf;
import static org.junit.Assert.*;

import analytics.*;
import app.camera.*;
import backend.*;
import cct.*;
import com.google.android.gms.tasks.Task;
import com.posthog.PostHogEvent;
import com.sun.net.httpserver.*;
import io.sentry.*;
import io.sentry.cache.PersistingScopeObserver;
import io.sentry.protocol.*;
import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import java.util.zip.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import persistence.*;
import push.*;
import replay.*;
import sessions.*;
import transport.*;
import work.ScheduledWork;

@RunWith(RobolectricTestRunner.class)
public class ReportingTest {

    /**
     * Runs each submitted Runnable on the caller's thread before returning, so writes queued by
     * the scope observer are finished when the test reads them. The Callable submit and schedule
     * return null without running anything, and close only records its timeout for the callbacks
     * test.
     */
    static class InlineExecutorService implements ISentryExecutorService {
        long closeTimeout;

        public Future<?> submit(Runnable runnable) {
            runnable.run();
            // The returned FutureTask is never run; it only fills the return type, since the work
            // already ran above.
            return new FutureTask<>(runnable, 0);
        }

        public <T> Future<T> submit(Callable<T> callable) {
            return null;
        }

        public Future<?> schedule(Runnable runnable, long delayMillis) {
            return null;
        }

        public void close(long timeoutMillis) {
            closeTimeout = timeoutMillis;
        }

        public boolean isClosed() {
            return false;
        }
    }

    /**
     * Wraps the url, body and optional api key in an HttpRequest and sends it through a
     * CrashlyticsTaskHandler built around a TransportBackend.
     */
    private static TransportBackend.HttpResponse sendRequest(String url, RequestBody body, String apiKey) throws Exception {
        TransportBackend.HttpRequest request = new TransportBackend.HttpRequest(new URL(url), body, apiKey);
        return new CrashlyticsTaskHandler(0, new TransportBackend(5000)).sendRequest(request);
    }

    /**
     * Each call creates a fresh directory under the system temp folder with the prefix "rep".
     */
    private static File newTempDirectory() throws IOException {
        return Files.createTempDirectory("rep").toFile();
    }

    // app.camera.DispatchTask and app.dispatch.DispatchTask 18-20: scope values are persisted.
    @Test
    public void scope() throws Exception {
        SentryOptions options = new SentryOptions();
        options.setCacheDirPath(newTempDirectory().getPath());
        // The inline executor makes each persisted write happen within the runCameraTask or
        // runDispatchTask call that triggers it.
        options.setExecutorService(new InlineExecutorService());
        PersistingScopeObserver scopeObserver = new PersistingScopeObserver(options);
        Contexts contexts = new Contexts();
        contexts.put("k", Map.of("a", "b"));
        User user = new User();
        user.setId("u1");
        Request request = new Request();
        request.setUrl("http://x");
        SentryId replayId = new SentryId();
        // Camera tasks 18 to 20 persist the contexts, user and request; dispatch tasks 18 to 20
        // persist the replay id, transaction name and tags, each to its own json file, read back
        // below.
        runCameraTask(scopeObserver, 18, contexts);
        runCameraTask(scopeObserver, 19, user);
        runCameraTask(scopeObserver, 20, request);
        runDispatchTask(scopeObserver, 18, replayId);
        runDispatchTask(scopeObserver, 19, "tx");
        runDispatchTask(scopeObserver, 20, Map.of("t", "v"));
        assertEquals(Map.of("a", "b"), scopeObserver.read(options, "contexts.json", Contexts.class).get("k"));
        assertEquals("u1", scopeObserver.read(options, "user.json", User.class).getId());
        assertEquals("http://x", scopeObserver.read(options, "request.json", Request.class).getUrl());
        // The replay id is stored in its string form.
        assertEquals(replayId.toString(), scopeObserver.read(options, "replay.json", String.class));
        assertEquals("tx", scopeObserver.read(options, "transaction.json", String.class));
        assertEquals(Map.of("t", "v"), scopeObserver.read(options, "tags.json", Map.class));
    }

    // app.camera.DispatchTask 16 closes the scopes' executor with the shutdown timeout;
    // CallbackAdapter sets the propagation context; CrashlyticsTaskHandler.accept enqueues a hint.
    @Test
    public void callbacks() {
        SentryOptions options = new SentryOptions();
        options.setShutdownTimeoutMillis(1234);
        options.setDsn("http://k@h/1");
        InlineExecutorService executorService = new InlineExecutorService();
        // Task 16 on a Scopes closes the given executor with the options' shutdown timeout of
        // 1234.
        runCameraTask(new Scopes(new Scope(options), new Scope(options), new Scope(options), "t"), 16, executorService);
        assertEquals(1234, executorService.closeTimeout);
        Scope scope = new Scope(options);
        PropagationContext propagationContext = new PropagationContext();
        // The CallbackAdapter sets its propagation context on the scope, so the scope then returns
        // that same instance.
        scope.withPropagationContext(new CallbackAdapter(scope, 0, propagationContext));
        assertSame(propagationContext, scope.getPropagationContext());
        boolean[] enqueued = {false};
        // accept calls enqueue on an Enqueable hint, and here that sets the flag.
        new CrashlyticsTaskHandler(0, null).accept((io.sentry.hints.Enqueable) () -> enqueued[0] = true);
        assertTrue(enqueued[0]);
    }

    // app.camera.DispatchTask 22: a new token unregisters, persists, registers; 23 sets a property.
    @Test
    public void push() throws Exception {
        File pendingFile = new File(newTempDirectory(), "p/pending.json");
        PushManager manager = new PushManager(new AnalyticsConfig(), new PushManager.Host(new com.posthog.PushClient("old")), lazyOf(pendingFile));
        // With no subscription set, a token change sends nothing.
        runCameraTask(manager, 22, "new");
        assertTrue(manager.sent.isEmpty());
        manager.subscription = new PushManager.Subscription("p", "s", "a");
        // With a subscription in place, sending the client's current token "old" adds exactly one
        // request.
        runCameraTask(manager, 22, "old");
        assertEquals(1, manager.sent.size());
        // After the change to "new", the pending file holds the new token with the subscription
        // ids, sent[1] is that same pending object, and sent[2] is the subscription serialized
        // without a token.
        runCameraTask(manager, 22, "new");
        assertEquals("{\"token\":\"new\",\"primaryId\":\"p\",\"secondaryId\":\"s\",\"account\":\"a\"}", Files.readString(pendingFile.toPath()));
        assertSame(manager.pending, manager.sent.get(1));
        assertEquals("{\"primaryId\":\"p\",\"secondaryId\":\"s\",\"account\":\"a\"}", new com.google.gson.Gson().toJson(manager.sent.get(2)));
        // An unwritable pending file still sends both.
        PushManager unwritable = new PushManager(manager.config, manager.host, lazyOf(new File(pendingFile, "x")));
        unwritable.subscription = manager.subscription;
        runCameraTask(unwritable, 22, "new");
        assertEquals(2, unwritable.sent.size());
        PropertyStore store = new PropertyStore();
        // Task 23 stores property k as true.
        runCameraTask(store, 23, "k");
        assertEquals(true, store.properties.get("k"));
    }

    // app.dispatch.DispatchTask 21: replay events queued, dropped or buffered.
    @Test
    public void replay() throws Exception {
        AnalyticsConfig config = new AnalyticsConfig();
        File directory = newTempDirectory();
        ReplayFileStore fileStore = new ReplayFileStore(config, directory);
        ReplayQueue queue = new ReplayQueue(config, fileStore);
        PostHogEvent event = new PostHogEvent("$snap", "d", null, new Date(0), null, null, null, null, null);
        // Three events go in before buffering: one with no handler, one with an inactive handler
        // and one with an active handler; two of them end up in the in-memory queue.
        runDispatchTask(queue, 21, event);
        boolean[] buffering = {false};
        boolean[] active = {false};
        int[] bufferedCalls = {0};
        queue.handler = new ReplayHandler() {
            public boolean bufferToDisk() {
                return buffering[0];
            }

            public boolean isActive() {
                return active[0];
            }

            public void onEventBuffered(ReplayQueue bufferedQueue) {
                bufferedCalls[0]++;
            }
        };
        runDispatchTask(queue, 21, event);
        active[0] = true;
        runDispatchTask(queue, 21, event);
        assertEquals(2, queue.events.size());
        buffering[0] = true;
        // With bufferToDisk true, the next event is written as one file in the store and the
        // handler's onEventBuffered runs once.
        runDispatchTask(queue, 21, event);
        assertEquals(1, fileStore.size());
        assertEquals(1, bufferedCalls[0]);
        // The file holds the event as json, so its name appears as "event":"$snap".
        assertTrue(Files.readString(new File(directory, fileStore.fileNames.get(0)).toPath()).contains("\"event\":\"$snap\""));
        // A failed write still tells the handler.
        ReplayQueue failingQueue = new ReplayQueue(config, new ReplayFileStore(config, new File(directory, "no")));
        failingQueue.handler = queue.handler;
        runDispatchTask(failingQueue, 21, event);
        // The store's directory is never created, so no file is kept, yet onEventBuffered still
        // runs and the count reaches 2.
        assertEquals(0, failingQueue.fileStore.size());
        assertEquals(2, bufferedCalls[0]);
    }

    // CrashlyticsTaskHandler.sendRequest: body, headers, wait, redirect, 404, 400 and 500.
    @Test
    public void send() throws Exception {
        String[] received = new String[2];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Path "g": gzipped 200, "p": plain 200, else that status.
        server.createContext("/", exchange -> {
            Headers headers = exchange.getRequestHeaders();
            received[0] = headers.getFirst("Content-Encoding") + " " + headers.getFirst("Content-Type") + " " + headers.getFirst("X-Goog-Api-Key");
            // Every request body is gunzipped here, so each send must arrive gzip-compressed for
            // this read to succeed.
            received[1] = new String(new GZIPInputStream(exchange.getRequestBody()).readAllBytes());
            String path = exchange.getRequestURI().getPath().substring(1);
            // A one-letter path (g or p) answers 200; any other path is parsed as the status, so
            // /404 gives 404.
            int status = path.length() == 1 ? 200 : Integer.parseInt(path);
            Headers responseHeaders = exchange.getResponseHeaders();
            responseHeaders.add("Location", "http://l/" + path);
            if (path.equals("g")) {
                responseHeaders.add("Content-Encoding", "gzip");
            }
            // Per the JDK HttpServer contract, length 0 sends a chunked body for 200 replies and
            // -1 sends no body for other statuses.
            exchange.sendResponseHeaders(status, status == 200 ? 0 : -1);
            OutputStream output = exchange.getResponseBody();
            if (path.equals("g")) {
                output = new GZIPOutputStream(output);
            }
            if (status == 200) {
                // The wait value differs by path (5 gzipped, 7 plain), so each assert shows that
                // the matching response encoding was decoded into nextRequestMillis.
                output.write(("{\"nextRequestWaitMillis\":" + (path.equals("g") ? 5 : 7) + "}").getBytes());
            }
            output.close();
        });
        server.start();
        String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        RequestBody body = new RequestBody(List.of("a", 1));
        TransportBackend.HttpResponse response = sendRequest(baseUrl + "g", body, "key");
        assertEquals(200, response.code);
        assertEquals(5, response.nextRequestMillis);
        // The body's list is sent as the logRequest array.
        assertEquals("{\"logRequest\":[\"a\",1]}", received[1]);
        assertEquals("gzip application/json key", received[0]);
        assertEquals(7, sendRequest(baseUrl + "p", body, null).nextRequestMillis);
        for (int status : new int[] {301, 404}) {
            response = sendRequest(baseUrl + status, body, null);
            assertEquals(status, response.code);
            assertEquals(status == 404 ? "null" : "http://l/" + status, "" + response.redirectUrl);
        }
        // A list holding a bare Object comes back as code 400, not the 200 that path p would
        // otherwise give.
        assertEquals(400, sendRequest(baseUrl + "p", new RequestBody(List.of(new Object())), null).code);
        server.stop(0);
        // Once the server is stopped, the failed connection is reported as code 500 rather than
        // thrown.
        assertEquals(500, sendRequest(baseUrl + "p", body, null).code);
    }

    // CrashlyticsTaskHandler: session event bytes, report deletion, breadcrumb handlers.
    @Test
    public void crashlytics() throws Exception {
        CrashlyticsTaskHandler handler = new CrashlyticsTaskHandler(0, null);
        // transform encodes a SessionEvent as UTF-8 json: SESSION_START becomes event_type 1, and
        // the non-ASCII "é" survives the decode below.
        byte[] encoded = (byte[]) handler.transform(new SessionEvent(EventType.SESSION_START, "sé", "s0", 2, 5L));
        assertEquals("{\"event_type\":1,\"session_data\":{\"session_id\":\"sé\",\"first_session_id\":\"s0\",\"session_index\":2,\"event_timestamp_us\":5}}", new String(encoded, "UTF-8"));
        File reportFile = File.createTempFile("rep", "");
        // A failed task returns false; a successful task holding a QueuedReport returns true and
        // deletes the report file.
        assertEquals(false, handler.onReportEnqueued(new Task<>(null, new Exception("x"))));
        assertEquals(true, handler.onReportEnqueued(new Task<>(new crashreports.QueuedReport("s", reportFile), null)));
        assertFalse(reportFile.exists());
        BreadcrumbRegistry registry = new BreadcrumbRegistry();
        crumbs.CrumbListener listener = breadcrumb -> {
        };
        // While the registry's analytics field is unset, registration adds nothing; once it is set
        // to 1, the listener is added exactly once.
        handler = new CrashlyticsTaskHandler(0, registry);
        handler.registerBreadcrumbHandler(listener);
        assertTrue(registry.handlers.isEmpty());
        registry.analytics = 1;
        handler.registerBreadcrumbHandler(listener);
        assertEquals(List.of(listener), registry.handlers);
    }

    // CrashlyticsTaskHandler.execute schedules uploads; CallbackAdapter.execute loads a batch.
    @Test
    public void upload() {
        EventStore store = new EventStore();
        TransportContext contextWithEvents = new TransportContext("a", 1);
        TransportContext emptyContext = new TransportContext("b", 0);
        store.events.put(contextWithEvents, List.of("e1", "e2"));
        store.events.put(emptyContext, List.of());
        ScheduledWork scheduledWork = new ScheduledWork(store);
        // execute schedules only the contexts that have events, so context b, with its empty list,
        // is skipped.
        new CrashlyticsTaskHandler(0, scheduledWork).execute();
        assertEquals(List.of(contextWithEvents), scheduledWork.scheduled);
        // A CallbackAdapter over an Uploader returns the event batch stored for the given context.
        assertEquals(List.of("e1", "e2"), new CallbackAdapter(new Uploader(store), 0, contextWithEvents).execute());
    }
}
