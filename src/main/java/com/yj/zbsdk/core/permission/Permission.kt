package com.yj.zbsdk.core.permission

/** One runtime permission and whether the user granted it. */
class Permission(val name: String, val granted: Boolean)
