package app.core.tools.device

import android.content.Context
import com.google.gson.Gson
import com.ut.device.UTDevice
import com.zaltavia.frame.api.bean.DeviceIdDada
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.Utils

/** The device's identifiers (OAID, Android id, IMEI, UTDID) as the JSON the WeChat binding sends. */
object DeviceIdHelper {

    @JvmStatic
    fun getDeviceIdJson(context: Context?): String {
        val ctx = context ?: Utils.getAppContext()
        return Gson().toJson(
            DeviceIdDada(
                oaid = DeviceIdUtils.getOaid(),
                android_id = DeviceUtils.getAndroidId(ctx),
                imei = DeviceIdUtils.readImei(ctx),
                utdid = UTDevice.getUtdid(ctx)
            )
        )
    }
}
