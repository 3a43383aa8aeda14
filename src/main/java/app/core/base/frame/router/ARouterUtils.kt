package app.core.base.frame.router

import com.zaltavia.frame.common.router.RouteNavigator

/**
 * The route helper some screens use by this name: start(path, extra) opens a route exactly as
 * [RouteNavigator] does, with the extra passed on as "obj".
 */
object ARouterUtils {

    @JvmStatic
    fun start(path: String, extra: Any?) = RouteNavigator.navigate(path, extra)
}
