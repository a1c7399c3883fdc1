package com.DrasaTec.ZONE

import android.content.DialogInterface
import android.webkit.JsPromptResult

/**
 * A cancelled prompt returns null to the page script instead of any text.
 */
class MainActivityOnCreate3Lambda3(val result: JsPromptResult) : DialogInterface.OnClickListener {
    override fun onClick(d: DialogInterface, w: Int) = result.cancel()
}
