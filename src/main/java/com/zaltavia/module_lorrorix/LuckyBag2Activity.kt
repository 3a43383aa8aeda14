/*
 * Shows a step-by-step reward screen. initData sends a signed JSON request for the user's profile,
 * keeps the nickname and avatar URL, and then asks the view model to load the bag data. Each time
 * the view model's LiveData emits, the observer redraws the step rows: completeStep decides how
 * many rows and amounts are shown and which row's button opens the task dialog. EventBus messages
 * and onResume start an upload or a refresh through the view model. The companion object holds
 * completeStep, stepMode and rewardClaimed as state shared across the process.
 */
package com.zaltavia.module_lorrorix

import android.annotation.SuppressLint
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_lorrorix.data.LuckBagUploadData
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.LuckBagViewModel
import com.zaltavia.module_lorrorix.widget.LuckBag2TaskDialog
import com.zaltavia.module_lorrorix.widget.LuckBagTipsDialog
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import kotlinx.android.synthetic.main.activity_luck_bag_skin2.*
import kotlin.jvm.JvmStatic
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/moduleCoreFindyr/LuckyBagActivity2", name = "fd2主页面")
class LuckyBag2Activity : BaseMvvmActivity<ViewDataBinding, LuckBagViewModel>() {
    /**
     * Companion fields are static, so every instance of this screen and any other class that reads
     * them see the same values.
     */
    companion object {
        /**
         * 当前完成的步骤
         */
        @JvmStatic
        var completeStep = 0

        var stepMode = 1

        @JvmStatic
        var rewardClaimed = false
    }


    override fun enableToolbar(): Boolean {
        return false
    }

    override fun onBindViewModel(): Class<LuckBagViewModel> {
        return LuckBagViewModel::class.java
    }

    override fun onBindVariableId(): Int {
        return 0
    }

    override fun onBindViewModelFactory(): HomeModelFactory {
        // The factory getter returns a nullable value, and !! throws NullPointerException if it is
        // null.
        return HomeModelFactory.getInstance(application)!!
    }

    override fun onBindLayout(): Int {
        return R.layout.activity_luck_bag_skin2
    }

