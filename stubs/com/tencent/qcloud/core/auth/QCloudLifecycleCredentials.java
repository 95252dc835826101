// Stand-in for the Tencent cloud SDK's credentials with a lifetime (an AAR not served here).
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
}
