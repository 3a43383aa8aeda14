/*
 * Builds the settings screen: it shows the app version, shows two stored recommendation flags as
 * paired checked/unchecked icons, and binds each row to a shared listener object or an inline
 * handler. The flags live in default SPUtils storage under is_recommend1 and is_recommend2.
 * initView reads them and the toggle listeners write them back, so both sides must use the same
 * keys. An update check starts when the update row asks MineViewModel to load version data. The
 * observer from initViewObservable then shows either an update dialog or a toast.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.EnvironmentUtil
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.UpdateDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.router.RouteNavigator
import app.core.widget.dialog.ConfirmDialog

@Route(path = "/moduleMine/MineSettingActivity", name = "设置页面")
class SettingActivity : BaseMvvmActivity<ViewDataBinding, MineViewModel>(){
    override fun onBindLayout(): Int {
        return R.layout.activity_setting
    }

    override fun initData() {

    }

    /**
     * 方便Binding设置数据
     * @return BR的id
     */
    override fun onBindVariableId(): Int {
        return 0
    }

    override fun getToolbarTitle(): String {
        return "设置"
    }

    /**
     * SetTextI18n is suppressed because the version label below is built by string concatenation.
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {
        //设置当前版本文案
        val versionName = EnvironmentUtil.getAppVersionName(this)

        findViewById<TextView>(R.id.tv_current_version).text = "当前版本$versionName"

        // A missing key reads as true, so personalised content starts enabled. The stored value
        // must be a Boolean or the read throws. Exactly one of the checked/unchecked pair is
        // shown, matching the flag.
        if (SPUtils.getInstance().get("is_recommend1", true)) {
            findViewById<ImageView>(R.id.iv_toggle1_checked).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_toggle1_unchecked).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_toggle1_checked).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_toggle1_unchecked).visibility = View.VISIBLE
        }

        if (SPUtils.getInstance().get("is_recommend2", true)) {
            findViewById<ImageView>(R.id.iv_toggle2_checked).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_toggle2_unchecked).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_toggle2_checked).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_toggle2_unchecked).visibility = View.VISIBLE
        }
    }

    override fun initListener() {

        // These rows share stateless singleton listeners from this package. ll_unsubscribe opens
        // the logout route, while ll_logout below clears login data locally.
        findViewById<LinearLayout>(R.id.ll_about).setOnClickListener(AboutClickListener)
        findViewById<LinearLayout>(R.id.ll_suggestion).setOnClickListener(SuggestionClickListener)
        findViewById<LinearLayout>(R.id.ll_privacy).setOnClickListener(PrivacyPolicyClickListener)
        findViewById<LinearLayout>(R.id.ll_user_agreement).setOnClickListener(UserAgreementClickListener)
        findViewById<LinearLayout>(R.id.ll_unsubscribe).setOnClickListener(LogoutClickListener)


        findViewById<LinearLayout>(R.id.ll_update).setOnClickListener {
            // This only starts the request; the result arrives through updateVersion and is
            // handled in initViewObservable. If the view model is null, the tap does nothing.
            viewModel?.loadUpdateVersion()
        }
        findViewById<LinearLayout>(R.id.ll_logout).setOnClickListener {
            // 清除登录数据
            SPUtils.getInstance("login_data_file").clear()
            RouteNavigator.navigate("/moduleLogin/main2")
            finishActivity()
        }

        // Turning a flag off needs confirmation: the icons and the stored value change only inside
        // okBtnClick.
        findViewById<ImageView>(R.id.iv_toggle1_checked).setOnClickListener {
            ConfirmDialog.dialog(this, "个性化内容推荐", "关闭后将无法为你推荐更多感兴趣的内容", object : ConfirmDialog.DialogListener {
                override fun okBtnClick() {
                    findViewById<ImageView>(R.id.iv_toggle1_checked).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_toggle1_unchecked).visibility = View.VISIBLE
                    SPUtils.getInstance().put("is_recommend1", false)
                }
            })
        }

        // Same confirm-then-disable flow as toggle 1, but it writes is_recommend2.
        findViewById<ImageView>(R.id.iv_toggle2_checked).setOnClickListener {
            ConfirmDialog.dialog(this, "个性化广告推荐", "关闭后将无法为你过滤更多不感兴趣的广告", object : ConfirmDialog.DialogListener {
                override fun okBtnClick() {
                    findViewById<ImageView>(R.id.iv_toggle2_checked).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_toggle2_unchecked).visibility = View.VISIBLE
                    SPUtils.getInstance().put("is_recommend2", false)
                }
            })
        }

        // Turning a flag back on takes effect at once with no dialog, keeping the icon pair in
        // step with the value initView reads.
        findViewById<ImageView>(R.id.iv_toggle1_unchecked).setOnClickListener {
            findViewById<ImageView>(R.id.iv_toggle1_checked).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_toggle1_unchecked).visibility = View.GONE
            SPUtils.getInstance().put("is_recommend1", true)
        }

        findViewById<ImageView>(R.id.iv_toggle2_unchecked).setOnClickListener {
            findViewById<ImageView>(R.id.iv_toggle2_checked).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_toggle2_unchecked).visibility = View.GONE
            SPUtils.getInstance().put("is_recommend2", true)
        }

        findViewById<LinearLayout>(R.id.ll_person_information_collect).setOnClickListener(PersonalInfoListClickListener)
        findViewById<LinearLayout>(R.id.ll_other_information_collect).setOnClickListener(OtherInfoListClickListener)

    }

    override fun initViewObservable() {
        // Runs for each value delivered while this activity is active; the observer is bound to
        // its lifecycle.
        viewModel?.updateVersion?.observe(this@SettingActivity, Observer<UpdateVersionData.BusData> { busData ->
            //与当前版本进行对比大于当前版本则下载最新版本
            if (busData.version_number > AppInfoUtils.getVersionCode()) {
                // The apk path from the server is appended to a fixed download host, and
                // update_type is passed through for the dialog to handle.
                UpdateDialog.show(
                    this@SettingActivity,
                    "发现新版本",
                    busData.version,
                    busData.version_number,
                    busData.content,
                    "https://upload.host.example/" + busData.apk_url,
                    busData.update_type
                )
            } else {
                ToastUtil.showToast("已是最新版本")

            }
        })
    }

    override fun onBindViewModel(): Class<MineViewModel> = MineViewModel::class.java

    /**
     * Supplies the factory that builds MineViewModel; getInstance must return non-null here or the
     * !! throws.
     */
    override fun onBindViewModelFactory(): ViewModelProvider.Factory =
        MineModelFactory.getInstance(application)!!

}
