package zb.sdk.internal.lib.util

import app.util.EventBus

/** The task SDK's event bus under another name: addListener = [EventBus.observe]. */
class EventHub private constructor() {

    fun <T> addListener(key: String, type: T, listener: EventBus.EventListener<T>): EventBus.Subscription =
        EventBus.getInstance().observe(key, type, listener)

    companion object {
        private val instance = EventHub()

        @JvmStatic
        fun getInstance(): EventHub = instance
    }
}
