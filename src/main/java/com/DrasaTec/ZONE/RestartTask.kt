package com.DrasaTec.ZONE

/**
 * Holds the activity so TaskBridge.restartSite can be posted and run later.
 */
class RestartTask(val activity: MainActivity) : Runnable {
    override fun run() = TaskBridge.restartSite(activity)
}
