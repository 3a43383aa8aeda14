// Stands in for the obfuscated name of org.greenrobot.eventbus.EventBus (greenrobot EventBus, served):
// f() is getDefault(), q(event) is post(event). Hands on to the served default bus.
package n.a.a

class c private constructor(private val bus: org.greenrobot.eventbus.EventBus) {

    fun q(event: Any?) {
        bus.post(event)
    }

    companion object {
        private val DEFAULT = c(org.greenrobot.eventbus.EventBus.getDefault())

        @JvmStatic
        fun f(): c = DEFAULT
    }
}
