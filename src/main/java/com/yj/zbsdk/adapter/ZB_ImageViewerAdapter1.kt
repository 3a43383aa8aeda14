package com.yj.zbsdk.adapter

/** The second image viewer's pages: the same as [ZB_ImageViewerAdapter]. */
typealias ZB_ImageViewerAdapter1 = ZB_ImageViewerAdapter
