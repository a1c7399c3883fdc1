/*
 * On any button click, confirms the JsPromptResult with the EditText's text as it stands at click
 * time.
 */
package com.DrasaTec.ZONE

import android.content.DialogInterface
import android.webkit.JsPromptResult
import android.widget.EditText

class PromptConfirmClickListener(val result: JsPromptResult, val input: EditText) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = result.confirm(input.text.toString())
}