    @SuppressLint("CheckResult")
    override fun initData() {
        // A single params string is used both as the JSON body and as the signature input, so both
        // must come from this one call.
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        //请求签名：参数加参数长度的MD5
        val digest =
            MD5Coder.encode(params + params.length)
        // Only onNext is overridden here, so failures surfacing from the exception transformer are
        // left to BaseObserver.
        RetrofitManager.getInstance().commonService.getUserBaseInfo(digest, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
                override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                    // The profile fields are stored before loadLuckBag, so the emission that
                    // follows can use them in the greeting and the avatar images.
                    nickname = t.data.busData.nickname
                    avatarUrl = t.data.busData.headimgurl
                    mViewModel.loadLuckBag()
                }

            })
    }

    /**
     * Filled only by the profile response in initData; until then they hold empty strings.
     */
    var nickname: String = ""
    var avatarUrl: String = ""
    override fun initListener() {
        iv_close.setOnClickListener {
            closeActivity()
        }
    }

    override fun initView() {
        //初始化透明状态栏
        StatusBarUtils.transparencyBar(this, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<LuckBagUploadData>) {
        when (msg.code) {
            6007 -> {
                //上传
                mViewModel.uploadLuckBag(msg.data!!)
            }
            6008 -> {
                //更新
                mViewModel.refreshLuckBag(true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the screen returns to the foreground, for example after the task dialog
        // or another screen closes, so the step display matches the server again.
        mViewModel.refreshLuckBag(true)
        rewardClaimed = false
    }

    @SuppressLint("SetTextI18n")
    override fun initViewObservable() {
        // Every emission rebuilds the visible step state from scratch, so the branches below must
        // set all the views they depend on.
        mViewModel.getLuckBagData().observe(this, Observer {
            completeStep = it.complete_step
            // When complete_all is true, only the tips dialog is shown; the step rows keep
            // whatever state they had before.
            if (it.complete_all) {
                //已完成所有步骤
                LuckBagTipsDialog.show(this)
            } else {
                // complete_step is used as a zero-based index of the first unfinished step. For
                // example, complete_step 2 selects steps[2], the third step, and that is what
                // every branch's dialog receives.
                val step = it.steps[it.complete_step]
                // The count at the end is the total number of steps; with four steps the greeting
                // ends in "x4".
                tv_default_content.text =
                    "Hi 【" + nickname + "】，您终于来了！恭喜您获得：【新人${ReplaceLetterUtils.replaceText("hb_h")}${
                        ReplaceLetterUtils.replaceText(
                            "hb_b"
                        )
                    }】x" + it.steps.size
                // All four avatar views are loaded whatever the step, including rows that stay
                // hidden.
                GlideEngine.createGlideEngine()
                    .loadImage(this, avatarUrl, iv_step1_head);
                GlideEngine.createGlideEngine()
                    .loadImage(this, avatarUrl, iv_step2_head);
                GlideEngine.createGlideEngine()
                    .loadImage(this, avatarUrl, iv_step3_head);
                GlideEngine.createGlideEngine()
                    .loadImage(this, avatarUrl, iv_step4_head);
                // Rows 1 to completeStep+1 are shown. Completed rows show the "no" icon and their
                // amount, and only the current row shows the "yes" button. A value outside 0..3
                // matches no branch and leaves the views as they were.
                when (completeStep) {
                    3 -> {
                        //前3步已完成，进行第4步
                        ll_step1.visibility = View.VISIBLE
                        ll_amount1.visibility = View.VISIBLE
                        ll_step2.visibility = View.VISIBLE
                        ll_amount2.visibility = View.VISIBLE
                        ll_step3.visibility = View.VISIBLE
                        ll_amount3.visibility = View.VISIBLE
                        ll_step4.visibility = View.VISIBLE
                        ll_amount4.visibility = View.GONE
                        iv_step1_no.visibility = View.VISIBLE
                        iv_step1_yes.visibility = View.GONE
                        iv_step2_no.visibility = View.VISIBLE
                        iv_step2_yes.visibility = View.GONE
                        iv_step3_no.visibility = View.VISIBLE
                        iv_step3_yes.visibility = View.GONE
                        iv_step4_no.visibility = View.GONE
                        iv_step4_yes.visibility = View.VISIBLE
                        // Setting a listener on each emission replaces the earlier one on that
                        // view, so the dialog always gets the latest step.
                        iv_step4_yes.setOnClickListener {
                            //去完成任务
                            LuckBag2TaskDialog.show(this, mViewModel, step)
                            ToastUtil.showToast("完成以上要求后即可领取${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}哦")
                        }
                        // Amounts are indexed back from completeStep. With completeStep 3, rows 1
                        // to 3 read steps[0], steps[1] and steps[2].
                        tv_step1_amount.text =
                            "${it.steps[completeStep - 3].amount}元${ReplaceLetterUtils.replaceText("rz_r")}${
                                ReplaceLetterUtils.replaceText(
                                    "rz_z"
                                )
                            }成功"
                        tv_step2_amount.text =
                            "${it.steps[completeStep - 2].amount}元${ReplaceLetterUtils.replaceText("rz_r")}${
                                ReplaceLetterUtils.replaceText(
                                    "rz_z"
                                )
                            }成功"
                        tv_step3_amount.text =
                            "${it.steps[completeStep - 1].amount}元${ReplaceLetterUtils.replaceText("rz_r")}${
                                ReplaceLetterUtils.replaceText(
                                    "rz_z"
                                )
                            }成功"
                    }
                    // Three rows are shown here; row 3 is the current task, and the amounts come
                    // from steps[0] and steps[1].
                    2 -> {
                        //已拿到前面红包
                        ll_step1.visibility = View.VISIBLE
                        ll_amount1.visibility = View.VISIBLE
                        ll_step2.visibility = View.VISIBLE
                        ll_amount2.visibility = View.VISIBLE
                        ll_step3.visibility = View.VISIBLE
                        ll_amount3.visibility = View.GONE
                        ll_step4.visibility = View.GONE
                        iv_step1_no.visibility = View.VISIBLE
                        iv_step1_yes.visibility = View.GONE
                        iv_step2_no.visibility = View.VISIBLE
                        iv_step2_yes.visibility = View.GONE
                        iv_step3_no.visibility = View.GONE
                        iv_step3_yes.visibility = View.VISIBLE
                        iv_step3_yes.setOnClickListener {
                            //去完成任务
                            LuckBag2TaskDialog.show(this, mViewModel, step)
                            ToastUtil.showToast("完成以上要求后即可领取${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}哦")
                        }
                        tv_step1_amount.text =
                            "${it.steps[completeStep - 2].amount}元${ReplaceLetterUtils.replaceText("rz_r")}${
                                ReplaceLetterUtils.replaceText(
                                    "rz_z"
                                )
                            }成功"
                        tv_step2_amount.text =
                            "${it.steps[completeStep - 1].amount}元${ReplaceLetterUtils.replaceText("rz_r")}${
                                ReplaceLetterUtils.replaceText(
                                    "rz_z"
                                )
                            }成功"

                    }
                    // Two rows are shown here; row 2 is the current task, and row 1's amount comes
                    // from steps[0].
                    1 -> {
                        //已拿到第1个红包
                        ll_step1.visibility = View.VISIBLE
                        ll_amount1.visibility = View.VISIBLE
                        ll_step2.visibility = View.VISIBLE
                        ll_amount2.visibility = View.GONE
                        ll_step3.visibility = View.GONE
                        ll_step4.visibility = View.GONE
                        iv_step1_no.visibility = View.VISIBLE
                        iv_step1_yes.visibility = View.GONE
                        iv_step2_no.visibility = View.GONE
                        iv_step2_yes.visibility = View.VISIBLE
                        iv_step2_yes.setOnClickListener {
                            //去完成任务
                            LuckBag2TaskDialog.show(this, mViewModel, step)
                            ToastUtil.showToast("完成以上要求后即可领取${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}哦")
                        }
                        tv_step1_amount.text =
                            "${it.steps[completeStep - 1].amount}元${ReplaceLetterUtils.replaceText("rz_r")}${
                                ReplaceLetterUtils.replaceText(
                                    "rz_z"
                                )
                            }成功"
                    }
                    // Only the first row is shown, with its button active and no amount.
                    0 -> {
                        //第1，未拿到
                        ll_step1.visibility = View.VISIBLE
                        ll_amount1.visibility = View.GONE
                        ll_step2.visibility = View.GONE
                        ll_step3.visibility = View.GONE
                        ll_step4.visibility = View.GONE
                        iv_step1_no.visibility = View.GONE
                        iv_step1_yes.visibility = View.VISIBLE
                        iv_step1_yes.setOnClickListener {
                            //去完成任务
                            LuckBag2TaskDialog.show(this, mViewModel, step)
                            ToastUtil.showToast("完成以上要求后即可领取${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}哦")
                        }
                    }
                }
                // post defers the scroll until after the layout pass that applies the new
                // visibilities, so the current step's row at the bottom scrolls into view.
                scroll.post { scroll.fullScroll(View.FOCUS_DOWN) }
            }
        })
    }
}
