package app.dispatch;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;
import android.hardware.camera2.CameraAccessException;
import app.camera.*;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import io.flutter.plugin.common.*;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore.FirebaseAppHostApi;
import io.flutter.plugins.sharedpreferences.Messages.SharedPreferencesApi;
import io.flutter.plugins.urllauncher.Messages.UrlLauncherApi;
import io.flutter.plugins.webviewflutter.*;
import java.util.*;
import java.util.concurrent.FutureTask;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import z4.*;

@RunWith(RobolectricTestRunner.class)
public class FlutterJobsTest {
    List<Object> out = new ArrayList<>();
    MethodChannel.Result res = new MethodChannel.Result() {
        public void success(Object r) { out.add(r); }
        public void error(String c, String m, Object d) { out.add(asList(c, m, d)); }
    };

    Object fetch(Object answer) throws Exception {
        PigeonCredentialProvider p = new PigeonCredentialProvider(new CosPigeon.MessengerHolder((c, m, r) -> { out.add(c); r.reply(answer); }));
        FutureTask<Object> t = new FutureTask<>(() -> {
            try { return p.fetchNewCredentials(); } catch (CosXmlClientException e) { return e.errorCode + " " + e.getCause(); }
        });
        new Thread(t).start();
        while (!t.isDone()) ShadowLooper.idleMainLooper();
        return t.get();
    }

    List<Object> creds(Long start) throws Exception {
        SessionQCloudCredentials c = (SessionQCloudCredentials) fetch(asList(new CosPigeon.SessionCredentials("i", "k", "t", start, 9L)));
        return asList(c.secretId + c.secretKey + c.token, c.startTime, c.expiredTime);
    }

    @Test
    public void credentials() throws Exception {
        assertEquals(asList("ikt", 5L, 9L), creds(5L));
        assertEquals("dev.flutter.pigeon.FlutterCosApi.fetchSessionCredentials", out.get(0));
        List<Object> l = creds(null);
        assertEquals("ikt9", "" + l.get(0) + l.get(2));
        assertTrue(Math.abs((Long) l.get(1) - System.currentTimeMillis() / 1000) <= 2);
    }

    @Test
    public void credentialsRefused() throws Exception {
        assertEquals("10001 null", fetch(asList((Object) null)));
        assertTrue(((String) fetch(null)).endsWith("FlutterError: Unable to establish connection on channel: 'dev.flutter.pigeon.FlutterCosApi.fetchSessionCredentials'."));
        assertEquals("10001 java.util.concurrent.ExecutionException: app.dispatch.CosPigeon$FlutterError: no session",
                fetch(asList("denied", "no session", "d")));
    }

    @Test
    public void errors() {
        new ErrorReplier(null, out::add).replyError(new CosPigeon.FlutterError("c", "m", "d"));
        new ErrorReplyWriter(null, out::add).replyError(new IllegalStateException("bad"));
        assertEquals(asList("c", "m", "d"), out.get(0));
        assertTrue(out.get(1).toString().startsWith("[IllegalStateException, java.lang.IllegalStateException: bad, Cause: null, Stacktrace: java.lang"));
        out.clear();
        Exception ca = new CameraAccessException(CameraAccessException.CAMERA_DISABLED, "off");
        new app.camera.DispatchTask(res, 15, ca).run();
        new app.camera.DispatchTask(res, 15, new ArithmeticException("io")).run();
        assertEquals(asList(asList("CameraAccess", ca.getMessage(), null), asList("ArithmeticException", "io", null)), out);
    }

    @Test
    public void hostApis() {
        Object[] apis = {
            (FirebaseAppHostApi) (n, e) -> n.equals("a") && e,
            (SharedPreferencesApi) (k, v) -> out.add(k + v),
            (UrlLauncherApi) String::isEmpty,
            new AndroidWebkitLibraryPigeonInstanceManager() { public void remove(Long i) { out.add(i); } },
            new PigeonApiCookieManager() { public void setCookie(Object o, String u, String v) { out.add(u + v); } },
            new PigeonApiHttpAuthHandler() { public void proceed(Object o, String u, String p) { out.add(u + p); } },
            new PigeonApiPermissionRequest() { public void grant(Object o, List<String> r) { out.add(r); } },
            new PigeonApiSslCertificate() { public Object getX509Certificate(Object o) { return "x" + o; } },
            new PigeonApiSslCertificateDName() { public String getCName(Object o) { return "cn" + o; } },
            new PigeonApiSslError() { public String url(Object o) { return "url" + o; } },
            new PigeonApiWebChromeClient() { public void setSynchronousReturnValueForOnShowFileChooser(Object o, Boolean v) { out.add(v); } },
            new PigeonApiWebViewClient() { public void setSynchronousReturnValueForShouldOverrideUrlLoading(Object o, Boolean v) { out.add(!v); } },
        };
        List<?>[] msgs = {asList("a", true), asList("k", "v"), asList(""), asList(7L), asList("o", "u", "c"),
                asList("o", "us", "pw"), asList("o", asList("cam")), asList(1), asList(2), asList(3), asList("o", true), asList("o", true)};
        for (int i = 0; i < 12; i++)
            new CrashlyticsTaskHandler(i < 11 ? 12 + i : 99, apis[i]).onMessage(msgs[i], out::add);
        assertEquals("[[true], kv, [true], [true], 7, [null], uc, [null], uspw, [null], [cam], [null], [x1], [cn2], [url3],"
                + " true, [null], false, [null]]", out.toString());
    }

