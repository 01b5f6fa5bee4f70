// Stand-in for AgentWeb (a fork of it; not served here): written from the app's calls.
package com.just.agentweb;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.webkit.WebStorage;

import java.io.File;

public class AgentWebConfig {
    /** Deletes the WebView's stored data and its cache directories. */
    public static void clearDiskCache(Context context) {
        WebStorage.getInstance().deleteAllData();
        File[] files = context.getCacheDir().listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.getName().toLowerCase().contains("webview")) deleteRecursively(f);
        }
    }

    private static void deleteRecursively(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteRecursively(c);
        f.delete();
    }

    /** An http(s) url with the scheme, host and port of the "server" setting when one is set. */
    @SuppressWarnings("deprecation")
    static String toServer(Context context, String url) {
        String server = PreferenceManager.getDefaultSharedPreferences(context).getString("server", "");
        if (server == null || server.isEmpty() || url == null || !url.startsWith("http")) return url;
        Uri u = Uri.parse(url);
        Uri s = Uri.parse(server);
        if (u.getEncodedAuthority() != null && u.getEncodedAuthority().equals(s.getEncodedAuthority())) return url;
        return u.buildUpon().scheme(s.getScheme()).encodedAuthority(s.getEncodedAuthority()).build().toString();
    }
}
