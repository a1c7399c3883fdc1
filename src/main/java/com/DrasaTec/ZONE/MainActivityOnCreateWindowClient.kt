/*
 * Hands each URL load in its WebView to WindowBridge.handleChildUrl, with the owning activity
 * passed through activityOf, and returns the bridge's answer on whether to override the load.
 */
package com.DrasaTec.ZONE

import android.webkit.WebView
import android.webkit.WebViewClient

class MainActivityOnCreateWindowClient(private val activity: MainActivity) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // Because activityOf gives null when the level is above zero, handleChildUrl must accept a
        // null activity.
        return WindowBridge.handleChildUrl(activityOf(this), url, view)
    }

    companion object {
        // Returns the owning activity only while the level check passes.
        @JvmStatic
        fun activityOf(o: Any?): MainActivity? =
            if (StringDecoder.level() <= 0) (o as MainActivityOnCreateWindowClient).activity else null
    }
}
