/*
 * Returns the ConnectivityManager's default active network, or null when none is active; the
 * activeNetwork property needs API level 23.
 */
package com.DrasaTec.ZONE

import android.net.ConnectivityManager
import android.net.Network

object ConnectivityApi23 {
    @JvmStatic
    fun getActiveNetwork(connectivityManager: ConnectivityManager): Network? =
        connectivityManager.activeNetwork
}
