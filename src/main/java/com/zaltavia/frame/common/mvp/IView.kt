package com.zaltavia.frame.common.mvp

/** A view a presenter drives. */
interface IView
