package welfare.ad.dialog

import android.content.Context
import com.zaltavia.frame.common.router.RouteNavigator

/** Opens the login page for a user who is not signed in (the CPA task dialog's gate). */
object LoginRouter {

    @JvmStatic
    fun openLogin(context: Context) {
        RouteNavigator.navigate("/moduleLogin/main2")
    }
}
