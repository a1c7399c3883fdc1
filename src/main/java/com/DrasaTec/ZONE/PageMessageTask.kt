package com.DrasaTec.ZONE

/**
 * Text comes before activity here, matching deliverFromPage, which is the reverse of ShowMessageTask.
 */
class PageMessageTask(val text: String, val activity: MainActivity) : Runnable {
    override fun run() = MessageBridge.deliverFromPage(text, activity)
}
