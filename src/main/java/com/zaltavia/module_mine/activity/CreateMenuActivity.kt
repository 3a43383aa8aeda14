/*
 * A recipe-creation screen collects a name, a cover photo, a method text, optional tips and a
 * materials list, and closes with a confirmation toast only when every required part is present.
 * The text watchers record the name and method lengths and recolour the save button, and the photo
 * dialog callback sets the cover flag. The save handler reads those fields together with a
 * class-level flag on MaterialsView. initData builds the materials view and the counters, and
 * initListener wires the back, upload and save actions.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.view.MaterialsView
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.MyImageView
import com.zaltavia.view.PhotoSelectDialog
import java.util.Locale

@Route(path = "/moduleMine/CreateMenuActivity",name = "创建菜谱")
class CreateMenuActivity : BaseActivity() {

    /**
     * Becomes true only when the photo dialog returns a non-empty path, and nothing here sets it
     * back to false.
     */
    private var hasCover = false
    /**
     * Mirrors the character count of et_name as written by its watcher, and the save handler
     * treats 0 as a missing name.
     */
    private var nameLength = 0
    private var methodLength = 0

    override fun getLayoutId() = R.layout.activity_create_menu

    override fun isSwipeEnabled() = false

    override fun initView() {

    }

    override fun initData() {
        // MaterialsView is given the same container that it is then added to.
        val materialsView = MaterialsView(this, findViewById<LinearLayout>(R.id.ll_materials))
        findViewById<LinearLayout>(R.id.ll_materials).addView(materialsView)
        // The flag lives on the class rather than on this instance, so it is cleared here.
        // Otherwise a true value left from an earlier use would satisfy the materials check.
        MaterialsView.hasMaterial = false
        initCounters()
    }


    override fun initListener() {

        findViewById<MyImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.iv_upload).setOnClickListener {
            val photoDialog = PhotoSelectDialog.newInstance()
            photoDialog.show(supportFragmentManager)
            photoDialog.setOnClickLisener(object :
                    PhotoSelectDialog.OnPhotoClickLisener {
                override fun onTakePhototClick(path: String?) {
                    // A null or empty path leaves the current cover image and hasCover unchanged.
                    if (null != path && path.isNotEmpty()) {
                        Glide.with(findViewById<ImageView>(R.id.iv_cover)).load(path)

                                .into(findViewById<ImageView>(R.id.iv_cover))
                        // The save button colour is recalculated only by the text watchers, so it
                        // reflects this flag after the next edit.
                        hasCover = true
                    }
                }
            })
        }

        // The checks run in a fixed order: name, cover, method, then materials. The first one that
        // fails shows its toast and returns. For example, with an empty name and no cover, only
        // the name message appears.
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            if (nameLength == 0) {
                ToastUtil.showToast("请输入菜谱名")
                return@setOnClickListener
            }
            if (!hasCover) {
                ToastUtil.showToast("请上传菜谱封面图")
                return@setOnClickListener
            }
            if (methodLength == 0) {
                ToastUtil.showToast("请输入具体做法")
                return@setOnClickListener
            }
            if (!MaterialsView.hasMaterial) {
                ToastUtil.showToast("所需食材不能为空")
                return@setOnClickListener
            }
            ToastUtil.showToast("已提交审核！\n请耐心等待审核后发布~",1)
            finish()
        }
    }


    /**
     * Resets all three counters to 0, sets the limit labels beside them, and attaches one watcher
     * to each text field.
     */
    @SuppressLint("SetTextI18n")
    fun initCounters() {
        findViewById<TextView>(R.id.name_current_num).text= "0"
        findViewById<TextView>(R.id.method_current_num).text= "0"
        findViewById<TextView>(R.id.tips_current_num).text= "0"
        findViewById<TextView>(R.id.name_sum_num).text= String.format(Locale.getDefault(), "/30")
        findViewById<TextView>(R.id.method_sum_num).text= String.format(Locale.getDefault(), "/500")
        findViewById<TextView>(R.id.tips_sum_num).text= String.format(Locale.getDefault(), "/50")

        findViewById<EditText>(R.id.et_name).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Runs after every edit and stores the new length before the save-colour test. That
            // way the test uses the current name length together with the last known method
            // length.
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.name_current_num).text = "${s?.length}"
                nameLength = s?.length ?: 0
                // The button turns black only when the name, cover and method are all present, and
                // materials are not considered. For example, a 5-character name with a cover and
                // an empty method stays gray.
                if (nameLength == 0 || !hasCover ||methodLength==0) {
                    findViewById<TextView>(R.id.tv_save).setTextColor(ContextCompat.getColor(applicationContext, R.color.app_color_gray))
                } else {
                    findViewById<TextView>(R.id.tv_save).setTextColor(ContextCompat.getColor(applicationContext, R.color.app_color_black))
                }
            }
        })
        findViewById<EditText>(R.id.et_method).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.method_current_num).text = "${s?.length}"
                methodLength = s?.length ?: 0
                if (nameLength == 0 || !hasCover ||methodLength==0) {
                    findViewById<TextView>(R.id.tv_save).setTextColor(ContextCompat.getColor(applicationContext, R.color.app_color_gray))
                } else {
                    findViewById<TextView>(R.id.tv_save).setTextColor(ContextCompat.getColor(applicationContext, R.color.app_color_black))
                }
            }
        })
        // The tips length is only displayed, never stored or required. Edits here still recompute
        // the save button colour from the other fields.
        findViewById<EditText>(R.id.et_tips).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tips_current_num).text = "${s?.length}"
                if (nameLength == 0 || !hasCover ||methodLength==0) {
                    findViewById<TextView>(R.id.tv_save).setTextColor(ContextCompat.getColor(applicationContext, R.color.app_color_gray))
                } else {
                    findViewById<TextView>(R.id.tv_save).setTextColor(ContextCompat.getColor(applicationContext, R.color.app_color_black))
                }
            }
        })

    }

}
