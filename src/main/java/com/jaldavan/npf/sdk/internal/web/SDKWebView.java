package com.jaldavan.npf.sdk.internal.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.nativeloader.NativeBridge;

public class SDKWebView extends WebView {

    @SuppressWarnings("unused")
    private static final String TAG = "SDKWebView";

    static {
        NativeBridge.registerClass(284);
    }

    /**
     * super(context) must finish before configure(context) so the WebView exists when it is configured.
     * Every instance is configured here.
     */
    public SDKWebView(Context context) {
        super(context);
        configure(context);
    }

    /**
     * Configures this WebView.
     *
     * @param context the Android {@link Context} of this WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configure(Context context) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /**
     * Static, so it can be called with only a Context, before any view is built.
     */
    public static native boolean b(Context context);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
