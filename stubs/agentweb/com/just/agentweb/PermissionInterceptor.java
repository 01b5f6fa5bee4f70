// Stand-in for AgentWeb (a fork of it; not served here): written from the app's calls.
package com.just.agentweb;

/** Asked before a page gets a permission (e.g. location); true refuses it. */
public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
