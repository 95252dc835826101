/*
 * Gets temporary session credentials for the storage SDK by posting a DispatchTask of kind 0,
 * which sends the pigeon request, to the main looper. The calling thread then blocks on a
 * ReplyFuture until the reply completes it or 60 seconds pass. A non-null reply becomes
 * SessionQCloudCredentials, with or without a start time; a null reply or a failed wait becomes a
 * CosXmlClientException.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import channels.ReplyFuture;

import com.tencent.cos.xml.common.ClientErrorCode;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

// Asks the Flutter side for session credentials on the main thread and waits up to 60 seconds.
public final class PigeonCredentialProvider extends BasicLifecycleCredentialProvider {
    public final CosPigeon.MessengerHolder api;

    public PigeonCredentialProvider(CosPigeon.MessengerHolder pigeonApiSessionCredentials) {
        this.api = pigeonApiSessionCredentials;
    }

    @Override
    public final QCloudLifecycleCredentials fetchNewCredentials() throws CosXmlClientException {
        try {
            ReplyFuture res = new ReplyFuture<>();
            DispatchTask task = new DispatchTask(this, 0, res);
            // If fetchNewCredentials itself ran on the main thread, this post could not run until
            // get returned, so every such call would time out.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(task);
            CosPigeon.SessionCredentials sessionCredentials = (CosPigeon.SessionCredentials) res.get(60L, TimeUnit.SECONDS);
            if (sessionCredentials == null) {
                throw new CosXmlClientException(ClientErrorCode.INVALID_CREDENTIALS.getCode(), "fetch credentials error happens");
            }
            // Without a start time the constructor without one is used; expiredTime is unboxed in
            // both branches.
            if (sessionCredentials.startTime == null) {
                return new SessionQCloudCredentials(sessionCredentials.secretId, sessionCredentials.secretKey, sessionCredentials.token, sessionCredentials.expiredTime.longValue());
            }
            String secretId = sessionCredentials.secretId;
            String secretKey = sessionCredentials.secretKey;
            String token = sessionCredentials.token;
            Long startTime = sessionCredentials.startTime;
            return new SessionQCloudCredentials(secretId, secretKey, token, startTime.longValue(), sessionCredentials.expiredTime.longValue());
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            e.printStackTrace();
            throw new CosXmlClientException(ClientErrorCode.INVALID_CREDENTIALS.getCode(), e);
        }
    }
}
