package com.zaltavia.module.guide.entity

/**
 * 引导页（旧）的一页：标题、描述、图片，最后一页显示开始按钮
 */
class GuideEntity(val title: String, val describe: String, val imageRes: Int, val isShowButton: Boolean)
