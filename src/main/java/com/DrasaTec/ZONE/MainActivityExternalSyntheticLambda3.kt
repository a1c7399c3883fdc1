package com.DrasaTec.ZONE

/**
 * Holds the activity so TaskBridge.runActivityTask can be posted and run later.
 */
class MainActivityExternalSyntheticLambda3(val activity: MainActivity) : Runnable {
    override fun run() = TaskBridge.runActivityTask(activity)
}
