package app.video;

import static com.google.common.util.concurrent.MoreExecutors.directExecutor;
import static org.junit.Assert.*;

import U.G_2;
import U.Y_2.a_2;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.MediaFormat;
import android.os.Process;
import android.os.StrictMode;
import android.view.Surface;
import app.camera.CallbackAdapter;
import audio.AudioSource;
import audio.AudioSourceException;
import b0.r_2;
import b0.w_2;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import concurrent.FutureAdapter;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import scheduling.SerialExecutor;
import video.RecordingEvent.Finalized;
import video.RecordingSettings;

@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    Executor d = directExecutor();
    AudioSource au = new AudioSource();
    G_2 g = new G_2(new SerialExecutor(d), au);
    r_2 e = new r_2(d);
    List<Object> ev = new ArrayList<>();
    G_2.i_2 rec = rec(false);
    ArrayDeque<Runnable> q = new ArrayDeque<>();

    G_2.i_2 rec(boolean p) {
        return new G_2.i_2(new RecordingSettings(new java.io.File("v"), true), d, ev::add, p);
    }

    static void cam(Object t, int k, Object p) { new app.camera.DispatchTask(t, k, p).run(); }

    static void dis(Object t, int k, Object p) { new app.dispatch.DispatchTask(t, k, p).run(); }

    static String log(String tag) { return ShadowLog.getLogsForTag(tag).toString(); }

    void drain() { while (!q.isEmpty()) q.poll().run(); }

    @Test
    public void stopFinalizes() {
        g.E = e; g.p = rec; g.recordedBytes = 9;
        ListenableFuture<?> f = FutureAdapter.getFuture(new CallbackAdapter(g, 0, rec));
        assertSame(g.sequentialExecutor, e.s);
        boolean[] audioOn = {true};
        f.addListener(() -> audioOn[0] = au.recording, d);
        g.stop(rec);
        assertTrue(f.isDone());
        assertFalse(audioOn[0]);
        assertTrue(e.callbacks.isEmpty());
        Finalized z = (Finalized) ev.get(0);
        assertSame(rec.getSettings(), z.settings);
        assertEquals(9, z.stats.bytes);
        assertEquals(0, z.error);
    }

    @Test
    public void stopPendingOrIgnored() {
        g.p = rec;
        g.stop(rec(false));
        assertTrue(au.recording);
        g.released = true;
        g.stop(rec);
        assertTrue(au.recording);
        g.released = false;
        g.stop(rec);
        assertTrue(g.pendingStop);
        assertFalse(au.recording);
        assertTrue(ev.isEmpty());
    }

    @Test
    public void sourceState() {
        g.E = e;
        g.onSourceStateChanged(a_2.INACTIVE);
        assertTrue(log("Recorder").contains("same state: INACTIVE"));
        g.Z_3 = Futures.immediateFuture(1);
        g.onSourceStateChanged(a_2.ACTIVE_NON_STREAMING);
        assertSame(a_2.ACTIVE_NON_STREAMING, g.Y);
        assertTrue(log("Recorder").contains("transitioned to state: ACTIVE_NON_STREAMING"));
        assertFalse(e.sourceStopped);
        g.onSourceStateChanged(a_2.ACTIVE_STREAMING);
        g.Z_3 = SettableFuture.create();
        g.onSourceStateChanged(a_2.ACTIVE_NON_STREAMING);
        assertTrue(g.Z_3.isCancelled());
        assertTrue(e.sourceStopped);
    }

    @Test
    public void inactive() {
        g.Y = a_2.ACTIVE_STREAMING; g.E = e;
        g.f0 = new G_2.j_2();
        Future<?> s = g.f0.f = SettableFuture.create();
        g.onSourceStateChanged(a_2.INACTIVE);
        assertTrue(s.isCancelled());
        assertNull(g.f0);
        assertNull(g.E);
        assertSame(r_2.InternalState.RELEASED, e.t);
        g.A = new Surface(new SurfaceTexture(0));
        g.p = rec(true); g.Y = a_2.ACTIVE_STREAMING;
        g.onSourceStateChanged(a_2.INACTIVE);
        assertTrue(g.a0);
        assertTrue(ev.isEmpty());
        g.p = rec; g.Y = a_2.ACTIVE_STREAMING;
        g.onSourceStateChanged(a_2.INACTIVE);
        assertEquals(4, ((Finalized) ev.get(0)).error);
        assertNull(g.p);
    }

    @Test
    public void audioErrors() {
        List<Throwable> got = new ArrayList<>();
        G_2.ErrorHandler h = new G_2.ErrorHandler(got::add);
        Throwable x = new AudioSourceException("mic"), y = new IllegalStateException("io");
        cam(h, 10, x);
        cam(h, 10, y);
        assertEquals(List.of(x), got);
        assertEquals(2, ShadowLog.getLogsForTag("Recorder").size());
    }

    @Test
    public void acquireBuffer() throws Exception {
        r_2.a_2 in = new r_2.a_2(new r_2(q::add), 8);
        ListenableFuture<w_2> f = in.acquireBuffer();
        assertTrue(in.pendingFutures.isEmpty());
        q.poll().run();
        assertEquals(1, in.pendingFutures.size());
        drain();
        assertSame(in.buffer, Futures.getDone(f));
        assertTrue(in.pendingFutures.isEmpty());
        f = in.acquireBuffer();
        q.poll().run();
        Future<?> inner = in.pendingFutures.iterator().next();
        f.cancel(true);
        assertTrue(inner.isCancelled());
        drain();
        assertTrue(in.pendingFutures.isEmpty());
        assertFalse(in.buffer.cancelled);
    }

    @Test
    public void cancelInput() {
        r_2.a_2 in = new r_2.a_2(e, 4);
        SettableFuture<w_2> p = SettableFuture.create();
        dis(in, 10, p);
        assertTrue(p.isCancelled());
        dis(in, 10, Futures.immediateFuture(in.buffer));
        assertTrue(in.buffer.cancelled);
        dis(in, 10, Futures.immediateFailedFuture(new Exception("x")));
        assertTrue(log("VideoEncoder").contains("Unable to cancel"));
    }

    @Test
    public void formatChange() {
        G_2.EncoderStartCallback cb = new G_2.EncoderStartCallback(g, null, null);
        e.setEncoderCallback(cb, d);
        r_2.c_2 c = new r_2.c_2(e);
        for (r_2.InternalState s : r_2.InternalState.values()) {
            e.t = s; g.videoOutputFormat = null;
            MediaFormat m = new MediaFormat();
            c.onOutputFormatChanged(m);
            int o = s.ordinal();
            assertSame(s.name(), o > 0 && o < 7 ? m : null, g.videoOutputFormat);
        }
        e.t = r_2.InternalState.STARTED; c.j = true;
        c.onOutputFormatChanged(new MediaFormat());
        assertNull(g.videoOutputFormat);
        assertTrue(log("VideoEncoder").contains("after codec is reset"));
        c.j = false;
        e.setEncoderCallback(cb, r -> { throw new RejectedExecutionException(); });
        c.onOutputFormatChanged(new MediaFormat());
        assertTrue(log("VideoEncoder").contains("Unable to post"));
    }

    @Test
    public void serialRepost() {
        int[] n = {0};
        cam(new SerialExecutor(q::add), 8, (Runnable) () -> n[0]++);
        assertEquals(0, n[0]);
        drain();
        assertEquals(1, n[0]);
    }

    @Test
    public void ownerResult() throws Exception {
        SettableFuture<Object> a = SettableFuture.create(), b = SettableFuture.create();
        cam((Runnable) () -> {}, 21, new work.Runner.Wrapper(a));
        assertNull(Futures.getDone(a));
        RuntimeException x = new RuntimeException("x");
        cam((Runnable) () -> { throw x; }, 21, new work.Runner.Wrapper(b));
        try { Futures.getDone(b); fail(); } catch (ExecutionException ex) { assertSame(x, ex.getCause()); }
    }

    @Test
    public void font() {
        Object[] got = {0};
        cam((fonts.FontLoader.FontCallback) t -> got[0] = t, 24, Typeface.DEFAULT);
        assertSame(Typeface.DEFAULT, got[0]);
    }

    @Test
    public void fragmentOp() {
        int[] n = {0};
        cam(new androidx.fragment.app.d_2(), 11, new androidx.fragment.app.L_2.c_2(() -> n[0]++));
        assertEquals(1, n[0]);
    }

    @Test
    public void response() {
        Object[] got = {0};
        C3.g_2 r = new C3.g_2(200, "ok");
        dis((u3.r_2) x -> got[0] = x, 23, r);
        assertSame(r, got[0]);
    }

    @Test
    public void listenersInOrder() {
        O1.h_2 h = new O1.h_2(d);
        List<Object> got = new ArrayList<>();
        h.listeners.add(v -> got.add("a" + v));
        h.listeners.add(v -> got.add("b" + v));
        h.setState(1);
        assertEquals(List.of("a1", "b1"), got);
    }

    @Test
    public void threadFactory() throws Exception {
        StrictMode.ThreadPolicy pol = new StrictMode.ThreadPolicy.Builder().detectDiskReads().build();
        Object[] r = new Object[2];
        Thread t = new p3.a_2("w", 10, pol).newThread(() -> {
            r[0] = Process.getThreadPriority(Process.myTid());
            r[1] = StrictMode.getThreadPolicy().toString();
        });
        t.start(); t.join();
        assertArrayEquals(new Object[] {10, pol.toString()}, r);
    }
}
