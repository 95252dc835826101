// Stand-in for the webview_flutter plugin's instance manager (an AAR not served here): only what this app calls.
package io.flutter.plugins.webviewflutter;

public abstract class AndroidWebkitLibraryPigeonInstanceManager {
    public abstract void remove(Long identifier);
}
