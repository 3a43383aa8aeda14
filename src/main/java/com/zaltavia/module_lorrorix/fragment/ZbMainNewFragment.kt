package com.zaltavia.module_lorrorix.fragment

import android.view.View
import app.task.api.ZbSdk
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.ZbTaskInfoData
import com.zaltavia.utils.ToastUtil
import app.frame.base.common.event.EventMessage
import app.frame.base.common.router.RouteNavigator
import n.a.a.c

class ZbMainNewFragment {

    /**
     * java call kotlin static field, the method must by annotated [@JvmStatic]
     */
    companion object {
        @JvmStatic
        var cashIndexData: YwCashIndexData? = null

        @JvmField
        val NotImplementedClick:Click = Click()

        @JvmField
        val PostRefreshEventClick:View.OnClickListener = View.OnClickListener { c.f().q(EventMessage<Any>(12007)) }

        @JvmField
        val RefreshTaskClick:View.OnClickListener = View.OnClickListener {
            ZbSdk.getInstance().openRankCurrent()
        }


        @JvmStatic
        fun TaskRewardClick0A(list: ArrayList<Any?>): View.OnClickListener {
            return View.OnClickListener {

                // cashIndexData is read when the click happens, not when the listener is built, so
                // a later assignment changes what an existing listener does. While it is null the
                // task is released with 0, 0 and "0".
                if (cashIndexData == null) {
                    ZbSdk.getInstance()
                        .releaseDefaultTask((list.get(0) as ZbTaskInfoData.Data).id, 0, 0, "0")
                } else {
                    // Once cashIndexData is set, has_double_card_wait_bind must be non-null or the
                    // click throws. When it is true, has_double_card_wait_bind_amount must be
                    // non-null too, and it is passed with 3 in place of the middle 0.
                    if (cashIndexData!!.has_double_card_wait_bind!!) {
                        ZbSdk.getInstance().releaseDefaultTask(
                            (list.get(0) as ZbTaskInfoData.Data).id,
                            0,
                            3,
                            cashIndexData!!.has_double_card_wait_bind_amount!!)
                    } else {
                        ZbSdk.getInstance()
                            .releaseDefaultTask((list.get(0) as ZbTaskInfoData.Data).id, 0, 0, "0")
                    }
                }
            }
        }

        @JvmStatic
        fun TaskRewardClick0B(list: ArrayList<Any?>): View.OnClickListener {
            return View.OnClickListener {

                if (cashIndexData == null) {
                    ZbSdk.getInstance()
                        .releaseDefaultTask((list.get(0) as ZbTaskInfoData.Data).id, 0, 0, "0")
                } else {
                    if (cashIndexData!!.has_double_card_wait_bind!!) {
                        ZbSdk.getInstance().releaseDefaultTask(
                            (list.get(0) as ZbTaskInfoData.Data).id,
                            0,
                            3,
                            cashIndexData!!.has_double_card_wait_bind_amount!!)
                    } else {
                        ZbSdk.getInstance()
                            .releaseDefaultTask((list.get(0) as ZbTaskInfoData.Data).id, 0, 0, "0")
                    }
                }
            }
        }

        @JvmStatic
        fun TaskRewardClick0C(list: ArrayList<Any?>): View.OnClickListener {
            return View.OnClickListener {

                if (cashIndexData == null) {
                    ZbSdk.getInstance()
                        .releaseDefaultTask((list.get(0) as ZbTaskInfoData.Data).id, 0, 0, "0")
                } else {
                    if (cashIndexData!!.has_double_card_wait_bind!!) {
                        ZbSdk.getInstance().releaseDefaultTask(
                            (list.get(0) as ZbTaskInfoData.Data).id,
                            0,
                            3,
                            cashIndexData!!.has_double_card_wait_bind_amount!!)
                    } else {
                        ZbSdk.getInstance()
                            .releaseDefaultTask((list.get(0) as ZbTaskInfoData.Data).id, 0, 0, "0")
                    }
                }
            }
        }


        /**
         * Passes a fixed route path to RouteNavigator.e and does nothing else on click.
         */
        @JvmField
        val OpenDayRewardClick:View.OnClickListener = View.OnClickListener { RouteNavigator.e("/moduleWithdraw/MdrDayRewardActivity") }


        @JvmField
        val OpenTgjjClick:View.OnClickListener = View.OnClickListener { RouteNavigator.e("/moduleWithdraw/MdrTgjjActivity") }


        @JvmStatic
        fun TaskRewardClick1A(list: ArrayList<Any?>): View.OnClickListener {
            return View.OnClickListener {
                if (cashIndexData == null) {
                    ZbSdk.getInstance()
                        .releaseDefaultTask((list.get(1) as ZbTaskInfoData.Data).id, 0, 0, "0")
                } else {
                    if (cashIndexData!!.has_double_card_wait_bind!!) {
                        ZbSdk.getInstance().releaseDefaultTask(
                            (list.get(1) as ZbTaskInfoData.Data).id,
                            0,
                            3,
                            cashIndexData!!.has_double_card_wait_bind_amount!!
                        )
                    } else {
                        ZbSdk.getInstance()
                            .releaseDefaultTask((list.get(1) as ZbTaskInfoData.Data).id, 0, 0, "0")
                    }
                }
            }
        }

        @JvmStatic
        fun TaskRewardClick1B(list: ArrayList<Any?>): View.OnClickListener {
            return View.OnClickListener {
                if (cashIndexData == null) {
                    ZbSdk.getInstance()
                        .releaseDefaultTask((list.get(1) as ZbTaskInfoData.Data).id, 0, 0, "0")
                } else {
                    if (cashIndexData!!.has_double_card_wait_bind!!) {
                        ZbSdk.getInstance().releaseDefaultTask(
                            (list.get(1) as ZbTaskInfoData.Data).id,
                            0,
                            3,
                            cashIndexData!!.has_double_card_wait_bind_amount!!
                        )
                    } else {
                        ZbSdk.getInstance()
                            .releaseDefaultTask((list.get(1) as ZbTaskInfoData.Data).id, 0, 0, "0")
                    }
                }
            }
        }

        @JvmStatic
        fun TaskRewardClick1C(list: ArrayList<Any?>): View.OnClickListener {
            return View.OnClickListener {
                if (cashIndexData == null) {
                    ZbSdk.getInstance()
                        .releaseDefaultTask((list.get(1) as ZbTaskInfoData.Data).id, 0, 0, "0")
                } else {
                    if (cashIndexData!!.has_double_card_wait_bind!!) {
                        ZbSdk.getInstance().releaseDefaultTask(
                            (list.get(1) as ZbTaskInfoData.Data).id,
                            0,
                            3,
                            cashIndexData!!.has_double_card_wait_bind_amount!!
                        )
                    } else {
                        ZbSdk.getInstance()
                            .releaseDefaultTask((list.get(1) as ZbTaskInfoData.Data).id, 0, 0, "0")
                    }
                }
            }
        }

        @JvmStatic
        fun TaskRewardClick2A(list: ArrayList<Any?>): View.OnClickListener {
            return View.OnClickListener {
                if (cashIndexData == null) {
                    ZbSdk.getInstance()
                        .releaseDefaultTask((list.get(2) as ZbTaskInfoData.Data).id, 0, 0, "0")
                } else {
                    if (cashIndexData!!.has_double_card_wait_bind!!) {
                        ZbSdk.getInstance().releaseDefaultTask(
                            (list.get(2) as ZbTaskInfoData.Data).id,
                            0,
                            3,
                            cashIndexData!!.has_double_card_wait_bind_amount!!
                        )
                    } else {
                        ZbSdk.getInstance()
                            .releaseDefaultTask((list.get(2) as ZbTaskInfoData.Data).id, 0, 0, "0")
                    }
                }
            }
        }

        @JvmStatic
        fun TaskRewardClick2B(list: ArrayList<Any?>): View.OnClickListener {
            return View.OnClickListener {
                if (cashIndexData == null) {
                    ZbSdk.getInstance()
                        .releaseDefaultTask((list.get(2) as ZbTaskInfoData.Data).id, 0, 0, "0")
                } else {
                    if (cashIndexData!!.has_double_card_wait_bind!!) {
                        ZbSdk.getInstance().releaseDefaultTask(
                            (list.get(2) as ZbTaskInfoData.Data).id,
                            0,
                            3,
                            cashIndexData!!.has_double_card_wait_bind_amount!!
                        )
                    } else {
                        ZbSdk.getInstance()
                            .releaseDefaultTask((list.get(2) as ZbTaskInfoData.Data).id, 0, 0, "0")
                    }
                }
            }
        }

        @JvmStatic
        fun TaskRewardClick3(list: ArrayList<Any?>): View.OnClickListener {
            return View.OnClickListener {

                if (cashIndexData == null) {
                    ZbSdk.getInstance()
                        .releaseDefaultTask((list.get(3) as ZbTaskInfoData.Data).id, 0, 0, "0")
                } else {
                    if (cashIndexData!!.has_double_card_wait_bind!!) {
                        ZbSdk.getInstance().releaseDefaultTask(
                            (list.get(3) as ZbTaskInfoData.Data).id,
                            0,
                            3,
                            cashIndexData!!.has_double_card_wait_bind_amount!!
                        )
                    } else {
                        ZbSdk.getInstance()
                            .releaseDefaultTask((list.get(3) as ZbTaskInfoData.Data).id, 0, 0, "0")
                    }
                }
            }
        }

        @JvmStatic
        fun TaskRewardClick4(list: ArrayList<Any?>): View.OnClickListener {
            return View.OnClickListener {

                if (cashIndexData == null) {
                    ZbSdk.getInstance()
                        .releaseDefaultTask((list.get(4) as ZbTaskInfoData.Data).id, 0, 0, "0")
                } else {
                    if (cashIndexData!!.has_double_card_wait_bind!!) {
                        ZbSdk.getInstance().releaseDefaultTask(
                            (list.get(4) as ZbTaskInfoData.Data).id,
                            0,
                            3,
                            cashIndexData!!.has_double_card_wait_bind_amount!!
                        )
                    } else {
                        ZbSdk.getInstance()
                            .releaseDefaultTask((list.get(4) as ZbTaskInfoData.Data).id, 0, 0, "0")
                    }
                }
            }
        }

        @JvmStatic
        fun TaskRewardClick5(list: ArrayList<Any?>): View.OnClickListener {
            return View.OnClickListener {

                if (cashIndexData == null) {
                    ZbSdk.getInstance()
                        .releaseDefaultTask((list.get(5) as ZbTaskInfoData.Data).id, 0, 0, "0")
                } else {
                    if (cashIndexData!!.has_double_card_wait_bind!!) {
                        ZbSdk.getInstance().releaseDefaultTask(
                            (list.get(5) as ZbTaskInfoData.Data).id,
                            0,
                            3,
                            cashIndexData!!.has_double_card_wait_bind_amount!!
                        )
                    } else {
                        ZbSdk.getInstance()
                            .releaseDefaultTask((list.get(5) as ZbTaskInfoData.Data).id, 0, 0, "0")
                    }
                }
            }
        }

        @JvmField
        val OpenEarnCourseClick:View.OnClickListener = View.OnClickListener {
            RouteNavigator.e("/moduleMine/EarnCourseActivity")
        }

        @JvmField
        val OpenFudaiClick:View.OnClickListener = View.OnClickListener {
            RouteNavigator.e("/moduleWithdraw/MdrFudaiActivity")
        }

        @JvmField
        val OpenWelfareClick:View.OnClickListener = View.OnClickListener {
            RouteNavigator.e("/moduleMine/Welfare2Activity")
        }



    }

    /**
     * This is a placeholder listener. It only shows a fixed toast and has no other effect.
     */
    class Click: View.OnClickListener {
        override fun onClick(v: View?) {
            ToastUtil.showToast("未实现")
        }
    }
}
