/*
 * Holds the arguments for TaskBridge.trackDownload in a Runnable, so the call can be scheduled and
 * run later.
 */
package com.DrasaTec.ZONE

import android.app.DownloadManager

class DownloadWatchTask(
    val manager: DownloadManager,
    val query: DownloadManager.Query,
    val activity: MainActivity,
    val fileName: String
) : Runnable {
    override fun run() = TaskBridge.trackDownload(manager, query, activity, fileName)
}
