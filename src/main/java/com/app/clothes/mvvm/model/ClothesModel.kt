package com.app.clothes.mvvm.model

import android.app.Application
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.dto.RespDTO
import io.reactivex.Observable
import lib.core.frame.base.net.model.CommonWorkModel

/** Requests of the men's-clothes screens: the shared work requests plus the version check. */
class ClothesModel(application: Application) : CommonWorkModel(application) {

    /** The app's version-update info (cold request, answered on the main thread). */
    fun checkUpdateVersion(): Observable<RespDTO<UpdateVersionData>> = getUpdateVersion()
}