    @Test
    public void purchaseReply() {
        CallbackAdapter a = new CallbackAdapter((kotlin.jvm.functions.Function1<Object, Unit>) x -> { out.add(x); return null; }, 0, "ch");
        a.reply(asList((Object) null));
        a.reply(asList("c", "m", "d"));
        a.reply(null);
        assertEquals(Unit.INSTANCE, out.get(0));
        assertEquals("m", ((Exception) out.get(1)).getMessage());
        assertEquals("Unable to establish connection on channel: 'ch'.", ((Exception) out.get(2)).getMessage());
    }

    @Test
    public void results() {
        new DispatchTask(new L4.d_2(new BasicMessageChannel<>((c, m, r) -> out.add(c + m), "ev", null)), 6, Map.of("a", 1)).run();
        new DispatchTask(new O4.b_2(res), 8, new ArrayList<>(asList(1, 2))).run();
        new DispatchTask(res, 12, "ok").run();
        assertEquals(asList("ev{a=1}", asList(1, 2), "ok"), out);
        FlutterFirebaseCorePlugin fp = new FlutterFirebaseCorePlugin();
        fp.appNames.add("app");
        J2.i_2<List<String>> src = new J2.i_2<>();
        new DispatchTask(fp, 13, src).run();
        assertEquals(asList("app"), src.result);
    }

    void call(d_2 db, String sql, Object inTx, boolean newTx) {
        Map<String, Object> a = new HashMap<>(Map.of("sql", sql));
        a.put("inTransaction", inTx);
        if (newTx) a.put("transactionId", null);
        new DispatchTask(db, 27, new A4.c_2(a, res)).run();
    }

    @Test
    public void transactions() {
        d_2 db = new d_2(SQLiteDatabase.create(null));
        call(db, "bogus", true, true);
        assertNull(db.l);
        assertEquals("sqlite_error", ((List) out.get(0)).get(0));
        call(db, "CREATE TABLE t(a)", true, true);
        assertEquals(Map.of("transactionId", 2), out.get(1));
        call(db, "INSERT INTO t VALUES(1)", null, false);
        assertEquals((Integer) 2, db.l);
        call(db, "INSERT INTO t VALUES(2)", false, false);
        assertNull(db.l);
        assertEquals(asList(null, null), out.subList(2, 4));
    }

    e_2 task(d_2 d, int id, String s) { return new e_2(new g_2$a(d, () -> out.add(s)), id); }

    @Test
    public void workerPool() {
        h_2 p = new h_2();
        ArrayDeque<Runnable> qx = new ArrayDeque<>(), qy = new ArrayDeque<>();
        f_2 x = new f_2(p, qx::add), y = new f_2(p, qy::add);
        d_2 d1 = new d_2(null), d2 = new d_2(null);
        d1.l = d2.l = 1;
        new DispatchTask(p, -1, x).run();
        p.submit(task(d1, 1, "A1"));
        p.submit(task(d2, 2, "A2"));
        qx.poll().run();
        assertEquals(Map.of(1, x, 2, x), p.g);
        p.submit(task(d1, 1, "C"));
        p.submit(task(d2, 2, "D"));
        new DispatchTask(p, -1, y).run();
        assertTrue(qy.isEmpty());
        d1.l = d2.l = null;
        qx.poll().run();
        assertEquals(Map.of(1, x, 2, y), p.g);
        qx.poll().run();
        qy.poll().run();
        assertEquals(asList("A1", "A2", "C", "D"), out);
        assertEquals(Set.of(x, y), p.e);
    }
}
