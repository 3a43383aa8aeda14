package zzscratch

import android.app.Activity
import com.zaltavia.core.main.FreshApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ScreensScratch {
    @Test
    fun openEach() {
        BackendServer.start()
        FreshApp.apply()
        val out = StringBuilder()
        for (name in File("/tmp/lead/acts.txt").readLines().filter { it.isNotBlank() }) {
            try {
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildActivity(Class.forName(name) as Class<Activity>).setup()
                out.append("OK   $name\n")
            } catch (t: Throwable) {
                var c: Throwable = t
                while (c.cause != null && c.cause !== c) c = c.cause!!
                val at = c.stackTrace.firstOrNull { it.className.startsWith("com.zaltavia") || it.className.startsWith("com.yj") || it.className.startsWith("app.") }
                out.append("FAIL $name :: ${c.javaClass.simpleName}: ${c.message?.take(150)} @ $at\n")
            }
        }
        File("/tmp/lead/screens.txt").writeText(out.toString())
        BackendServer.stop()
    }
}
