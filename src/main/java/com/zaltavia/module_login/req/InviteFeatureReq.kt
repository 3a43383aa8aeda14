package com.zaltavia.module_login.req

/**
 * 绑定上级的设备特征：系统版本
 */
data class InviteFeatureReq(val version: String)
