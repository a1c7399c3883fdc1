/*
 * Wraps MessageBridge.deliver(activity, text) in a Runnable so it can be posted and run later.
 */
package com.DrasaTec.ZONE

class ShowMessageTask(val activity: MainActivity, val text: String) : Runnable {
    override fun run() = MessageBridge.deliver(activity, text)
}
