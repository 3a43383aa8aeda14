package com.zaltavia.module_ad.manager

/** Result callback of DialogNativeExpressManager, as a class to subclass. */
abstract class DialogNativeExpressListener : DialogNativeExpressManager.ExpressAdCallback
