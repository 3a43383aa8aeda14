package core.app.base.common.router

import com.zaltavia.frame.common.router.RouteNavigator

/**
 * The route helper some screens use by this name: it opens a route exactly as
 * [RouteNavigator] does (the path alone, or the path with one extra passed on as "obj").
 */
object RouterUtils {

    @JvmStatic
    fun navigate(path: String) = RouteNavigator.navigate(path)

    @JvmStatic
    fun navigate(path: String, extra: Any?) = RouteNavigator.navigate(path, extra)

    @JvmStatic
    fun navigation(path: String) = RouteNavigator.navigate(path)

    @JvmStatic
    fun navigationWithData(path: String, data: Any?) = RouteNavigator.navigate(path, data)

    @JvmStatic
    fun navigateWithIndex(path: String, index: Int) = RouteNavigator.navigate(path, index)
}
