package com.yj.zbsdk.module.presenter

import android.app.Activity

/** Presenter of the task home lists; holds the screen it serves. */
class ZB_TaskPresenter(val activity: Activity)
