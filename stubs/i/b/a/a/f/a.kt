// Stands in for the obfuscated name of ARouter's launcher com.alibaba.android.arouter.launcher.ARouter (served):
// i() is getInstance(), c(path) is build(path); on the postcard t0(key, value) is withString and J() is navigation().
package i.b.a.a.f

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter

class a private constructor() {

    fun c(path: String): Card = Card(ARouter.getInstance().build(path))

    class Card internal constructor(private val postcard: Postcard) {
        fun t0(key: String?, value: String?): Card {
            postcard.withString(key, value)
            return this
        }

        fun J(): Any? = postcard.navigation()
    }

    companion object {
        private val INSTANCE = a()

        @JvmStatic
        fun i(): a = INSTANCE
    }
}
