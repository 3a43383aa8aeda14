package lib.task.sdk.core.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.util.ActivityTracker
import app.util.AppContext
import com.yj.zbsdk.core.permission.Permission

/**
 * Runtime permissions for the task screens:
 * `PermissionHelper.getInstance().permission(A, B).onGranted(callback)` asks the user from the
 * current screen (unless all are already granted) and calls back once all are granted. The
 * task SDK's BaseActivity hands its permission results to [onRequestPermissionsResult].
 */
class PermissionHelper private constructor() {

    private var pending: Array<out String> = emptyArray()
    private var callback: PermissionCallback? = null

    fun permission(vararg permissions: String): PermissionHelper {
        pending = permissions
        return this
    }

    /** Requests the permissions given to [permission]; [granted] hears when all are granted. */
    fun onGranted(granted: PermissionCallback): PermissionHelper {
        val asked = pending
        if (asked.all { isGranted(it) }) {
            granted.onGranted(asked.map { Permission(it, true) })
            return this
        }
        val activity: Activity = ActivityTracker.getInstance().getCurrentActivity() ?: return this
        callback = granted
        ActivityCompat.requestPermissions(activity, asked, REQUEST_CODE)
        return this
    }

    companion object {
        const val REQUEST_CODE = 0x5a5b
        private val instance = PermissionHelper()

        @JvmStatic
        fun getInstance(): PermissionHelper = instance

        @JvmStatic
        fun isGranted(permission: String): Boolean =
            ContextCompat.checkSelfPermission(AppContext.get(), permission) == PackageManager.PERMISSION_GRANTED

        /** Result of a request this helper made; other request codes are ignored. */
        @JvmStatic
        fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            val cb = instance.callback ?: return
            instance.callback = null
            val result = permissions.mapIndexed { i, p -> Permission(p, grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED) }
            if (result.isNotEmpty() && result.all { it.granted }) cb.onGranted(result)
        }
    }
}
