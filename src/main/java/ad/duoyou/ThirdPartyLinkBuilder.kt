/*
 * Builds one URL string for a web page, carrying the user id, device id, a per-app seed, a seconds
 * timestamp and an MD5-based signature. The object holds no state. Each call reads the current app
 * id from ConfigManager, picks a seed and key string-resource pair for that id, and builds both
 * the signed text and the URL from a single clock reading. Every branch runs the same steps and
 * differs only in which resource pair it reads. Ids without a branch of their own fall through to
 * the zqb pair.
 */
package ad.duoyou

import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_common.R
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.coder.MD5Coder

/**
 * Has no fields. The result depends only on ConfigManager, TokenManager, DeviceIdUtils, the clock
 * and the string resources at the moment of the call, so two calls a second apart can return
 * different URLs.
 */
object ThirdPartyLinkBuilder {
    /**
     * Builds the signed third-party page URL, using the seed and key resources of the current app.
     * The time parameter is in seconds (the last three millisecond digits are dropped).
     */
    fun buildThirdPartyUrl(): String {
        // The app id is read once per call and compared by value with each SystemEnum id in turn,
        // and the first equal branch returns. A change to ConfigManager.appId therefore only takes
        // effect on the next call.
        val app = ConfigManager.appId
        // CAIPU reads the cp_zb resources, so a resource prefix does not always match the enum
        // name. To trace which pair an app uses, read the R.string ids inside the branch, not the
        // condition.
        if (app == SystemEnum.CAIPU.id) {
            // The clock is read once, and the same time string goes into both the signed text and
            // the URL, so the two always carry the same time.
            val mTime = System.currentTimeMillis().toString()
            // Dropping the last three characters of the decimal millisecond string divides by 1000
            // and discards the remainder. For example, 1234567890123 becomes "1234567890". The
            // string needs at least three characters or substring throws, and clock values have
            // far more.
            val time = mTime.substring(0, mTime.length - 3)
            // This device id feeds only the signed text; the URL gets its own call to getDeviceId
            // on the return line.
            val deviceId = DeviceIdUtils.getDeviceId()
            val seed = ResUtils.getString(R.string.cp_zb_seed)
            // The signed text lists dev_code, dev_type, seed, time and uid in that fixed order and
            // then appends key. The key appears only here and never in the URL. Kotlin's
            // uppercase() ignores the device locale, so the sign value's letters come out
            // capitalised the same way on every device.
            val sign =
                MD5Coder.encode("dev_code=" + deviceId + "&dev_type=1&seed=" + seed + "&time=" + time + "&uid=" + TokenManager.getUseID() + "&key=" + ResUtils.getString(R.string.cp_zb_key)).uppercase()
            // The URL puts uid first and leaves out key, so its parameter order differs from the
            // signed order. The uid, device id and seed are fetched again here rather than taken
            // from the locals above. All values are joined as they are, with no URL encoding.
            return "http://web.partner.example/index.html#/thirdparty?uid=" + TokenManager.getUseID() + "&dev_code=" + DeviceIdUtils.getDeviceId() + "&dev_type=1&seed=" + ResUtils.getString(
                R.string.cp_zb_seed
            ) + "&time=" + time + "&sign=" + sign
        } else if (app == SystemEnum.KKZ.id || app == SystemEnum.KKZ47.id) {
            val mTime = System.currentTimeMillis().toString()
            val time = mTime.substring(0, mTime.length - 3)
            val deviceId = DeviceIdUtils.getDeviceId()
            val seed = ResUtils.getString(R.string.kkz_zb_seed)
            val sign =
                MD5Coder.encode("dev_code=" + deviceId + "&dev_type=1&seed=" + seed + "&time=" + time + "&uid=" + TokenManager.getUseID() + "&key=" + ResUtils.getString(R.string.kkz_zb_key)).uppercase()
            return "http://web.partner.example/index.html#/thirdparty?uid=" + TokenManager.getUseID() + "&dev_code=" + DeviceIdUtils.getDeviceId() + "&dev_type=1&seed=" + ResUtils.getString(
                R.string.kkz_zb_seed
            ) + "&time=" + time + "&sign=" + sign
        } else if (app == SystemEnum.YWZ.id) {
            val mTime = System.currentTimeMillis().toString()
            val time = mTime.substring(0, mTime.length - 3)
            val deviceId = DeviceIdUtils.getDeviceId()
            val seed = ResUtils.getString(R.string.ywz_zb_seed)
            val sign =
                MD5Coder.encode("dev_code=" + deviceId + "&dev_type=1&seed=" + seed + "&time=" + time + "&uid=" + TokenManager.getUseID() + "&key=" + ResUtils.getString(R.string.ywz_zb_key)).uppercase()
            return "http://web.partner.example/index.html#/thirdparty?uid=" + TokenManager.getUseID() + "&dev_code=" + DeviceIdUtils.getDeviceId() + "&dev_type=1&seed=" + ResUtils.getString(
                R.string.ywz_zb_seed
            ) + "&time=" + time + "&sign=" + sign
        } else if (app == SystemEnum.YYQ.id) {
            val mTime = System.currentTimeMillis().toString()
            val time = mTime.substring(0, mTime.length - 3)
            val deviceId = DeviceIdUtils.getDeviceId()
            val seed = ResUtils.getString(R.string.yyq_zb_seed)
            val sign =
                MD5Coder.encode("dev_code=" + deviceId + "&dev_type=1&seed=" + seed + "&time=" + time + "&uid=" + TokenManager.getUseID() + "&key=" + ResUtils.getString(R.string.yyq_zb_key)).uppercase()
            return "http://web.partner.example/index.html#/thirdparty?uid=" + TokenManager.getUseID() + "&dev_code=" + DeviceIdUtils.getDeviceId() + "&dev_type=1&seed=" + ResUtils.getString(
                R.string.yyq_zb_seed
            ) + "&time=" + time + "&sign=" + sign
        } else if (app == SystemEnum.YK.id) {
            val mTime = System.currentTimeMillis().toString()
            val time = mTime.substring(0, mTime.length - 3)
            val deviceId = DeviceIdUtils.getDeviceId()
            val seed = ResUtils.getString(R.string.yk_zb_seed)
            val sign =
                MD5Coder.encode("dev_code=" + deviceId + "&dev_type=1&seed=" + seed + "&time=" + time + "&uid=" + TokenManager.getUseID() + "&key=" + ResUtils.getString(R.string.yk_zb_key)).uppercase()
            return "http://web.partner.example/index.html#/thirdparty?uid=" + TokenManager.getUseID() + "&dev_code=" + DeviceIdUtils.getDeviceId() + "&dev_type=1&seed=" + ResUtils.getString(
                R.string.yk_zb_seed
            ) + "&time=" + time + "&sign=" + sign
        } else if (app == SystemEnum.YZ.id) {
            val mTime = System.currentTimeMillis().toString()
            val time = mTime.substring(0, mTime.length - 3)
            val deviceId = DeviceIdUtils.getDeviceId()
            val seed = ResUtils.getString(R.string.yz_zb_seed)
            val sign =
                MD5Coder.encode("dev_code=" + deviceId + "&dev_type=1&seed=" + seed + "&time=" + time + "&uid=" + TokenManager.getUseID() + "&key=" + ResUtils.getString(R.string.yz_zb_key)).uppercase()
            return "http://web.partner.example/index.html#/thirdparty?uid=" + TokenManager.getUseID() + "&dev_code=" + DeviceIdUtils.getDeviceId() + "&dev_type=1&seed=" + ResUtils.getString(
                R.string.yz_zb_seed
            ) + "&time=" + time + "&sign=" + sign
        } else if (app == SystemEnum.ZQB.id || app == SystemEnum.HBKD2.id || app == SystemEnum.LSDD.id || app == SystemEnum.PIA1.id || app == SystemEnum.LDL.id || app == SystemEnum.PIA2.id || app == SystemEnum.PIA3.id
        ) {
            val mTime = System.currentTimeMillis().toString()
            val time = mTime.substring(0, mTime.length - 3)
            val deviceId = DeviceIdUtils.getDeviceId()
            val seed = ResUtils.getString(R.string.zqb_zb_seed)
            val sign =
                MD5Coder.encode("dev_code=" + deviceId + "&dev_type=1&seed=" + seed + "&time=" + time + "&uid=" + TokenManager.getUseID() + "&key=" + ResUtils.getString(R.string.zqb_zb_key)).uppercase()
            return "http://web.partner.example/index.html#/thirdparty?uid=" + TokenManager.getUseID() + "&dev_code=" + DeviceIdUtils.getDeviceId() + "&dev_type=1&seed=" + ResUtils.getString(
                R.string.zqb_zb_seed
            ) + "&time=" + time + "&sign=" + sign
        } else if (app == SystemEnum.XZ.id) {
            val mTime = System.currentTimeMillis().toString()
            val time = mTime.substring(0, mTime.length - 3)
            val deviceId = DeviceIdUtils.getDeviceId()
            val seed = ResUtils.getString(R.string.xz_zb_seed)
            val sign =
                MD5Coder.encode("dev_code=" + deviceId + "&dev_type=1&seed=" + seed + "&time=" + time + "&uid=" + TokenManager.getUseID() + "&key=" + ResUtils.getString(R.string.xz_zb_key)).uppercase()
            return "http://web.partner.example/index.html#/thirdparty?uid=" + TokenManager.getUseID() + "&dev_code=" + DeviceIdUtils.getDeviceId() + "&dev_type=1&seed=" + ResUtils.getString(
                R.string.xz_zb_seed
            ) + "&time=" + time + "&sign=" + sign
        } else if (app == SystemEnum.TJZ.id) {
            val mTime = System.currentTimeMillis().toString()
            val time = mTime.substring(0, mTime.length - 3)
            val deviceId = DeviceIdUtils.getDeviceId()
            val seed = ResUtils.getString(R.string.tjz_zb_seed)
            val sign =
                MD5Coder.encode("dev_code=" + deviceId + "&dev_type=1&seed=" + seed + "&time=" + time + "&uid=" + TokenManager.getUseID() + "&key=" + ResUtils.getString(R.string.tjz_zb_key)).uppercase()
            return "http://web.partner.example/index.html#/thirdparty?uid=" + TokenManager.getUseID() + "&dev_code=" + DeviceIdUtils.getDeviceId() + "&dev_type=1&seed=" + ResUtils.getString(
                R.string.tjz_zb_seed
            ) + "&time=" + time + "&sign=" + sign
        } else if (app == SystemEnum.ZZB.id) {
            val mTime = System.currentTimeMillis().toString()
            val time = mTime.substring(0, mTime.length - 3)
            val deviceId = DeviceIdUtils.getDeviceId()
            val seed = ResUtils.getString(R.string.zzb_zb_seed)
            val sign =
                MD5Coder.encode("dev_code=" + deviceId + "&dev_type=1&seed=" + seed + "&time=" + time + "&uid=" + TokenManager.getUseID() + "&key=" + ResUtils.getString(R.string.zzb_zb_key)).uppercase()
            return "http://web.partner.example/index.html#/thirdparty?uid=" + TokenManager.getUseID() + "&dev_code=" + DeviceIdUtils.getDeviceId() + "&dev_type=1&seed=" + ResUtils.getString(
                R.string.zzb_zb_seed
            ) + "&time=" + time + "&sign=" + sign
        } else if (app == SystemEnum.YW.id) {
            val mTime = System.currentTimeMillis().toString()
            val time = mTime.substring(0, mTime.length - 3)
            val deviceId = DeviceIdUtils.getDeviceId()
            val seed = ResUtils.getString(R.string.yw_zb_seed)
            val sign =
                MD5Coder.encode("dev_code=" + deviceId + "&dev_type=1&seed=" + seed + "&time=" + time + "&uid=" + TokenManager.getUseID() + "&key=" + ResUtils.getString(R.string.yw_zb_key)).uppercase()
            return "http://web.partner.example/index.html#/thirdparty?uid=" + TokenManager.getUseID() + "&dev_code=" + DeviceIdUtils.getDeviceId() + "&dev_type=1&seed=" + ResUtils.getString(
                R.string.yw_zb_seed
            ) + "&time=" + time + "&sign=" + sign
        } else if (app == SystemEnum.YXJL.id) {
            val mTime = System.currentTimeMillis().toString()
            val time = mTime.substring(0, mTime.length - 3)
            val deviceId = DeviceIdUtils.getDeviceId()
            val seed = ResUtils.getString(R.string.yxjl_zb_seed)
            val sign =
                MD5Coder.encode("dev_code=" + deviceId + "&dev_type=1&seed=" + seed + "&time=" + time + "&uid=" + TokenManager.getUseID() + "&key=" + ResUtils.getString(R.string.yxjl_zb_key)).uppercase()
            return "http://web.partner.example/index.html#/thirdparty?uid=" + TokenManager.getUseID() + "&dev_code=" + DeviceIdUtils.getDeviceId() + "&dev_type=1&seed=" + ResUtils.getString(
                R.string.yxjl_zb_seed
            ) + "&time=" + time + "&sign=" + sign
        } else if (app == SystemEnum.HBKD.id) {
            val mTime = System.currentTimeMillis().toString()
            val time = mTime.substring(0, mTime.length - 3)
            val deviceId = DeviceIdUtils.getDeviceId()
            val seed = ResUtils.getString(R.string.hbkd_zb_seed)
            val sign =
                MD5Coder.encode("dev_code=" + deviceId + "&dev_type=1&seed=" + seed + "&time=" + time + "&uid=" + TokenManager.getUseID() + "&key=" + ResUtils.getString(R.string.hbkd_zb_key)).uppercase()
            return "http://web.partner.example/index.html#/thirdparty?uid=" + TokenManager.getUseID() + "&dev_code=" + DeviceIdUtils.getDeviceId() + "&dev_type=1&seed=" + ResUtils.getString(
                R.string.hbkd_zb_seed
            ) + "&time=" + time + "&sign=" + sign
        } else if (app == SystemEnum.ZQK.id) {
            val mTime = System.currentTimeMillis().toString()
            val time = mTime.substring(0, mTime.length - 3)
            val deviceId = DeviceIdUtils.getDeviceId()
            val seed = ResUtils.getString(R.string.zqk_zb_seed)
            val sign =
                MD5Coder.encode("dev_code=" + deviceId + "&dev_type=1&seed=" + seed + "&time=" + time + "&uid=" + TokenManager.getUseID() + "&key=" + ResUtils.getString(R.string.zqk_zb_key)).uppercase()
            return "http://web.partner.example/index.html#/thirdparty?uid=" + TokenManager.getUseID() + "&dev_code=" + DeviceIdUtils.getDeviceId() + "&dev_type=1&seed=" + ResUtils.getString(
                R.string.zqk_zb_seed
            ) + "&time=" + time + "&sign=" + sign
        } else if (app == SystemEnum.YXJL2.id) {
            val mTime = System.currentTimeMillis().toString()
            val time = mTime.substring(0, mTime.length - 3)
            val deviceId = DeviceIdUtils.getDeviceId()
            val seed = ResUtils.getString(R.string.zqb_zb_seed)
            val sign =
                MD5Coder.encode("dev_code=" + deviceId + "&dev_type=1&seed=" + seed + "&time=" + time + "&uid=" + TokenManager.getUseID() + "&key=" + ResUtils.getString(R.string.zqb_zb_key)).uppercase()
            return "http://web.partner.example/index.html#/thirdparty?uid=" + TokenManager.getUseID() + "&dev_code=" + DeviceIdUtils.getDeviceId() + "&dev_type=1&seed=" + ResUtils.getString(
                R.string.zqb_zb_seed
            ) + "&time=" + time + "&sign=" + sign
        } else {
            // Same clock read and truncation as the other branches, so the default path gives the
            // same seconds value for the same instant.
            val mTime = System.currentTimeMillis().toString()
            val time = mTime.substring(0, mTime.length - 3)
            val deviceId = DeviceIdUtils.getDeviceId()
            val seed = ResUtils.getString(R.string.zqb_zb_seed)
            val sign =
                MD5Coder.encode("dev_code=" + deviceId + "&dev_type=1&seed=" + seed + "&time=" + time + "&uid=" + TokenManager.getUseID() + "&key=" + ResUtils.getString(R.string.zqb_zb_key)).uppercase()
            // The URL has the same shape as every other branch, so a branch's output is only told
            // apart by its seed and sign values.
            return "http://web.partner.example/index.html#/thirdparty?uid=" + TokenManager.getUseID() + "&dev_code=" + DeviceIdUtils.getDeviceId() + "&dev_type=1&seed=" + ResUtils.getString(
                R.string.zqb_zb_seed
            ) + "&time=" + time + "&sign=" + sign
        }
    }
}
