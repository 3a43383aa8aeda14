package app.task.api

/**
 * Hears how registering the host's user with the task platform ended
 * ([ZbSdk.loadUserInfoWithCallback]): a failure hands on only its message.
 */
interface ZbUserInfoCallback : ZbSdk.UserInfoCallback {
    fun onError(errMsg: String?)

    override fun onFail(errCode: Int, errMsg: String?) = onError(errMsg)
}
