/*
 * Implements the double-card award dialog's OnClick with an empty acquire handler.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog1

class DoubleCardClickListener : OperationDoubleCardAwardDialog1.OnClick {
  override fun acquire() {
  }
}
