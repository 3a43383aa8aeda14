/*
 * Closes the scan loading dialog when a response arrives or the request fails, and ignores the
 * response body.
 */
package com.zaltavia.module_mine.activity

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.view.dialog.LoadingScanDialog

import com.zaltavia.frame.common.observer.BaseObserver

class LoadingObserver : BaseObserver<RespDTO<Any>>() {
    override fun onError(throwable: Throwable) {
        LoadingScanDialog.cancel()
    }

    override fun onNext(response: RespDTO<Any>) {
        LoadingScanDialog.cancel()
    }
}
