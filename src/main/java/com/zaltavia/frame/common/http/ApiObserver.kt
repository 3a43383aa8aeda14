package com.zaltavia.frame.common.http

import com.zaltavia.frame.common.observer.BaseObserver

/**
 * Request observer used by the recharge screens; it handles errors as [BaseObserver] does.
 */
abstract class ApiObserver<T> : BaseObserver<T>()
