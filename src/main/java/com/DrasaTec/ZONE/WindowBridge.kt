package com.DrasaTec.ZONE

import android.webkit.WebView

/**
 * Routes a popup's URL as the main WebView routes its own: the site's own URL opens in the main
 * WebView, anything else in another app.
 */
object WindowBridge {
    @JvmStatic
    fun handleChildUrl(activity: MainActivity?, url: String, view: WebView): Boolean {
        if (activity == null) {
            return false
        }
        if (!ApiCallHelper.shouldOverrideUrl(activity, url, view)) {
            ViewCallDispatcher.loadInWebView(activity, url)
        }
        return true
    }
}
