// Stand-in for AgentWeb (a fork of it; not served here): written from the app's calls.
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import org.json.JSONObject;

/**
 * A WebView (JavaScript and DOM storage on) added to a parent view, with an optional progress bar on top.
 * Urls go to the server of the "server" setting when one is set.
 * Its parts (webLifeCycle, jsAccessEntrace, jsInterfaceHolder, urlLoader, webCreator, agentWebSettings, iVideo)
 * are the AgentWeb itself. Java, so that the app may read them both as properties and through their getters.
 */
public class AgentWeb {
    private final Activity activity;
    private final WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    private AgentWeb(AgentBuilder b) {
        activity = b.activity;
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        WebChromeClient chrome = b.chromeClient != null ? b.chromeClient : new WebChromeClient();
        chrome.permissionInterceptor = b.permissionInterceptor;
        webView.setWebViewClient(b.viewClient != null ? b.viewClient : new WebViewClient());
        webView.setWebChromeClient(chrome);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        if (b.indicatorHeight > 0) {
            ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            bar.setProgressTintList(android.content.res.ColorStateList.valueOf(b.indicatorColor));
            int height = (int) (b.indicatorHeight * activity.getResources().getDisplayMetrics().density);
            frame.addView(bar, new FrameLayout.LayoutParams(-1, height, Gravity.TOP));
            chrome.indicator = bar;
        }
        b.parent.addView(frame, b.layoutParams);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public AgentWeb getWebLifeCycle() { return this; }
    public AgentWeb getJsAccessEntrace() { return this; }
    public AgentWeb getJsInterfaceHolder() { return this; }
    public AgentWeb getUrlLoader() { return this; }
    public AgentWeb getWebCreator() { return this; }
    public AgentWeb getAgentWebSettings() { return this; }
    public AgentWeb getIVideo() { return this; }

    void loadUrl(String url) {
        if (url == null) return;
        String target = AgentWebConfig.toServer(activity, url);
        ((WebChromeClient) webView.getWebChromeClient()).url = target;
        webView.loadUrl(target);
    }

    public void clearWebCache() {
        webView.clearCache(true);
    }

    /** Goes back in the page history; false when there is none. */
    public boolean back() {
        if (!webView.canGoBack()) return false;
        webView.goBack();
        return true;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public void onResume() { webView.onResume(); webView.resumeTimers(); }
    public void onPause() { webView.onPause(); }

    public void onDestroy() {
        if (webView.getParent() instanceof ViewGroup) ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
    }

    /** Calls the page's function with the values as JavaScript strings. */
    public void quickCallJs(String method, String... params) {
        StringBuilder js = new StringBuilder(method).append('(');
        for (int i = 0; params != null && i < params.length; i++) {
            js.append(i == 0 ? "" : ",").append(JSONObject.quote(params[i]));
        }
        String script = js.append(')').toString();
        webView.post(() -> webView.evaluateJavascript(script, null));
    }

    @SuppressLint("JavascriptInterface")
    public AgentWeb addJavaObject(String name, Object object) {
        webView.addJavascriptInterface(object, name);
        return this;
    }

    public void reload() { webView.reload(); }
    public WebView getWebView() { return webView; }
    public WebSettings getWebSettings() { return webView.getSettings(); }

    /** The fork's full-screen video switch: landscape while on, the activity's own orientation after. */
    public void setLandscapeScreen(boolean landscape) {
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public static class AgentBuilder {
        final Activity activity;
        ViewGroup parent;
        ViewGroup.LayoutParams layoutParams;
        int indicatorColor;
        int indicatorHeight;
        WebChromeClient chromeClient;
        WebViewClient viewClient;
        PermissionInterceptor permissionInterceptor;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** A progress bar of this colour, height in dp. */
        public AgentBuilder useDefaultIndicator(int color, int height) {
            indicatorColor = color;
            indicatorHeight = height;
            return this;
        }

        public AgentBuilder closeIndicator() {
            indicatorHeight = 0;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            chromeClient = client;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            viewClient = client;
            return this;
        }

        public AgentBuilder setPermissionInterceptor(PermissionInterceptor interceptor) {
            permissionInterceptor = interceptor;
            return this;
        }

        /** Unknown url schemes are left to the WebView either way. */
        public AgentBuilder isInterceptUnkownUrl(boolean intercept) {
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            agentWeb.loadUrl(url);
            return agentWeb;
        }
    }
}
