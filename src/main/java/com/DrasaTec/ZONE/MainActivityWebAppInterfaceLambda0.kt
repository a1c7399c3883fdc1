package com.DrasaTec.ZONE

/**
 * Holds the interface object so TaskBridge.runInterfaceTask can be posted and run later.
 */
class MainActivityWebAppInterfaceLambda0(val wai: MainActivity.WebAppInterface) : Runnable {
    override fun run() = TaskBridge.runInterfaceTask(wai)
}
