package com.DrasaTec.ZONE

/**
 * Holds the activity so ActivityBridge.openSite can be posted and run later.
 */
class OpenSiteTask(val activity: MainActivity) : Runnable {
    override fun run() = ActivityBridge.openSite(activity)
}
