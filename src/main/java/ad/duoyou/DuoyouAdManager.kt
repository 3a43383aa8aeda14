/*
 * Picks the Duoyou app id and secret for the running app by comparing ConfigManager.getAppId()
 * with SystemEnum ids and reading each value from a string resource. The pair is then either
 * handed to DyAdApi for initialization or returned one half at a time to callers. The same
 * id-to-resource table is written out three times, in getDuoyouAppId, getDuoyouAppSecret and
 * init2. A branch added or changed in one must be mirrored in the other two, or the getters and
 * the SDK init will disagree. Nothing is stored in the object: the app id is read afresh on every
 * call, and opening the game list goes through showAdList.
 */
package ad.duoyou

import com.zaltavia.frame.common.manager.ActivityManager
import app.channel.reader.core.ChannelHelper
import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_common.R
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.Utils

/**
 * A Kotlin object, so there is a single instance that both Instance and instance return; the
 * JvmName on Instance renames its Java getter to instanceValue, since both properties would
 * otherwise compile to a getter named getInstance.
 */
object DuoyouAdManager {

    /** The manager itself, as `DuoyouAdManager.Instance.getDuoyouAppId()` reaches it. */
    @get:JvmName("instanceValue")
    val Instance: DuoyouAdManager
        get() = this

    /** The manager itself, as `DuoyouAdManager.instance.getDuoyouAppId()` reaches it. */
    val instance: DuoyouAdManager
        get() = this

    /**
     * Returns the Duoyou app id for the current app. An id with no branch of its own falls through
     * to else and gets the zqb id; for example, an app whose id equals SystemEnum.YXJL2.getId()
     * gets zqb_duoyou_appid, and WIFIMMQ gets the sczh id.
     */
    fun getDuoyouAppId(): String {
        val duoyouAppId: String
        val duoyouAppSecret: String

        // Branches are tried top to bottom and the first whose id equals the subject wins; the
        // else branch is what lets the compiler treat both vals as definitely assigned on every
        // path.
        when (ConfigManager.getAppId()) {

            SystemEnum.CAIPU.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.cp_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.cp_duoyou_appsecret)
            }

