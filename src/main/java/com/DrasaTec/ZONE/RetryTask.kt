package com.DrasaTec.ZONE

/**
 * Holds the interface object so TaskBridge.retry can be posted and run later.
 */
class RetryTask(val webAppInterface: MainActivity.WebAppInterface) : Runnable {
    override fun run() = TaskBridge.retry(webAppInterface)
}
