package com.DrasaTec.ZONE

/**
 * Runs once the loading page has been up for its delay: the main site when online, else the
 * offline page.
 */
object ActivityBridge {
    @JvmStatic
    fun openSite(activity: MainActivity) {
        if (ApiCallHelper.canReachNetwork(activity)) {
            ApiCallHelper2.openMainSite(activity)
        } else {
            SafeCalls.showErrorPage(activity)
        }
    }
}
