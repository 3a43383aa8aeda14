package com.zaltavia.module.guide.entity

/**
 * 引导页的一页：图片，最后一页显示开始按钮
 */
class GuideNewEntity(val imageRes: Int, val isShowButton: Boolean)
