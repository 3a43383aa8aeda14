// Stands in for RxPermissions (com.tbruyelle.rxpermissions2.RxPermissions, not served). No system dialog is shown:
// request(...) answers, on subscription, whether every permission asked for is granted to the app right now
// (the Context's real permission state); isGranted checks one.
package com.tbruyelle.rxpermissions2

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

class RxPermissions private constructor(private val contextSource: () -> Context?) {

    constructor(activity: FragmentActivity) : this({ activity })

    constructor(fragment: Fragment) : this({ fragment.context })

    fun isGranted(permission: String): Boolean {
        val context = contextSource() ?: return false
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /** A null name is never granted. */
    fun request(vararg permissions: String?): Observable<Boolean> {
        val asked = permissions.toList()
        return Observable.fromCallable { asked.all { it != null && isGranted(it) } }
    }
}
