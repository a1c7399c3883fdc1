/*
 * Cancels the held JsPromptResult on any button click, so the prompt returns no entered text.
 */
package com.DrasaTec.ZONE

import android.content.DialogInterface
import android.webkit.JsPromptResult

class PromptCancelClickListener(val result: JsPromptResult) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = result.cancel()
}
