package app.reporting;

import static org.junit.Assert.*;

import app.camera.*;
import backend.*;
import cct.*;
import com.google.android.gms.tasks.Task;
import com.sun.net.httpserver.*;
import io.sentry.*;
import io.sentry.android.core.*;
import io.sentry.android.core.internal.gestures.*;
import io.sentry.android.core.internal.util.*;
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
import sessions.*;
import transport.*;

@RunWith(RobolectricTestRunner.class)
public class ReportingTest {
    static class Ex implements ISentryExecutorService {
        long closed;
        public Future<?> submit(Runnable r) { r.run(); return new FutureTask<>(r, 0); }
        public <T> Future<T> submit(Callable<T> c) { return null; }
        public Future<?> schedule(Runnable r, long d) { return null; }
        public void close(long t) { closed = t; }
        public boolean isClosed() { return false; }
    }

    static TransportBackend.HttpResponse q(String u, RequestBody b, String k) throws Exception {
        return new CrashlyticsTaskHandler(0, new TransportBackend(5000)).sendRequest(new TransportBackend.HttpRequest(new URL(u), b, k));
    }
    static File dir() throws IOException { return Files.createTempDirectory("rep").toFile(); }
    static void c(Object t, int k, Object a) { new DispatchTask(t, k, a).run(); }
    static void d(Object t, int k, Object a) { new app.dispatch.DispatchTask(t, k, a).run(); }
    @Test public void scope() throws Exception {
        var o = new SentryOptions();
        o.setCacheDirPath(dir().getPath());
        o.setExecutorService(new Ex());
        var p = new io.sentry.cache.PersistingScopeObserver(o);
        var x = new Contexts(); x.put("k", Map.of("a", "b"));
        var u = new User(); u.setId("u1");
        var r = new Request(); r.setUrl("http://x");
        var id = new SentryId();
        c(p, 18, x); c(p, 19, u); c(p, 20, r);
        d(p, 18, id); d(p, 19, "tx"); d(p, 20, Map.of("t", "v"));
        assertEquals(Map.of("a", "b"), p.read(o, "contexts.json", Contexts.class).get("k"));
        assertEquals("u1", p.read(o, "user.json", User.class).getId());
        assertEquals("http://x", p.read(o, "request.json", Request.class).getUrl());
        assertEquals(id.toString(), p.read(o, "replay.json", String.class));
        assertEquals("tx", p.read(o, "transaction.json", String.class));
        assertEquals(Map.of("t", "v"), p.read(o, "tags.json", Map.class));
    }
    @Test public void android() {
        var n = new io.sentry.android.ndk.NdkScopeObserver();
        var b = new Breadcrumb("b"); var u = new User();
        d(n, 16, b); d(n, 17, u);
        assertEquals(List.of(b), n.breadcrumbs); assertSame(u, n.user);
        var t = new ActivityFramesTracker();
        var a = new android.app.Activity();
        d(t, 14, a);
        assertEquals(Set.of(a), t.tracked);
        var m = new SentryFrameMetricsCollector();
        d(m, 15, NoOpLogger.getInstance());
        assertNotNull(m.choreographer);
        var o = new SentryOptions();
        o.setShutdownTimeoutMillis(1234); o.setDsn("http://k@h/1");
        var e = new Ex();
        c(new Scopes(new Scope(o), new Scope(o), new Scope(o), "t"), 16, e);
        assertEquals(1234, e.closed);
        int[] ran = {0};
        c((Runnable) () -> ran[0]++, 17, new io.sentry.android.replay.util.ReplayExecutorService(Runnable::run));
        assertEquals(1, ran[0]);
    }
    @Test public void callbacks() {
        var s = new Scope(new SentryOptions());
        var pc = new PropagationContext();
        s.withPropagationContext(new CallbackAdapter(s, 0, pc));
        assertSame(pc, s.getPropagationContext());
        var g = new SentryGestureListener();
        g.activeTransaction = NoOpTransaction.getInstance();
        s.withTransaction(new CallbackAdapter(g, 0, s));
        assertSame(g.activeTransaction, s.getTransaction());
        s.setScreen("app.ui.Main");
        var ref = new kotlin.jvm.internal.Ref.ObjectRef<>();
        new CrashlyticsTaskHandler(0, ref).run(s);
        assertEquals("Main", ref.element);
        boolean[] q = {false};
        new CrashlyticsTaskHandler(0, null).accept((io.sentry.hints.Enqueable) () -> q[0] = true);
        assertTrue(q[0]);
    }
    @Test public void push() throws Exception {
        var f = new File(dir(), "p/pending.json");
        var m = new PushManager(new k4.k_2(), new PushManager.Host(new com.posthog.a_2("old")), kotlin.LazyKt.lazyOf(f));
        c(m, 22, "new");
        assertTrue(m.sent.isEmpty());
        m.subscription = new PushManager.Subscription("p", "s", "a");
        c(m, 22, "old");
        assertEquals(1, m.sent.size());
        c(m, 22, "new");
        assertEquals("{\"token\":\"new\",\"primaryId\":\"p\",\"secondaryId\":\"s\",\"account\":\"a\"}", Files.readString(f.toPath()));
        assertSame(m.pending, m.sent.get(1));
        assertEquals("{\"primaryId\":\"p\",\"secondaryId\":\"s\",\"account\":\"a\"}", new com.google.gson.Gson().toJson(m.sent.get(2)));
        var bad = new PushManager(m.config, m.host, kotlin.LazyKt.lazyOf(new File(f, "x")));
        bad.subscription = m.subscription;
        c(bad, 22, "new");
        assertEquals(2, bad.sent.size());
        var ps = new PropertyStore();
        c(ps, 23, "k");
        assertEquals(true, ps.properties.get("k"));
    }
    @Test public void replay() throws Exception {
        var c = new k4.k_2();
        var dir = dir();
        var fs = new n4.c_2(c, dir);
        var q = new n4.n_2(c, fs);
        var ev = new com.posthog.PostHogEvent("$snap", "d", null, new Date(0), null, null, null, null, null);
        d(q, 21, ev);
        boolean[] on = {false, false}; int[] n = {0};
        q.e = new n4.b_2() {
            public boolean b() { return on[0]; }
            public boolean isActive() { return on[1]; }
            public void a(n4.n_2 x) { n[0]++; }
        };
        d(q, 21, ev);
        on[1] = true; d(q, 21, ev);
        assertEquals(2, q.b.size());
        on[0] = true; d(q, 21, ev);
        assertEquals(1, fs.a()); assertEquals(1, n[0]);
        assertTrue(Files.readString(new File(dir, fs.c.get(0)).toPath()).contains("\"event\":\"$snap\""));
        var q2 = new n4.n_2(c, new n4.c_2(c, new File(dir, "no")));
        q2.e = q.e; d(q2, 21, ev);
        assertEquals(0, q2.d.a()); assertEquals(2, n[0]);
    }
    @Test public void send() throws Exception {
        var got = new String[2];
        var s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", x -> {
            Headers h = x.getRequestHeaders();
            got[0] = h.getFirst("Content-Encoding") + " " + h.getFirst("Content-Type") + " " + h.getFirst("X-Goog-Api-Key");
            got[1] = new String(new GZIPInputStream(x.getRequestBody()).readAllBytes());
            String p = x.getRequestURI().getPath().substring(1);
            int c = p.length() == 1 ? 200 : Integer.parseInt(p);
            var rh = x.getResponseHeaders();
            rh.add("Location", "http://l/" + p);
            if (p.equals("g")) rh.add("Content-Encoding", "gzip");
            x.sendResponseHeaders(c, c == 200 ? 0 : -1);
            OutputStream o = x.getResponseBody();
            if (p.equals("g")) o = new GZIPOutputStream(o);
            if (c == 200) o.write(("{\"nextRequestWaitMillis\":" + (p.equals("g") ? 5 : 7) + "}").getBytes());
            o.close();
        });
        s.start();
        var u = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
        var ok = new RequestBody(List.of("a", 1));
        var r = q(u + "g", ok, "key");
        assertEquals(200, r.code); assertEquals(5, r.nextRequestMillis);
        assertEquals("{\"logRequest\":[\"a\",1]}", got[1]);
        assertEquals("gzip application/json key", got[0]);
        assertEquals(7, q(u + "p", ok, null).nextRequestMillis);
        for (int c : new int[] {301, 302, 307, 404}) {
            r = q(u + c, ok, null);
            assertEquals(c, r.code);
            assertEquals(c == 404 ? "null" : "http://l/" + c, "" + r.redirectUrl);
        }
        assertEquals(400, q(u + "p", new RequestBody(List.of(new Object())), null).code);
        s.stop(0);
        assertEquals(500, q(u + "p", ok, null).code);
    }
    @Test public void crashlytics() throws Exception {
        var h = new CrashlyticsTaskHandler(0, null);
        assertEquals("{\"event_type\":1,\"session_data\":{\"session_id\":\"sé\",\"first_session_id\":\"s0\",\"session_index\":2,\"event_timestamp_us\":5}}", new String((byte[]) h.transform(new SessionEvent(EventType.SESSION_START, "sé", "s0", 2, 5L)), "UTF-8"));
        File f = File.createTempFile("rep", "");
        assertEquals(false, h.onReportEnqueued(new Task<>(null, new Exception("x"))));
        assertEquals(true, h.onReportEnqueued(new Task<>(new crashreports.QueuedReport("s", f), null)));
        assertFalse(f.exists());
        var reg = new analytics.BreadcrumbRegistry();
        crumbs.CrumbListener l = x -> { };
        h = new CrashlyticsTaskHandler(0, reg);
        h.registerBreadcrumbHandler(l);
        assertTrue(reg.handlers.isEmpty());
        reg.analytics = 1;
        h.registerBreadcrumbHandler(l);
        assertEquals(List.of(l), reg.handlers);
    }
    @Test public void upload() {
        var st = new EventStore();
        var a = new TransportContext("a", 1); var b = new TransportContext("b", 0);
        st.events.put(a, List.of("e1", "e2")); st.events.put(b, List.of());
        var w = new work.ScheduledWork(st);
        new CrashlyticsTaskHandler(0, w).execute();
        assertEquals(List.of(a), w.scheduled);
        assertEquals(List.of("e1", "e2"), new CallbackAdapter(new Uploader(st), 0, a).execute());
    }
}
