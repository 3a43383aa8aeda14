package com.zaltavia.module_pet

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.ToastUtil

/**
 * 宠物商店 收货地址表单: the buyer's name, phone and address. Saving hands them back to the
 * confirm-order page as one text "name-phone-address" under "value" and closes the form; every
 * field must be filled in first.
 */
class Pet_AddAddressActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.pet_activity_add_address

    override fun getToolbarTitle(): String = "收货地址"

    override fun initListener() {
        findViewById<TextView>(R.id.btn_save_address).setOnClickListener {
            val name = findViewById<EditText>(R.id.et_address_name).text.toString().trim()
            val phone = findViewById<EditText>(R.id.et_address_phone).text.toString().trim()
            val address = findViewById<EditText>(R.id.et_address_detail).text.toString().trim()
            when {
                name.isEmpty() -> ToastUtil.showToast("请输入收货人")
                phone.isEmpty() -> ToastUtil.showToast("请输入手机号码")
                address.isEmpty() -> ToastUtil.showToast("请输入详细地址")
                else -> {
                    setResult(Activity.RESULT_OK, Intent().putExtra("value", "$name-$phone-$address"))
                    finish()
                }
            }
        }
    }
}
