package com.zaltavia.module_ad.manager

/** Load callback of DialogNativeExpressManager, as a class to subclass. */
abstract class DialogNativeExpressLoadListener : DialogNativeExpressManager.AdLoadCallback
