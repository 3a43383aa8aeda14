/*
 * Hosts a skin home page whose drawer layout shows either a right or a bottom panel. onInitData
 * fetches its content through MineViewModel, and onInitView builds both panels, registers for
 * EventBus and calls the ad display methods. Bus events open or close the panels. isLeftDrawer
 * records which panel was opened last, so back presses and close events shut that same panel.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.sp.SPUtils
import org.greenrobot.eventbus.EventBus

class SkinHomePage2FragmentNew : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_skin_home_page_2_new
    }

    override fun onInitData() {
        viewModel = getViewModel(MineViewModel::class.java)
        loadSkinConfig()
        requestCategory()
        requestFirstInstallTimes()
        requestTaskList()
        requestTaskMenu()
        requestLuckBagHomeData()
        checkSkinSts()
    }


    @SuppressLint("SetTextI18n")
    override fun onInitView(savedInstanceState: Bundle?, rootView: View) {
        EventBus.getDefault().register(this)
        initViewBottom()
        initViewRight()
        onClickBottom()
        onClickRight()
        initAdView()

        val spUtils = SPUtils.getInstance()
        // The flag defaults to true when it was never stored, so the storage permission prompt
        // runs only on the first launch.
        if (spUtils.get("first_open", true) as Boolean) {
            // The flag is cleared before the request, so the prompt is not repeated even if the
            // user denies it.
            spUtils.put("first_open", false)
            XXPermissions.with(this).permission(arrayOf(Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE))
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                    }

                    override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                    }
                })
        }

        showInteractionAd1()
        showInteractionAd2()
        // The fifth ad needs a balance strictly above 10: a balance of 10 skips it, and 11 shows
        // it.
        if (MoneyUtils.getLocalMoney() > 10) {
            showInteractionAd5()
        }
    }

    /**
     * Returning true in every case means the back press is always consumed here, even when no
     * drawer is open.
     */
    override fun onBackPressedSupport(): Boolean {
        if (isLeftDrawer) {
            skinDrawerLayout?.closeDrawer(skinDrawerLayoutRight)
        } else {
            skinDrawerLayout?.closeDrawer(skinDrawerLayoutBottom)
        }
        return true
    }

    /**
     * This starts as true, so a back press before any open event closes skinDrawerLayoutRight.
     */
    private var isLeftDrawer = true

    override fun onEventMainThread(event: BusEvent?) {
        if (event == null) return
        when (event.code) {
            // leftOpen opens skinDrawerLayoutRight and rightOpen opens skinDrawerLayoutBottom, and
            // each branch sets the flag to match.
            MineModuleEventCode.Skin.newInstance().leftOpen -> {
                isLeftDrawer = true
                skinDrawerLayout?.openDrawer(skinDrawerLayoutRight)
            }
            MineModuleEventCode.Skin.newInstance().rightOpen -> {
                isLeftDrawer = false
                skinDrawerLayout?.openDrawer(skinDrawerLayoutBottom)
            }
            // This branch uses the same close choice as onBackPressedSupport.
            SkinEventCode.closeRightDrawerLayout -> {
                if (isLeftDrawer) {
                    skinDrawerLayout?.closeDrawer(skinDrawerLayoutRight)
                } else {
                    skinDrawerLayout?.closeDrawer(skinDrawerLayoutBottom)
                }
            }
            SkinEventCode.newInstance().skinRefreshFollowStatus -> {
                // The safe calls make this a no-op when the list has no child or the child lacks
                // that layout.
                skinLuckBagLayoutRv?.getChildAt(0)?.findViewById<PaoMaDengLayout>(R.id.skin_follow_pmd_layout)
                    ?.refreshData()
            }
        }
    }
}
