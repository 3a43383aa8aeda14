package com.zaltavia.module_ad.manager

/** A load callback to subclass with only the hooks a caller needs. */
abstract class AdLoadListenerAdapter : DialogNativeExpressManager.AdLoadCallback
