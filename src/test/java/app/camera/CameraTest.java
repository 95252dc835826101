package app.camera;

import static android.hardware.camera2.CaptureResult.*;
import static core.SurfaceRequest.Format.*;
import static F.I_2.a_2.*;
import static gl.GlChecks.InputFormat.*;
import static impl.Config.Priority.*;
import static java.util.Arrays.asList;
import static java.util.List.of;
import static org.junit.Assert.*;

import android.graphics.*;
import android.hardware.camera2.*;
import androidx.camera.core.ImageProxy;
import callbacks.*;
import camera2.*;
import capture.*;
import com.google.common.util.concurrent.*;
import concurrent.FutureAdapter;
import core.*;
import impl.*;
import java.util.*;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import processing.*;
import surfaces.*;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    Executor M = executors.MainExecutors.mainThread(), D = MoreExecutors.directExecutor();
    List<Object> l = new ArrayList<>();
    int closed;
    ExecutorHolder eh = new ExecutorHolder(D, new ExecutorHolder.CapturedCallback() {
        public void onCaptureSuccess(ImageProxy i) { l.add(i); }
        public void onPostviewBitmapAvailable(Bitmap b) { l.add(b); }
    }, l::add);

    static void i() { ShadowLooper.idleMainLooper(); }
    static void eq(Object a, Object b) { assertEquals(a, b); }
    static Object o(Future<?> f) {
        try { return f.isDone() ? f.get() : "-"; } catch (Exception e) { return e.getCause(); }
    }
    static Future<?> g(FutureAdapter.Resolver r) { return FutureAdapter.getFuture(r); }
    static void d(Object t, int k, Object a) { new app.dispatch.DispatchTask(t, k, a).run(); }
    static TotalCaptureResult ae(int s) { return TotalCaptureResultBuilder.newBuilder().set(CONTROL_AE_STATE, s).build(); }
    ImageProxy img(int f, byte[] b) {
        return new ImageProxy() {
            public void close() { closed++; }
            public int getFormat() { return f; }
            public int getWidth() { return 2; } public int getHeight() { return 2; }
            public PlaneProxy[] getPlanes() { PlaneProxy p = () -> java.nio.ByteBuffer.wrap(b); return new PlaneProxy[] {p, p, p}; }
        };
    }

    @Test public void options() {
        var cam = new PermissionHandler(M);
        var s = cam.controlState;
        Config.Option<String> a = new Config.Option<>("a"), b = new Config.Option<>("b");
        var c = MutableConfig.create();
        c.insertOption(a, REQUIRED, "x"); c.insertOption(b, ALWAYS_OVERRIDE, "y");
        var h = ConfigHolder.Builder.create(c).build();
        eq(REQUIRED, h.getOptionPriority(a));
        var f1 = s.updateOptions(h); i();
        var f2 = s.updateOptions(h); i();
        assertTrue(o(f1) instanceof CameraErrors.UpdateException);
        cam.setActive(false); i();
        eq("-", o(f2)); eq(null, cam.sessionOptions);
        cam.setActive(true); i();
        eq(null, o(f2)); eq(OPTIONAL, cam.sessionOptions.getOptionPriority(a)); eq("y", cam.sessionOptions.retrieveOption(b));
        f1 = s.clearOptions(); i();
        eq(null, o(f1)); assertTrue(cam.sessionOptions.listOptions().isEmpty());
        f1 = s.updateOptions(h); cam.setActive(false); i();
        assertTrue(o(f1) instanceof CameraErrors.UpdateException);
    }

    @Test public void results() throws Exception {
        var cam = new PermissionHandler(M);
        var dp = cam.dispatcher;
        var sch = Executors.newSingleThreadScheduledExecutor();
        var w = new CrashlyticsTaskHandler(1, new pipeline.CapturePipeline.Pipeline(cam, sch));
        var f = w.apply(null); cam.addCaptureResultListener(l::add); i();
        var r = ae(CONTROL_AE_STATE_SEARCHING);
        dp.onCaptureCompleted(null, null, r); i();
        eq(of(r), l); eq("-", o(f)); eq(1, dp.listeners.size());
        r = ae(CONTROL_AE_STATE_FLASH_REQUIRED);
        dp.onCaptureCompleted(null, null, r); i();
        eq(r, o(f));
        f = w.apply(null); i();
        eq(1, dp.listeners.size());
        eq(null, f.get(5, TimeUnit.SECONDS)); // timed out
        sch.shutdown(); sch.awaitTermination(5, TimeUnit.SECONDS); i();
        assertTrue(dp.listeners.isEmpty());
        eq("a!", new CrashlyticsTaskHandler(5, (kotlin.jvm.functions.Function1) v -> Futures.immediateFuture(v + "!")).apply("a").get());
    }

    @Test public void surfaces() {
        var s = new DeferrableSurface();
        var a = new CallbackAdapter(new SyncCaptureSession(), 0, new ArrayList<>(asList(null, s)));
        assertTrue(o(a.apply(of())) instanceof IllegalArgumentException);
        eq(s, ((DeferrableSurface.ClosedException) o(a.apply(asList("x", null)))).surface);
        eq(of("x", "y"), o(a.apply(asList("x", "y"))));
        var cs = new CaptureSession();
        new CallbackAdapter(cs, 0, (SessionSurface.Listener) l::add).onSessionSurface(null);
        eq(of(cs), l);
        var t = new DeferrableSurface();
        int k = DeferrableSurface.activeCount.get();
        s.close();
        eq(null, o(s.closeFuture)); eq(k - 1, DeferrableSurface.activeCount.get());
        t.terminationFuture.cancel(true);
        assertThrows(IllegalArgumentException.class, () -> new DispatchTask(t, 4, "").run());
    }

    @Test public void outputs() {
        var out = new OutputSurface();
        out.glThread = Thread.currentThread();
        var p = new OutputPipeline(out);
        Runnable yuv = new DispatchTask(new CallbackAdapter(p, 0, new SurfaceRequest(HDR_10_BIT)), 1, new ImageInfo(true));
        assertThrows(IllegalStateException.class, yuv::run);
        out.initFlag.set(true);
        yuv.run(); yuv.run();
        eq(1, out.programCount); eq(YUV, out.programFormat);
        new CallbackAdapter(p, 0, new SurfaceRequest(STANDARD)).onImageInfo(new ImageInfo(true));
        eq(DEFAULT, out.programFormat);
        var m = new SurfaceOutputManager(new scheduling.RenderExecutor(new android.os.Handler()), new SurfaceRenderer());
        var sf = new android.view.Surface(new SurfaceTexture(0));
        SurfaceProvider v = (e, c) -> sf;
        m.addOutput(v); i();
        eq(of(sf), m.renderer.attached); eq(sf, m.surfaces.get(v));
    }

    @Test public void forwarded() {
        var rs = new video.RecordingSession();
        var b = new SurfaceRegistry.Builder();
        b.requestBuilder.captureCallbacks.add(rs); b.sessionCallbacks.add(rs);
        new DispatchTask(rs, 9, b).run();
        assertTrue(b.sessionCallbacks.isEmpty() && b.requestBuilder.captureCallbacks.isEmpty());
        var r = new SurfaceRegistry(null, null);
        new DispatchTask((SurfaceRegistry.Listener) l::add, 26, r).run();
        new DeviceCallbacks.StateWrapper(new CameraDevice.StateCallback() {
            public void onOpened(CameraDevice x) {} public void onDisconnected(CameraDevice x) {}
            public void onError(CameraDevice x, int e) {}
            public void onClosed(CameraDevice x) { l.add("d"); }
        }, D).onClosed(null);
        var w = new CameraCallbacks.SessionStateWrapper(new CameraCaptureSession.StateCallback() {
            public void onConfigured(CameraCaptureSession x) { l.add("c"); }
            public void onConfigureFailed(CameraCaptureSession x) {}
            public void onCaptureQueueEmpty(CameraCaptureSession x) { l.add("q"); }
        }, D);
        w.onConfigured(null); w.onCaptureQueueEmpty(null);
        var q = new C.t0_2(null);
        new C.g0_2(l::add, D).sendSurfaceRequest(q);
        eq(of(r, "d", "c", "q", q), l);
    }

    @Test public void postview() {
        var st = new CaptureStage(new StageOutput());
        new ProcessingNode(new ProcessingNode.Input(35), D).connect(st.output);
        var t = new CrashlyticsTaskHandler(0, st);
        var y = img(35, new byte[6]);
        t.onImageAvailable(() -> y);
        eq(1, closed);
        st.request = new CaptureHolder(new CaptureSessionState(eh), null);
        t.onImageAvailable(() -> y);
        assertTrue(l.isEmpty());
        i();
        assertTrue(l.get(0) instanceof Bitmap);
        t.onImageAvailable(() -> img(256, null)); i();
        eq(2, closed); eq(1, l.size());
        new ProcessingNode(new ProcessingNode.Input(1), D).connect(st.output);
        assertThrows(IllegalArgumentException.class, () -> t.onImageAvailable(() -> y));
    }

    @Test public void finalResult() {
        var s = new CaptureSessionState(eh);
        var cap = SettableFuture.create();
        var h = new CaptureHolder(s, cap);
        var im = img(256, null);
        Runnable fin = new DispatchTask(h, 3, im);
        assertThrows(IllegalStateException.class, fin::run);
        cap.set(null); fin.run();
        assertTrue(s.completed); eq(of(im), l);
        s.aborted = true; fin.run(); d(h, 2, null);
        eq(1, l.size());
        var c = new E.C_2();
        c.e.add(s); d(c, 3, s);
        assertTrue(c.e.isEmpty());
        var r = new C.U_2.h_2(null);
        d(eh, 4, r);
        eq(of(im, r), l);
        assertThrows(NullPointerException.class, () -> d(new ExecutorHolder(D, null, null), 4, r));
    }

    @Test public void startup() {
        var s = new CameraSetup(M);
        var ctx = RuntimeEnvironment.getApplication();
        var f = g(new CallbackAdapter(s, 1, ctx));
        eq("-", o(f)); i();
        eq(null, o(f)); eq(ctx, s.appContext);
        var p = new futureutil.PendingFutures.PendingFuture<>();
        p.completer.set(1); eq(1, o(p.future));
        var os = new OutputSurface(); f = g(new CrashlyticsTaskHandler(6, os));
        os.releaseCompleter.set(2); eq(2, o(f));
        var r = new java.util.concurrent.atomic.AtomicReference<FutureAdapter.Completer>();
        f = g(new CrashlyticsTaskHandler(8, r)); r.get().set(3); eq(3, o(f));
        var e = new F.m0_2.a_2(l::add, D);
        e.update(new F.m0_2.b_2(OPEN)); e.a.set(false); e.update(new F.m0_2.b_2(CLOSED));
        eq(of(OPEN), l);
        var cam = new v.v_2();
        FutureAdapter.Resolver q = c -> { d(cam, 24, c); return ""; };
        eq(false, o(g(q)));
        cam.y_3 = new v.A0_2(); cam.b.attached.add(v.v_2.x(cam.y_3));
        eq(true, o(g(q)));
    }
}
