package com.zaltavia.frame.common.mvp

/** A presenter of the view [V]. */
interface IPresenter<V : IView>
