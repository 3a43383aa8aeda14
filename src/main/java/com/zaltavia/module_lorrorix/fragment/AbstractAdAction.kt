package com.zaltavia.module_lorrorix.fragment

/** What a screen does around a video ad that [SdkManager] plays: on reward and once it closed. */
abstract class AbstractAdAction {
    open fun onADReward(isReward: Boolean, transId: String, isSpecial: Boolean) {}
    open fun onCloseComplete() {}
}
