package com.zaltavia.frame.common.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.utils.Utils
import java.io.Serializable

/**
 * Opens screens. Route paths ("/moduleMine/IncomingDetailActivity") go through ARouter; the
 * class-based calls start the activity with a plain Intent. A value passed along travels under
 * the extra key "obj", which the opened screens read (getIntExtra("obj"), getStringExtra("obj"),
 * getSerializable("obj"), ...); several values travel together as one array.
 */
object RouteNavigator {

    /** The extra key every screen reads its argument from. */
    const val KEY_OBJ = "obj"

    // ---- route paths ----

    @JvmStatic
    fun navigate(path: String) {
        ARouter.getInstance().build(path).navigation()
    }

    @JvmStatic
    fun navigate(path: String, extra: Any?) {
        ARouter.getInstance().build(path).with(extraBundle(extra)).navigation()
    }

    @JvmStatic fun jump(path: String) = navigate(path)
    @JvmStatic fun open(path: String) = navigate(path)
    @JvmStatic fun start(path: String) = navigate(path)
    @JvmStatic fun route(path: String) = navigate(path)
    @JvmStatic fun toPath(path: String) = navigate(path)
    @JvmStatic fun navigatePathNo(path: String) = navigate(path)
    @JvmStatic fun navigation(path: String) = navigate(path)
    @JvmStatic fun navigateTo(path: String) = navigate(path)

    @JvmStatic fun navigation(path: String, extra: Any?) = navigate(path, extra)
    @JvmStatic fun navigateTo(path: String, extra: Any?) = navigate(path, extra)
    @JvmStatic fun navigatePath(path: String, extra: Any?) = navigate(path, extra)
    @JvmStatic fun navigateWith(path: String, extra: Any?) = navigate(path, extra)
    @JvmStatic fun navigateWithExtra(path: String, extra: Any?) = navigate(path, extra)
    @JvmStatic fun navigateWithUrl(path: String, url: String?) = navigate(path, url)
    @JvmStatic fun navigateWithParam(path: String, param: Any?) = navigate(path, param)
    @JvmStatic fun navigateWithString(path: String, value: String?) = navigate(path, value)
    @JvmStatic fun navigateWithType(path: String, type: Int) = navigate(path, type)
    @JvmStatic fun navigateWithIndex(path: String, index: Int) = navigate(path, index)
    @JvmStatic fun navigationWithIndex(path: String, index: Int) = navigate(path, index)
    @JvmStatic fun navigateWithCode(path: String, code: Int) = navigate(path, code)
    @JvmStatic fun navigateWithInt(path: String, value: Int) = navigate(path, value)
    @JvmStatic fun navigateWithFlag(path: String, flag: Int) = navigate(path, flag)
    @JvmStatic fun navigateWithId(path: String, id: Any?) = navigate(path, id)
    @JvmStatic fun <T> navigateWithData(path: String, data: T) = navigate(path, data)
    @JvmStatic fun openWithData(path: String, data: Any?) = navigate(path, data)
    @JvmStatic fun startWithUrl(path: String, url: String?) = navigate(path, url)
    @JvmStatic fun jumpWithUrl(path: String, url: String?) = navigate(path, url)

    /** The extras of [bundle] are passed to the opened screen as they are. */
    @JvmStatic
    fun navigateWithBundle(path: String, bundle: Bundle?) {
        ARouter.getInstance().build(path).with(bundle).navigation()
    }

    /** Opens the app's web screen on [url] with [title]. */
    @JvmStatic
    fun openWeb(context: Context?, title: String?, url: String?) {
        ARouter.getInstance().build(WEB_PATH)
            .withString("title", title)
            .withString("url", url)
            .navigation(context)
    }

    /** Runs [block], which opens screens through this navigator. */
    @JvmStatic
    fun reference(block: () -> Unit) {
        block()
    }

    // ---- activity classes ----

    /**
     * Starts [cls]. No extra is passed when [extras] is empty; one value goes under "obj" as it is,
     * several go together as an array under "obj".
     */
    @JvmStatic
    fun navigate(context: Context?, cls: Class<*>, vararg extras: Any?) {
        val extra: Any? = when (extras.size) {
            0 -> null
            1 -> extras[0]
            else -> arrayOf(*extras)
        }
        launch(context, cls, extra)
    }

    @JvmStatic
    fun startActivity(context: Context?, cls: Class<*>) = launch(context, cls, null)

    @JvmStatic
    fun startActivity(context: Context?, cls: Class<*>, extra: Any?) = launch(context, cls, extra)

    @JvmStatic
    fun startActivityWithData(context: Context?, cls: Class<*>, data: Any?) = launch(context, cls, data)

    @JvmStatic
    fun startActivityWithParam(context: Context?, cls: Class<*>, param: Any?) = launch(context, cls, param)

    @JvmStatic
    fun toActivity(context: Context?, cls: Class<*>) = launch(context, cls, null)

    @JvmStatic
    fun openActivity(context: Context?, cls: Class<*>) = launch(context, cls, null)

    /** Starts [cls] for a result; [context] must be an activity, which receives the result. */
    @JvmStatic
    fun startForResult(context: Context, cls: Class<*>, requestCode: Int) {
        val activity = context as Activity
        activity.startActivityForResult(Intent(activity, cls), requestCode)
    }

    private fun launch(context: Context?, cls: Class<*>, extra: Any?) {
        val from = context ?: Utils.getAppContext()
        val intent = Intent(from, cls)
        if (extra != null) {
            intent.putExtras(extraBundle(extra))
        }
        if (from !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        from.startActivity(intent)
    }

    /** [extra] under "obj", stored with the type it has; null gives an empty bundle. */
    private fun extraBundle(extra: Any?): Bundle {
        val bundle = Bundle()
        when (extra) {
            null -> Unit
            is Int -> bundle.putInt(KEY_OBJ, extra)
            is Long -> bundle.putLong(KEY_OBJ, extra)
            is Boolean -> bundle.putBoolean(KEY_OBJ, extra)
            is Float -> bundle.putFloat(KEY_OBJ, extra)
            is Double -> bundle.putDouble(KEY_OBJ, extra)
            is String -> bundle.putString(KEY_OBJ, extra)
            is Bundle -> bundle.putAll(extra)
            is Parcelable -> bundle.putParcelable(KEY_OBJ, extra)
            is Serializable -> bundle.putSerializable(KEY_OBJ, extra)
            is CharSequence -> bundle.putCharSequence(KEY_OBJ, extra)
            else -> throw IllegalArgumentException("extra of type ${extra.javaClass.name} cannot be passed in a Bundle")
        }
        return bundle
    }

    private const val WEB_PATH = "/moduleMine/WebViewActivity"
}
