// Stand-in for AgentWeb (a fork of it; not served here): written from the app's calls.
package com.just.agentweb;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/** Follows links in the view itself, sent to the "server" setting's server when one is set. */
public class WebViewClient extends android.webkit.WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        String target = AgentWebConfig.toServer(view.getContext(), url);
        if (target.equals(url)) return false;
        view.loadUrl(target);
        return true;
    }
}
