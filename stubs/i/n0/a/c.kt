// Stands in for the obfuscated name of RxPermissions (com.tbruyelle.rxpermissions2.RxPermissions, not served):
// q(...) is request(...), j(permission) is isGranted(permission). Hands on to the RxPermissions stand-in.
package i.n0.a

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable

class c private constructor(private val permissions: RxPermissions) {

    constructor(activity: FragmentActivity) : this(RxPermissions(activity))

    constructor(fragment: Fragment) : this(RxPermissions(fragment))

    fun q(vararg names: String?): Observable<Boolean> = permissions.request(*names)

    fun j(permission: String): Boolean = permissions.isGranted(permission)
}