            SystemEnum.KKZ.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.kkz_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.kkz_duoyou_appsecret)
            }

            SystemEnum.YWZ.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.ywz_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.ywz_duoyou_appsecret)
            }

            SystemEnum.YYQ.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.yyq_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.yyq_duoyou_appsecret)
            }

            SystemEnum.YK.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.yk_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.yk_duoyou_appsecret)
            }

            SystemEnum.YZ.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.yz_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.yz_duoyou_appsecret)
            }

            // Seven ids share the zqb pair; because PIA2 is in this list and matches here first,
            // it takes the zqb strings rather than the pia2 ones in the later branch.
            SystemEnum.ZQB.getId(),
            SystemEnum.HBKD2.getId(),
            SystemEnum.LSDD.getId(),
            SystemEnum.PIA1.getId(),
            SystemEnum.LDL.getId(),
            SystemEnum.PIA2.getId(),
            SystemEnum.PIA3.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.zqb_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.zqb_duoyou_appsecret)
            }

            SystemEnum.XZ.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.xz_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.xz_duoyou_appsecret)
            }

            SystemEnum.TJZ.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.tjz_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.tjz_duoyou_appsecret)
            }

            SystemEnum.ZZB.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.zzb_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.zzb_duoyou_appsecret)
            }

            SystemEnum.YW.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.yw_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.yw_duoyou_appsecret)
            }

            SystemEnum.YXJL.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.yxjl_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.yxjl_duoyou_appsecret)
            }

            SystemEnum.HBKD.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.hbkd_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.hbkd_duoyou_appsecret)
            }

            SystemEnum.ZQK.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.zqk_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.zqk_duoyou_appsecret)
            }

            // YXJL2 reuses the zqb resources instead of a pair of its own, so editing
            // zqb_duoyou_appid also changes the id YXJL2 gets.
            SystemEnum.YXJL2.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.zqb_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.zqb_duoyou_appsecret)
            }

            SystemEnum.KKZ47.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.kkz47_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.kkz47_duoyou_appsecret)
            }

            SystemEnum.WIFIJSGJ.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.wifijsgj_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.wifijsgj_duoyou_appsecret)
            }

            SystemEnum.JKZS.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.jkzs_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.jkzs_duoyou_appsecret)
            }

            SystemEnum.KXZH.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.kxzh_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.kxzh_duoyou_appsecret)
            }

            SystemEnum.SCZH.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.sczh_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.sczh_duoyou_appsecret)
            }

            // WIFIMMQ reuses the sczh resources, so it shares id and secret with SCZH.
            SystemEnum.WIFIMMQ.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.sczh_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.sczh_duoyou_appsecret)
            }

            SystemEnum.PIA2.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.pia2_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.pia2_duoyou_appsecret)
            }
            else -> {
                duoyouAppId = ResUtils.getString(R.string.zqb_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.zqb_duoyou_appsecret)
            }
        }

        // Only the id leaves this method; the secret that belongs with it comes from
        // getDuoyouAppSecret, whose table must pick the same pair for each app id.
        return duoyouAppId
    }

    /**
     * Returns the secret half of the pair chosen by getDuoyouAppId, written as a when expression
     * so the value of the matching branch is the result; an unknown app id gets the zqb secret,
     * matching the zqb id the id getter returns for it.
     */
    fun getDuoyouAppSecret(): String {
        // The branches compare against computed ids rather than covering a fixed set of constants,
        // so the else branch is required for this when to be usable as an expression.
        return when (ConfigManager.getAppId()) {

            SystemEnum.CAIPU.getId() -> {
                ResUtils.getString(R.string.cp_duoyou_appsecret)
            }

            SystemEnum.KKZ.getId() -> {
                ResUtils.getString(R.string.kkz_duoyou_appsecret)
            }

            SystemEnum.YWZ.getId() -> {
                ResUtils.getString(R.string.ywz_duoyou_appsecret)
            }

            SystemEnum.YYQ.getId() -> {
                ResUtils.getString(R.string.yyq_duoyou_appsecret)
            }

            SystemEnum.YK.getId() -> {
                ResUtils.getString(R.string.yk_duoyou_appsecret)
            }

            SystemEnum.YZ.getId() -> {
                ResUtils.getString(R.string.yz_duoyou_appsecret)
            }

            // Same group as in getDuoyouAppId, PIA2 included, so PIA2 gets zqb_duoyou_appsecret
            // here; keeping this list identical to the id getter's is what stops an id and a
            // secret from different pairs being used together.
            SystemEnum.ZQB.getId(),
            SystemEnum.HBKD2.getId(),
            SystemEnum.LSDD.getId(),
            SystemEnum.PIA1.getId(),
            SystemEnum.LDL.getId(),
            SystemEnum.PIA2.getId(),
            SystemEnum.PIA3.getId() -> {
                ResUtils.getString(R.string.zqb_duoyou_appsecret)
            }

            SystemEnum.XZ.getId() -> {
                ResUtils.getString(R.string.xz_duoyou_appsecret)
            }

            SystemEnum.TJZ.getId() -> {
                ResUtils.getString(R.string.tjz_duoyou_appsecret)
            }

            SystemEnum.ZZB.getId() -> {
                ResUtils.getString(R.string.zzb_duoyou_appsecret)
            }

            SystemEnum.YW.getId() -> {
                ResUtils.getString(R.string.yw_duoyou_appsecret)
            }

            SystemEnum.YXJL.getId() -> {
                ResUtils.getString(R.string.yxjl_duoyou_appsecret)
            }

            SystemEnum.HBKD.getId() -> {
                ResUtils.getString(R.string.hbkd_duoyou_appsecret)
            }

            SystemEnum.ZQK.getId() -> {
                ResUtils.getString(R.string.zqk_duoyou_appsecret)
            }

            // YXJL2 gets the zqb secret, matching the zqb id the id getter gives it.
            SystemEnum.YXJL2.getId() -> {
                ResUtils.getString(R.string.zqb_duoyou_appsecret)
            }

            SystemEnum.KKZ47.getId() -> {
                ResUtils.getString(R.string.kkz47_duoyou_appsecret)
            }

            SystemEnum.WIFIJSGJ.getId() -> {
                ResUtils.getString(R.string.wifijsgj_duoyou_appsecret)
            }

            SystemEnum.JKZS.getId() -> {
                ResUtils.getString(R.string.jkzs_duoyou_appsecret)
            }

            SystemEnum.KXZH.getId() -> {
                ResUtils.getString(R.string.kxzh_duoyou_appsecret)
            }

            SystemEnum.SCZH.getId() -> {
                ResUtils.getString(R.string.sczh_duoyou_appsecret)
            }

            // WIFIMMQ gets the sczh secret, matching the sczh id from getDuoyouAppId.
            SystemEnum.WIFIMMQ.getId() -> {
                ResUtils.getString(R.string.sczh_duoyou_appsecret)
            }

            SystemEnum.PIA2.getId() -> {
                ResUtils.getString(R.string.pia2_duoyou_appsecret)
            }
            else -> {
                // Fallback for any app id not listed above: the zqb secret, the same fallback pair
                // the id getter and init2 use.
                ResUtils.getString(R.string.zqb_duoyou_appsecret)
            }
        }
    }

    /**
     * Resolves the id and secret with its own copy of the table rather than calling the two
     * getters, then initializes DyAdApi with them; any change to a getter's mapping must be copied
     * here too, or the SDK is initialized with a different pair than the getters report.
     */
    fun init2() {
        val duoyouAppId: String
        val duoyouAppSecret: String

        when (ConfigManager.getAppId()) {

            SystemEnum.CAIPU.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.cp_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.cp_duoyou_appsecret)
            }

            SystemEnum.KKZ.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.kkz_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.kkz_duoyou_appsecret)
            }

            SystemEnum.YWZ.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.ywz_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.ywz_duoyou_appsecret)
            }

            SystemEnum.YYQ.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.yyq_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.yyq_duoyou_appsecret)
            }

            SystemEnum.YK.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.yk_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.yk_duoyou_appsecret)
            }

            SystemEnum.YZ.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.yz_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.yz_duoyou_appsecret)
            }

            // As in the getters, PIA2 matches this group first, so init2 initializes it with the
            // zqb id and secret.
            SystemEnum.ZQB.getId(),
            SystemEnum.HBKD2.getId(),
            SystemEnum.LSDD.getId(),
            SystemEnum.PIA1.getId(),
            SystemEnum.LDL.getId(),
            SystemEnum.PIA2.getId(),
            SystemEnum.PIA3.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.zqb_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.zqb_duoyou_appsecret)
            }

            SystemEnum.XZ.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.xz_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.xz_duoyou_appsecret)
            }

            SystemEnum.TJZ.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.tjz_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.tjz_duoyou_appsecret)
            }

            SystemEnum.ZZB.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.zzb_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.zzb_duoyou_appsecret)
            }

            SystemEnum.YW.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.yw_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.yw_duoyou_appsecret)
            }

            SystemEnum.YXJL.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.yxjl_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.yxjl_duoyou_appsecret)
            }

            SystemEnum.HBKD.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.hbkd_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.hbkd_duoyou_appsecret)
            }

            SystemEnum.ZQK.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.zqk_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.zqk_duoyou_appsecret)
            }

            // YXJL2 initializes with the zqb pair, in line with both getters.
            SystemEnum.YXJL2.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.zqb_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.zqb_duoyou_appsecret)
            }

            SystemEnum.KKZ47.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.kkz47_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.kkz47_duoyou_appsecret)
            }

            SystemEnum.WIFIJSGJ.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.wifijsgj_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.wifijsgj_duoyou_appsecret)
            }

            SystemEnum.JKZS.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.jkzs_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.jkzs_duoyou_appsecret)
            }

            SystemEnum.KXZH.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.kxzh_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.kxzh_duoyou_appsecret)
            }

            SystemEnum.SCZH.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.sczh_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.sczh_duoyou_appsecret)
            }

            // WIFIMMQ initializes with the sczh pair, the same one SCZH uses.
            SystemEnum.WIFIMMQ.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.sczh_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.sczh_duoyou_appsecret)
            }

            // Not reached for PIA2, which matches the shared zqb group above first.
            SystemEnum.PIA2.getId() -> {
                duoyouAppId = ResUtils.getString(R.string.pia2_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.pia2_duoyou_appsecret)
            }
            else -> {
                // Unknown app ids initialize with the zqb pair, so the SDK and the getters fall
                // back to the same credentials.
                duoyouAppId = ResUtils.getString(R.string.zqb_duoyou_appid)
                duoyouAppSecret = ResUtils.getString(R.string.zqb_duoyou_appsecret)
            }
        }

        // The init call receives the application from Utils, the pair chosen above, the channel
        // that ChannelHelper reads for that same application, and the flag true.
        DyAdApi.getDyAdApi()
            .init(Utils.getApplication(), duoyouAppId, duoyouAppSecret, ChannelHelper.getChannel(Utils.getApplication()), true)
    }

    /**
     * Opens the Duoyou game list from the activity that ActivityManager reports as current,
     * identifying the user by the id held in TokenManager.
     */
    fun showAdList() {
        // The title and the title bar colour are set on the object returned by getDyAdApi before
        // jumpAdList is called on it; each line fetches that object again through getDyAdApi.
        DyAdApi.getDyAdApi().setTitle("多游游戏")
        // Passes the colour resource id as it stands, not a colour value resolved from it.
        DyAdApi.getDyAdApi().setTitleBarColor(R.color.dt_title_bar)
        // The user id is sent in its toString form, and the list is launched from the current
        // activity obtained just before the call.
        DyAdApi.getDyAdApi().jumpAdList(ActivityManager.getInstance().activity, TokenManager.useID.toString(), 0)
    }

    /** A home's game tab was selected: the game list opens, as [showAdList]. */
    fun onGameTabSelected() = showAdList()

}
