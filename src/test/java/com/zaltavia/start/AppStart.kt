package com.zaltavia.start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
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

/**
 * Starts the app the way its host does, under Robolectric: the backend stand-in runs on this
 * machine, the manifest's launcher activity is launched and each screen it opens is followed; the
 * screen that stays is printed (its texts) and saved as target/screenshots/<screen>.png.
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
            val screen = shown!!
            val root = screen.window.decorView.rootView
            println("screen: ${screen.javaClass.name}")
            texts(root).forEach { println("  text: $it") }
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/screenshots/${screen.javaClass.simpleName}.png").apply { parentFile!!.mkdirs() }
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${file.absolutePath}")
        } finally {
            BackendServer.stop()
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
