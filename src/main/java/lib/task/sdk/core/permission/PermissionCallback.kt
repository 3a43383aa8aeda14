package lib.task.sdk.core.permission

import com.yj.zbsdk.core.permission.Permission

/** Told when every requested permission is granted. */
interface PermissionCallback {
    fun onGranted(permissions: List<Permission>)
}
