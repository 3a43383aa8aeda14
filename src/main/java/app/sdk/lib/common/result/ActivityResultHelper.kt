package app.sdk.lib.common.result

/**
 * Keys of the task screens' activity-result channel (com.yj.zbsdk.core.base.BaseActivity hands
 * every onActivityResult to the callbacks registered under it). The screens use several names
 * for the one channel.
 */
object ActivityResultHelper {
    const val ON_ACTIVITY_RESULT = "ON_ACTIVITY_RESULT"
    const val ACTIVITY_RESULT = ON_ACTIVITY_RESULT
    const val RESULT_KEY = ON_ACTIVITY_RESULT
    const val IMAGE_RESULT = ON_ACTIVITY_RESULT
    const val PICK_IMAGE = ON_ACTIVITY_RESULT
}
