package app.task.api

/**
 * The device report the task platform asks for with task requests ("system_info"); built by
 * TaskApiClient. getSystemInfo / postDeviceInfo are other names for the same report.
 */
class DataManager private constructor() {

    fun buildDeviceInfo(): String = TaskApiClient.getInstance().buildDeviceInfo()

    fun getSystemInfo(): String = buildDeviceInfo()

    val postDeviceInfo: String
        get() = buildDeviceInfo()

    companion object {
        private val instance = DataManager()

        @JvmStatic
        fun getInstance(): DataManager = instance
    }
}
