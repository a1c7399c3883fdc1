package com.DrasaTec.ZONE

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class WebViewClientImpl(private val activity: MainActivity) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        if (url != null) {
            // URLs matching the first pattern but not the second restart the site unless a restart
            // is under way; the return skips the progress bar for them.
            if (url.contains(SafeCalls.decodeString(codes, 48, 10, 1301), ignoreCase = true)
                && !url.contains(SafeCalls.decodeString(codes, 58, 25, 935), ignoreCase = true)) {
                if (!activity.isRestarting()) {
                    activity.restart()
                }
                return
            }
        }
        if (url != null) {
            // Other pages show the bar unless the URL contains this pattern.
            if (!url.contains(ApiCallHelper.decodeString(codes, 83, 16, 963))) {
                activity.progressBar.visibility = View.VISIBLE
            }
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        // The bar is hidden for every finished page, whatever its URL.
        activity.progressBar.visibility = View.GONE
        if (url != null) {
            if (url.contains(SafeCalls.decodeString(codes, 11, 12, 659))) {
                // The player is started only if it is not already playing, and the loading page
                // counts as showing only when this call starts it.
                activity.getMediaPlayer()
                    ?.takeIf { !it.isPlaying }
                    ?.also { mediaPlayer ->
                        mediaPlayer.start()
                        activity.setLoadingPageShowing(true)
                    }
            }
        }
        if (url != null) {
            if (url.contains(StringDecoder.decodeString(codes, 23, 25, 2638))) {
                // The main site has loaded: the offline page, loading page and restart are over.
                activity.setMainSiteLoaded(true)
                activity.setOfflinePageShown(false)
                activity.setLoadingPageShowing(false)
                activity.setRestarting(false)
            }
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return activity.shouldOverrideUrl(url, view)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // Only a failed main page shows the error page; a failed image or script leaves the page.
        if (request?.isForMainFrame != false && !activity.isMainSiteLoaded() && !activity.isOfflinePageShown()) {
            activity.showErrorPage()
        }
    }

    companion object {
        // Encoded string data, read through the decodeString helpers.
        private val codes = shortArrayOf(
            3312, 3314, 3311, 3303, 3314, 3301, 3315, 3315, 3266, 3297, 3314, 767, 764,
            754, 759, 762, 765, 756, 701, 763, 743, 766, 767, 2622, 2620, 2603, 2595, 2599, 2619, 2595, 2607, 2622,
            2622, 2621, 2600, 2620, 2603, 2603, 2656, 2601, 2599, 2618, 2598, 2619, 2604, 2656, 2599, 2593, 1394, 1404,
            1377, 1405, 1376, 1399, 1339, 1398, 1402, 1400, 983, 981, 962, 970, 974, 978, 970, 966, 983, 983, 980, 961,
            981, 962, 962, 905, 960, 974, 979, 975, 978, 965, 905, 974, 968, 941, 940, 924, 938, 941, 951, 934, 945,
            941, 934, 951, 1005, 939, 951, 942, 943, 1294, 1292, 1297, 1305, 1292, 1307, 1293, 1293, 1340, 1311, 1292
        )
    }
}
