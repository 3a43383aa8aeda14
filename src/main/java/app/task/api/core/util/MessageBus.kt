package app.task.api.core.util

import app.util.EventBus

/** Posting on the task SDK's event bus under the name some screens use ([EventBus]). */
object MessageBus {
    @JvmStatic
    fun getInstance(): EventBus = EventBus.getInstance()
}
