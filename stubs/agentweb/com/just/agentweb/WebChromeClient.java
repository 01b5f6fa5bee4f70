// Stand-in for AgentWeb (a fork of it; not served here): written from the app's calls.
package com.just.agentweb;

import android.Manifest;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.widget.ProgressBar;

/** Moves the progress indicator and asks the permission interceptor before a page gets the location. */
public class WebChromeClient extends android.webkit.WebChromeClient {
    ProgressBar indicator;
    PermissionInterceptor permissionInterceptor;
    String url;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (indicator != null) {
            indicator.setProgress(newProgress);
            indicator.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        boolean refused = permissionInterceptor != null && permissionInterceptor.intercept(url,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, "Location");
        callback.invoke(origin, !refused, false);
    }
}
