package app.sdk.lib.common.result

/** Receives an activity result (an app.task.api.core.activity.result.ActivityResultData). */
fun interface ActivityResultCallback<T> {
    fun call(data: T)
}
