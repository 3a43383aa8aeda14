package com.zaltavia.module_ad.manager

/** A result callback to subclass with only the hooks a caller needs. */
abstract class TTExpressAdCallbackAdapter : DialogNativeExpressManager.ExpressAdCallback
