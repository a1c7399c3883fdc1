package com.DrasaTec.ZONE

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Handler
import java.io.File

/**
 * The tasks that RestartTask, RetryTask and DownloadWatchTask run: the restart, the offline page's
 * Retry and the watch over a download.
 */
object TaskBridge {
    // How long the download watch sleeps between two status queries, in milliseconds.
    private const val POLL_MILLIS = 500L

    @JvmStatic
    fun restartSite(activity: MainActivity) {
        ApiCallHelper.clearCache(activity.webView, true)
        ApiCallHelper2.clearHistory(activity.webView)
        ActivityBridge.openSite(activity)
    }

    @JvmStatic
    fun retry(webAppInterface: MainActivity.WebAppInterface) = ActivityBridge.openSite(webAppInterface.activity)

    // Polls the download until it succeeds or fails; a download that is gone counts as failed.
    @JvmStatic
    fun trackDownload(manager: DownloadManager, query: DownloadManager.Query, activity: MainActivity, fileName: String) {
        val handler = Handler(ViewCallDispatcher.mainLooper())
        while (ApiCallHelper.isDownloading(activity)) {
            ViewCallDispatcher.sleepMillis(POLL_MILLIS)
            val cursor = SafeCalls.query(manager, query) ?: continue
            val status = if (ApiCallHelper2.moveToFirst(cursor)) {
                ApiCallHelper.getIntColumn(cursor, ApiCallHelper2.getColumnIndex(cursor, DownloadManager.COLUMN_STATUS))
            } else {
                DownloadManager.STATUS_FAILED
            }
            ApiCallHelper2.closeCursor(cursor)
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                activity.downloading = false
                ApiCallHelper.post(handler, ShowMessageTask(activity, ApiCallHelper.decodeString(codes, 0, 17, 2827)))
                openFile(activity, fileName)
            } else if (status == DownloadManager.STATUS_FAILED) {
                activity.downloading = false
                ApiCallHelper.post(handler, ShowMessageTask(activity, SafeCalls.decodeString(codes, 17, 15, 1326)))
            }
        }
    }

    // Opens the downloaded file in another app through the FileProvider.
    private fun openFile(activity: MainActivity, fileName: String) {
        val file = File(ApiCallHelper2.getExternalStorageDir(ApiCallHelper.downloadsDirectory()), fileName)
        val authority = ApiCallHelper2.getPackageName(activity) + StringDecoder.decodeString(codes, 32, 13, 553)
        val uri = ApiCallHelper2.getUriForFile(activity, authority, file)
        val intent = Intent(Intent.ACTION_VIEW)
        SafeCalls.setDataAndType(intent, uri, activity.contentResolver.getType(uri))
        ApiCallHelper.addFlags(intent, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            ViewCallDispatcher.startActivity(activity, intent)
        } catch (e: ActivityNotFoundException) {
            SafeCalls.printStackTrace(e)
        }
    }

    // Encoded string data, read through the decodeString helpers.
    private val codes = shortArrayOf(
        2895, 2916, 2940, 2917, 2919, 2916, 2922, 2927, 2859, 2920, 2916, 2918, 2939, 2919, 2926, 2943, 2926, 1386,
        1345, 1369, 1344, 1346, 1345, 1359, 1354, 1294, 1352, 1359, 1351, 1346, 1355, 1354, 519, 591, 576, 581,
        588, 601, 603, 582, 607, 576, 589, 588, 603
    )
}
