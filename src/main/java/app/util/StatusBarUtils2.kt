/*
 * Makes the status bar transparent with content drawn under it, then switches its icons between
 * dark and light. setTranslucentStatus does the layout work and always ends by calling
 * setStatusBarDark. From Android M that method uses the platform light-status-bar flag; on older
 * versions it uses vendor-specific reflection chosen by device brand. Reflection failures are
 * printed and otherwise ignored, leaving the bar as it was.
 */
package app.util

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

/**
 * 设置状态栏颜色的工具类
 *
 */
object StatusBarUtils2 {
    /**
     * 设置状态栏
     * @param activity
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @SuppressLint("PrivateApi")
    fun setTranslucentStatus(activity: Activity, isDark: Boolean = false) {
        val window = activity.window
        window.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop, the translucent flag set just above is cleared again and replaced by
            // a fully transparent bar color. That color needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS to
            // take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.getDecorView()
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            window.addFlags(
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            )
            window.statusBarColor = Color.TRANSPARENT
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // From N, a private DecorView field holding a semi-transparent status bar color is
                // set to transparent through reflection. If the class or field is not present, the
                // exception is printed and the step is skipped.
                val decorViewClazz =
                    Class.forName("com.android.internal.policy.DecorView")
                val field =
                    decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor")
                field.isAccessible = true
                field.setInt(window.decorView, Color.TRANSPARENT) //改为透明
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
        setStatusBarDark(activity, isDark)
    }

    fun setStatusBarDark(activity: Activity, isDark: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = activity.window.decorView
            // These assignments replace the whole systemUiVisibility value, so the LAYOUT_STABLE
            // flag set by setTranslucentStatus is not kept here.
            if (isDark) {
                //实现状态栏图标和文字颜色为暗色
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        } else {
            // Brand names are compared exactly and case-sensitively. Other brands get no
            // light-status-bar flag, and isDark only adds LAYOUT_STABLE.
            when (Build.BRAND) {
                "Xiaomi" -> setMiuiDarkIcon(activity, isDark)
                "Meizu" -> setMeizuDarkIcon(activity, isDark)
                else -> {
                    val decorView = activity.window.decorView
                    if (isDark) {
                        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    } else {
                        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    }
                }
            }
        }
    }

    /**
     * 设置小米状态栏图标为深色
     * @param activity
     * @param dark  是否把状态栏字体及图标颜色设置为深色
     */
    @SuppressLint("PrivateApi")
    private fun setMiuiDarkIcon(activity: Activity, dark: Boolean) {
        val clazz: Class<*> = activity.window.javaClass
        try {
            val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
            // The flag value is read from a static field, so the object passed to getInt is
            // ignored.
            val darkModeFlag = field.getInt(layoutParams)
            val extraFlagField = clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            // setExtraFlags takes a value and a mask. Passing the flag as the mask, with either
            // the flag or 0 as the value, sets or clears only that bit.
            extraFlagField.invoke(activity.window, if (dark) darkModeFlag else 0, darkModeFlag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 设置魅族状态栏图标为深色 */
    private fun setMeizuDarkIcon(activity: Activity, dark: Boolean) {
        try {
            val lp = activity.window.attributes
            val darkFlag = lp.javaClass
                .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
            darkFlag.isAccessible = true
            val meizuFlags = lp.javaClass
                .getDeclaredField("meizuFlags")
            meizuFlags.isAccessible = true
            val oriValue = meizuFlags.getInt(lp)
            // Sets or clears the dark-icon bit while keeping the others. For example, flags 0b0100
            // with bit 0b0001 become 0b0101 for dark, and 0b0101 becomes 0b0100 for light.
            val newValue = if (dark) {
                oriValue or darkFlag.getInt(lp)
            } else {
                oriValue and darkFlag.getInt(lp).inv()
            }
            if (oriValue != newValue) {
                meizuFlags.setInt(lp, newValue)
            }
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (t: Throwable) {
            (t as java.lang.Throwable).printStackTrace()
        }
    }
}
