package com.DrasaTec.ZONE

/**
 * Holds the activity so ActivityBridge.runOnActivity can be posted and run later.
 */
class MainActivityExternalSyntheticLambda2(val activity: MainActivity) : Runnable {
    override fun run() = ActivityBridge.runOnActivity(activity)
}
