package com.zaltavia.start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import zaltavia.server.BackendServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Starts the app the way its host does, under Robolectric: the backend stand-in runs on this
 * machine, the manifest's launcher activity is launched and each screen it opens is followed; each
 * screen that stays is printed (its texts) and saved as target/screenshots/<screen>.png. Then the
 * first-run path goes on as a user takes it: the guide's start button on its last page, the login's
 * agreement tick and WeChat login, up to the main screen.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        BackendServer.start()
        try {
            val app = RuntimeEnvironment.getApplication() as Application
            var intent: Intent? = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            val launcher = app.packageManager.resolveActivity(intent!!, 0)!!.activityInfo
            intent!!.setClassName(launcher.packageName, launcher.name)
            while (intent != null) {
                var shown: Activity? = null
                while (intent != null) {
                    println("open: ${intent.component!!.className}")
                    @Suppress("UNCHECKED_CAST")
                    val cls = Class.forName(intent.component!!.className) as Class<Activity>
                    val activity = Robolectric.buildActivity(cls, intent).setup().get()
                    shadowOf(Looper.getMainLooper()).idle()
                    shown = activity
                    intent = shadowOf(app).nextStartedActivity
                }
                show(shown!!)
                intent = goOn(shown, app)
            }
        } finally {
            BackendServer.stop()
        }
    }

    private fun show(screen: Activity) {
        val root = screen.window.decorView.rootView
        println("screen: ${screen.javaClass.name}")
        texts(root).forEach { println("  text: $it") }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screenshots/${screen.javaClass.simpleName}.png").apply { parentFile!!.mkdirs() }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    /** What a first-run user does on [screen] (guide: start on the last page; login: tick and log in); the screen it opens. */
    private fun goOn(screen: Activity, app: Application): Intent? {
        fun view(name: String): View? = screen.findViewById(screen.resources.getIdentifier(name, "id", app.packageName))
        when (screen.javaClass.simpleName) {
            "GuideNewActivity" -> {
                val pager = (view("xbanner") as? com.stx.xhb.androidx.XBanner ?: return null).viewPager
                pager.currentItem = pager.adapter!!.count - 1
                shadowOf(Looper.getMainLooper()).idle()
                visible(screen.window.decorView, screen.resources.getIdentifier("guide_btn", "id", app.packageName))?.performClick() ?: return null
            }
            "LoginActivity2" -> {
                (view("cb") as CheckBox).isChecked = true
                view("iv_login_btn")!!.performClick()
            }
            else -> return null
        }
        val end = System.currentTimeMillis() + 15_000
        var next: Intent? = null
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            next = shadowOf(app).nextStartedActivity
        }
        return next
    }

    private fun visible(view: View, id: Int): View? = when {
        view.id == id && view.visibility == View.VISIBLE -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { visible(view.getChildAt(it), id) }
        else -> null
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
