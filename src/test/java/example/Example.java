package example;

import app.dispatch.CosPigeon;
import app.dispatch.PigeonCredentialProvider;
import app.functions.WorkFunction;

import app.camera.ConfigHolder;

import camera2.CameraControl;

import com.google.common.util.concurrent.MoreExecutors;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

import impl.Config;
import impl.MutableConfig;

import java.util.Collections;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import sqlite.SQLiteConnection;

/**
 * The host's part, run with `mvn -q test -Dtest=Example`: Robolectric plays Android and a
 * messenger plays the Dart side of the Flutter engine.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        // 1. COS session credentials, asked of the Dart side over the channel.
        CosPigeon.MessengerHolder dart = new CosPigeon.MessengerHolder((channel, message, reply) -> {
            System.out.println("Dart side asked on " + channel);
            // A one-element list is the success form of a reply here. The credentials run from
            // 1700000000 to 1700003600, which is one hour in seconds.
            reply.reply(Collections.singletonList(
                    new CosPigeon.SessionCredentials("AKIDexample", "secret", "token", 1700000000L, 1700003600L)));
        });
        PigeonCredentialProvider provider = new PigeonCredentialProvider(dart);
        // Runs off the test thread, so this thread stays free to drive the main looper below while
        // the fetch is pending.
        CompletableFuture<Object> fetched = CompletableFuture.supplyAsync(() -> {
            try {
                return provider.fetchNewCredentials();
            } catch (Exception e) {
                // The failure becomes the result, so the loop below also ends when the fetch
                // throws.
                return e;
            }
        });
        // Each pass runs the tasks queued on Robolectric's main looper until the fetch completes.
        while (!fetched.isDone()) {
            ShadowLooper.idleMainLooper();
        }
        SessionQCloudCredentials credentials = (SessionQCloudCredentials) fetched.get();
        System.out.println("Credentials: " + credentials.secretId + ", valid " + credentials.startTime + " to " + credentials.expiredTime);

        // 2. Capture request options: held while the camera control is inactive, pushed once it is active.
        CameraControl camera = new CameraControl(MoreExecutors.directExecutor());
        MutableConfig options = MutableConfig.create();
        options.insertOption(new Config.Option<Integer>("camera2.captureRequest.option.CONTROL_AE_MODE"), Config.Priority.OPTIONAL, 1);
        camera.controlState.updateOptions(ConfigHolder.Builder.create(options).build());
        System.out.println("Pushed while inactive: " + camera.sessionOptions);
        camera.setActive(true);
        System.out.println("Pushed once active: " + camera.sessionOptions.listOptions());

        // 3. Two functions on the work database.
        SQLiteConnection database = SQLiteConnection.inMemory();
        // Each row holds one value, so SystemIdInfo must have exactly one column; 'upload' appears
        // twice.
        database.database.execSQL("INSERT INTO SystemIdInfo VALUES ('upload'), ('upload'), ('sync')");
        System.out.println("Work with system ids: " + new WorkFunction(1).invoke(database));
        System.out.println("Any work unfinished: " + new WorkFunction(3).invoke(database));
    }
}
