/*
 * Starts two payment flows and reports their results. startWechatPay signs the shared request
 * params, posts them through CommonService and hands the response to WxPayObserver, which passes
 * its data and the current activity to WxPayResultHandler. pay runs an Alipay PayTask on a new
 * thread and posts the result map to payHandler, which clears the pay flag in ConfigManager and
 * shows a toast chosen by resultStatus.
 */
package i.v0.t.pay

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log

import com.alipay.sdk.app.PayTask
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.ZbWxPayBaseData
import com.zaltavia.utils.coder.MD5Coder

import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.task.helper.AnswerAwardRequester
import app.module.utils.WxPayResultHandler

import okhttp3.MediaType
import okhttp3.RequestBody

object PayHelper {


    /**
     * id must parse as an Int, or Integer.parseInt throws NumberFormatException before any request
     * is sent.
     */
    fun startWechatPay(id: String) {
        val paramsZb = RetrofitManagerZb.getInstance().getParamsZb(null)
        val requestBody = RequestBody.create (
                MediaType.get(RetrofitManagerZb.JsonMediaType),
                paramsZb
        )
        // The sign is the MD5 of the params string followed by its length, so params "{}" are
        // hashed as "{}2".
        val sign = MD5Coder.encode(paramsZb + paramsZb.length)

        val retrofitZb = RetrofitManagerZb.getInstance().getmRetrofit()
        retrofitZb.create(CommonService::class.java)
                .wechatPay(Integer.parseInt(id) , sign, requestBody)
                .compose(RxAdapter.schedulersTransformer<RespDTO<ZbWxPayBaseData>>())
                .compose(RxAdapter.exceptionTransformer<RespDTO<ZbWxPayBaseData>>())
                .subscribe(WxPayObserver())
    }

    /**
     * The no-argument Handler takes the looper of the thread that first initialises PayHelper, so
     * handleMessage runs there and not on the payment thread.
     */
    private val payHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            ConfigManager.set_zb_pay(false)

            val payResult = AnswerAwardRequester(msg.obj as Map<String?, String?>)

            Log.e("XXXXXXXXX", payResult.getMemo())
            Log.e("XXXXXXXXX", payResult.getResult());
            Log.e("XXXXXXXXX", payResult.getResultStatus());

            // Only codes 9000, 4000, 4001 and 5000 show a toast; any other code shows nothing.
            val resultStatus = payResult.getResultStatus()
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                ToastUtil.showToast("${ReplaceLetterUtils.replaceText("zf_z")}${ReplaceLetterUtils.replaceText("zf_f")}成功")
            } else {
                // 判断resultStatus 为非9000则代表可能支付失败
                if (TextUtils.equals(resultStatus, "4000")) {
                    ToastUtil.showToast("系统错误")
                } else if (TextUtils.equals(resultStatus, "4001")) {

                    ToastUtil.showToast("请先安装${ReplaceLetterUtils.replaceText("zf_z")}${ReplaceLetterUtils.replaceText("zf_f")}宝")
                } else if (TextUtils.equals(resultStatus, "5000")) {
                    ToastUtil.showToast("请不要多次${ReplaceLetterUtils.replaceText("zf_z")}${ReplaceLetterUtils.replaceText("zf_f")}，稍后再试")
                }
            }
        }
    }

    /**
     * Each call starts its own thread, so calls can overlap.
     */
    fun pay(orderInfo: String?) {
        val payRunnable = PayTaskRunnable(orderInfo)
        // 必须异步调用
        Thread(payRunnable).start()
    }

    class PayTaskRunnable(orderInfo: String?): Runnable{

        val mOrderInfo = orderInfo

        override fun run() {
            // The activity is looked up when the thread runs, not when pay was called.
            val payTask = PayTask(ActivityManager.getInstance().getCurrentActivity())
            // 调用支付接口，获取支付结果
            val result: Map<String, String> = payTask.payV2(mOrderInfo, true)
            val msg = Message()
            msg.what = 1
            msg.obj = result
            // The result map is handed to payHandler's thread; msg.what is never read there.
            payHandler.sendMessage(msg)
        }

    }

    /**
     * 微信支付请求结果处理
     */
    class WxPayObserver: BaseObserver<RespDTO<ZbWxPayBaseData>>() {
        /**
         * t.data is passed on unchecked.
         */
        override fun onNext(t: RespDTO<ZbWxPayBaseData>) {
            WxPayResultHandler().handlePayResult(
                    ActivityManager.getInstance().getCurrentActivity(),
                    t.data)
        }
    }

}
