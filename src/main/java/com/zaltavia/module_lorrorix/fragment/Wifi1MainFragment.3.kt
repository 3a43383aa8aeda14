package com.zaltavia.module_lorrorix.fragment

import androidx.fragment.app.Fragment
import android.view.View
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.utils.NetUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationCompleteTaskDialog
import com.zaltavia.view.dialog.OperationNewerDialog
import com.zaltavia.view.dialog.OperationTaskAcquireAwardDialog
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.router.RouteNavigator
import app.report.ReportManager
import com.base.ad.helper.AdManager
import app.core.ad.loader.AdLoader
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

class Wifi1MainFragment : Fragment() {

    /**
     * Handles the acquire button of the newcomer dialog. It plays a reward video and passes data
     * to the fragment once the reward is earned.
     */
    private class RewardAdClick(fragment: Wifi1MainFragment, data: YwCashIndexData) : OperationNewerDialog.OnClick {

        val fragment = fragment
        val data = data

        override fun acquire() {
            // Set once the ad network reports that the reward was earned
            var rewarded = false
            // The loading dialog stays up until a network reports show, close or failure. Several
            // callbacks cancel it, so cancel may run more than once per ad.
            LoadingDialog.show(fragment.requireContext())
            val adLoader = AdLoader(fragment.requireActivity())
            adLoader.setAdLoadListener(AdLoadListener())
            adLoader.setRewardVideoListener(object : AdLoader.RewardVideoListener {
                override fun onBaiduReward() {
                    rewarded = true
                }

                override fun onBaiduVideoComplete() {
                }

                override fun onBaiduShow() {
                    LoadingDialog.cancel()
                }

                // Every network's close callback follows the same rule. It proceeds only if that
                // network's reward callback ran first; otherwise it shows a toast and leaves the
                // newcomer dialog open.
                override fun onBaiduAdClose() {
                    LoadingDialog.cancel()
                    if (rewarded) {
                        dismissAndRequestData()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onBaiduVideoClick() {
                }

                override fun onSigmobReward(info: WindRewardInfo?) {
                    // Unlike the other networks, this can set the flag back to false. A null info
                    // throws here.
                    rewarded = info?.isReward!!
                }

                override fun onSigmobComplete() {
                }

                override fun onSigmobShow() {
                    LoadingDialog.cancel()
                }

                override fun onSigmobClick() {
                }

                override fun onSigmobClose() {
                    LoadingDialog.cancel()
                    if (rewarded) {
                        dismissAndRequestData()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onKsReward() {
                    rewarded = true
                }

                override fun onKsVideoComplete() {
                }

                override fun onKsShow() {
                    LoadingDialog.cancel()
                }

                override fun onKsVideoClick() {
                }

                override fun onKsAdClose() {
                    LoadingDialog.cancel()
                    if (rewarded) {
                        dismissAndRequestData()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                override fun onGdtReward() {
                    rewarded = true
                }

                override fun onGdtVideoComplete() {
                }

                override fun onGdtShow() {
                    LoadingDialog.cancel()
                }

                override fun onGdtVideoClick() {
                }

                override fun onGdtAdClose() {
                    LoadingDialog.cancel()
                    if (rewarded) {
                        dismissAndRequestData()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }

                // CSJ also cancels the loading dialog on reward and on video completion, not only
                // on show and close.
                override fun onCsjReward() {
                    LoadingDialog.cancel()
                    rewarded = true
                }

                override fun onCsjVideoComplete() {
                    LoadingDialog.cancel()
                }

                override fun onCsjShow() {
                    LoadingDialog.cancel()
                }

                override fun onCsjVideoClick() {
                }

                override fun onCsjAdClose() {
                    LoadingDialog.cancel()
                    if (rewarded) {
                        dismissAndRequestData()
                    } else {
                        ToastUtil.showToast("完整看完视频后即可领取！")
                    }
                }


                // A load failure still dismisses the dialog and handles the data, with no reward
                // required.
                override fun onFail() {
                    LoadingDialog.cancel()
                    dismissAndRequestData()
                }
            })
            adLoader.loadRewardVideo()
        }

        /**
         * The newcomer dialog is a shared static instance, so it is dismissed only when one exists
         * and is showing.
         */
        private fun dismissAndRequestData() {
            val newerDialog = OperationNewerDialog.dialog
            if (newerDialog != null && newerDialog.isShowing) {
                OperationNewerDialog.dialog?.dismiss()
            }
            fragment.clearSkinCache()
            fragment.handleCashIndexData(data)
        }
    }

    private class CashPackageKeepClick : OperationCompleteTaskDialog.OnClick {
        override fun acquire() {
            RouteNavigator.navigate("/moduleCoreLorrorix/OperationCashPackageKeepActivity")
        }
    }

    private class TaskAwardClick : OperationTaskAcquireAwardDialog.OnClick {
        override fun acquire() {
            EventBus.getDefault().post(EventMessage<Any>(17001))
        }
    }

    /**
     * The flag is a mutable Ref box, so the value written in onReward is seen in onAdClose and by
     * anything holding the same Ref.
     */
    private class VideoAdListener(rewarded: Ref.BooleanRef) : AdManager.AdListener {

        val rewarded = rewarded

        override fun onAdVideoBarClick() {
        }

        override fun onAdShow() {
            LoadingDialog.cancel()
        }

        override fun onAdSkip() {
        }

        /**
         * Navigation happens only if the last onReward call reported true.
         */
        override fun onAdClose(ecpm: String) {
            LoadingDialog.cancel()
            if (rewarded.element) {
                RouteNavigator.navigate("/moduleCoreFindyr/Wifi1CwjcActivity")
            } else {
                ToastUtil.showToast("请看完视频")
            }
        }

        /**
         * A load error shows a toast and never navigates.
         */
        override fun onError() {
            LoadingDialog.cancel()
            ToastUtil.showToast("视频加载失败，请稍后再试")
        }

        override fun onReward(isReward: Boolean) {
            rewarded.element = isReward
        }

        override fun onAdComplete() {
            LoadingDialog.cancel()
        }
    }

    private class AdLoadListener : AdLoader.AdLoadListener {
        override fun onLoad(ad_id: String?) {
            // A null ad id throws here instead of being reported.
            ReportManager.reportAdRequest(ad_id!!, 1)
        }
    }

    private object XhzqClick : View.OnClickListener {
        override fun onClick(v: View) {
            // Any connection type is enough here, unlike BaobiaoClick, which needs Wi-Fi.
            if (NetUtils.isNetWorkState() == NetUtils.NetType.NO_NET) {
                ToastUtil.showToast("请打开网络连接")
            } else {
                RouteNavigator.navigate("/moduleCoreFindyr/Wifi1XhzqActivity")
            }
        }
    }

    private object BaobiaoClick : View.OnClickListener {
        override fun onClick(v: View) {
            // Only Wi-Fi opens the page. Mobile data and no network both show a toast instead.
            if (NetUtils.isNetWorkState() == NetUtils.NetType.WIFI) {
                RouteNavigator.navigate("/moduleCoreFindyr/Wifi1BaobiaoActivity")
            } else {
                ToastUtil.showToast("请连接wifi")
            }
        }
    }

    private object EventPostClick : View.OnClickListener {
        override fun onClick(v: View) {
            EventBus.getDefault().post(EventMessage<Any>(17022))
        }
    }

    private object TtccClick : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.navigate("/moduleCoreFindyr/Wifi1TtccActivity")
        }
    }


}
