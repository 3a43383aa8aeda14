package app.util

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * The task SDK's own key-based event bus (not greenrobot's): screens `observe` / `subscribe` a
 * key with a listener and `bind` the subscription to their lifecycle (it ends when the owner is
 * destroyed); `post` / `put` hands a value to every listener of the key, on the main thread.
 * The second argument of observe/subscribe is a value of the event's type, which fixes T.
 */
class EventBus private constructor() {

    fun interface EventListener<T> {
        fun invoke(data: T)
    }

    /** Another name the screens use for [EventListener]. */
    fun interface Callback<T> : EventListener<T>

    inner class Subscription internal constructor(private val key: String, private val listener: EventListener<Any?>) {

        /** Ends this subscription when [owner] is destroyed. */
        fun bind(owner: LifecycleOwner): Subscription {
            owner.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.lifecycle.removeObserver(this)
                        unsubscribe()
                    }
                }
            })
            return this
        }

        fun bindLifecycle(owner: LifecycleOwner): Subscription = bind(owner)

        fun bindTo(owner: LifecycleOwner): Subscription = bind(owner)

        fun unsubscribe() {
            synchronized(listeners) { listeners[key]?.remove(listener) }
        }
    }

    private val listeners = HashMap<String, MutableList<EventListener<Any?>>>()
    private val main = Handler(Looper.getMainLooper())

    @Suppress("UNCHECKED_CAST")
    fun <T> observe(key: String, type: T, listener: EventListener<T>): Subscription {
        val l = listener as EventListener<Any?>
        synchronized(listeners) { listeners.getOrPut(key) { ArrayList() }.add(l) }
        return Subscription(key, l)
    }

    fun <T> subscribe(key: String, type: T, listener: EventListener<T>): Subscription = observe(key, type, listener)

    fun post(key: String, value: Any?) {
        val targets = synchronized(listeners) { listeners[key]?.toList() } ?: return
        val deliver = Runnable { targets.forEach { it.invoke(value) } }
        if (Looper.myLooper() == Looper.getMainLooper()) deliver.run() else main.post(deliver)
    }

    fun put(key: String, value: Any?) = post(key, value)

    companion object {
        private val instance = EventBus()

        @JvmStatic
        fun getDefault(): EventBus = instance

        @JvmStatic
        fun getInstance(): EventBus = instance

        @JvmStatic
        fun get(): EventBus = instance
    }
}
