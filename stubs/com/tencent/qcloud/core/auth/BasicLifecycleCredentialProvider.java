// Stand-in for the Tencent cloud SDK's provider of credentials with a lifetime (an AAR not served
// here): an app's provider fetches new ones.
package com.tencent.qcloud.core.auth;

public abstract class BasicLifecycleCredentialProvider {

    protected abstract QCloudLifecycleCredentials fetchNewCredentials() throws Exception;
}
