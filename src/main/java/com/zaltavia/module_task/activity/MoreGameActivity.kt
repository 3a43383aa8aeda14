/*
 * Presents three game entries, and each entry calls a separate helper once its condition holds.
 * The first opens the game only when GameTaskHelper reports a URL. The second prepares
 * StorageTaskHelper only when phone-state and storage permissions are both granted. The third runs
 * PhoneTaskHelper's collect only when phone-state permission is granted. When a permission is
 * missing, the entry requests it instead of running its action, so the action runs on a later tap
 * after the user grants it.
 */
package com.zaltavia.module_task.activity

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_task.R
import com.zaltavia.sdk.game.GameTaskHelper
import ad.duoyou.PhoneTaskHelper
import ad.duoyou.StorageTaskHelper
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_more_game.*

/**
 * 更多游戏主页面
 */
@Route(path = "/moduleGameTask/MoreGameActivity", name = "更多游戏主页面")
class MoreGameActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_more_game;
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun getToolbarTitle(): String {
        return ""
    }

    override fun initData() {

        StatusBarUtils.transparencyBar(this,true)
    }


    override fun initListener() {

        iv_back.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                finish()
            }
        })

        iv0.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // An empty URL string means the game is not available yet, so a toast is shown
                // instead of opening it. The user ID is passed in as a string.
                val host: String =  ("" + GameTaskHelper.getUrl())
                if (host.length == 0) {
                    ToastUtil.showToast("功能正在开发中，请敬请期待")
                } else {
                    //打开游戏
                    GameTaskHelper.openGame(
                        this@MoreGameActivity, "" + TokenManager.getUseID()
                    )
                }
            }
        })

        iv1.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // Both permission states are read at tap time, so a grant made after the screen
                // opened is picked up on the next tap.
                val permissionCheck = ContextCompat.checkSelfPermission(
                    this@MoreGameActivity,
                    Manifest.permission.READ_PHONE_STATE
                )
                //获取存储权限
                val permissionCheck2 = ContextCompat.checkSelfPermission(
                    this@MoreGameActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                // Both checks must pass. If either one is denied, both permissions are requested
                // in a single call with request code 100.
                if (permissionCheck == PackageManager.PERMISSION_GRANTED && permissionCheck2 == PackageManager.PERMISSION_GRANTED) {
                    StorageTaskHelper.Instance.prepare()
                } else {
                    //获取存储权限
                    ActivityCompat.requestPermissions(
                        this@MoreGameActivity, arrayOf(
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ), 100
                    )
                }
            }
        })

        iv2.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                val permissionCheck = ContextCompat.checkSelfPermission(
                    this@MoreGameActivity,
                    Manifest.permission.READ_PHONE_STATE
                )
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    PhoneTaskHelper.Instance.collect()
                } else {
                    // This request asks only for phone state, and it reuses code 100, the same
                    // code as the second entry's request.
                    ActivityCompat.requestPermissions(
                        this@MoreGameActivity, arrayOf(Manifest.permission.READ_PHONE_STATE),
                        100
                    )
                }
            }
        })

    }

    override fun initView() {
    }
}
