/*
 * Implements the PPT answer dialog's jump callback with a body that does nothing.
 */
package com.zaltavia.module_mine.activity

import com.zaltavia.module_mine.dialog.PptAnswerDialog

class AnswerDdzPptJumpListener : PptAnswerDialog.JumpListener {
    override fun jump() {
    }
}
