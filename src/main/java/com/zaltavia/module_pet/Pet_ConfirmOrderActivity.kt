/*
 * Shows an order confirmation for one goods item passed in the intent extras under "obj", and
 * fills in a delivery address sent back from Pet_AddAddressActivity. initData copies the item's
 * picture, price, title and description into the views. initListener opens the address form with
 * request code 17. onActivityResult matches that code, then swaps the add-address button for the
 * filled address block.
 */
package com.zaltavia.module_pet

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_pet.data.Pet_GoodsDetailsData
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.MyButton
import com.zaltavia.view.roundedImageView.RoundedImageView

import com.zaltavia.frame.common.router.RouteNavigator

class Pet_ConfirmOrderActivity: BaseActivity() {
    override fun getLayoutId() = R.layout.activity_pet_confirm_order

    override fun initData() {

        val mTvAddAddressBtn = findViewById<TextView>(R.id.btn_add_addess)
        mTvAddAddressBtn.visibility = View.VISIBLE

        // A missing extras bundle or "obj" entry makes this cast throw, so callers must always
        // pass the item.
        val data = intent.extras?.getSerializable("obj") as Pet_GoodsDetailsData

        GlideEngine.createGlideEngine()
            .loadImage(getContext(), data.marketingMainPic, findViewById<RoundedImageView>(R.id.item_img_goods))

        // The total repeats the item's actualPrice unchanged, because no quantity is applied.
        findViewById<TextView>(R.id.tv_price).text = data.actualPrice.toString()
        findViewById<TextView>(R.id.tv_price_all).text = data.actualPrice.toString()
        findViewById<TextView>(R.id.item_title).text = data.title
        findViewById<TextView>(R.id.item_desc).text = data.desc
    }

    override fun initListener() {
        val mTvAddAddressBtn = findViewById<TextView>(R.id.btn_add_addess)
        mTvAddAddressBtn.setOnClickListener {
            // Request code 17 is the value onActivityResult checks to recognise the address form's
            // reply.
            RouteNavigator.startForResult(
                this@Pet_ConfirmOrderActivity,
                Pet_AddAddressActivity::class.java,
                17
            )
        }
        findViewById<MyButton>(R.id.btn_pay).setOnClickListener {

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val mTvAddAddressBtn = findViewById<TextView>(R.id.btn_add_addess)
        //地址表单返回
        if (data != null && requestCode == 17) {
            // Once an address comes back, the add button is hidden and the address block is shown
            // in its place.
            mTvAddAddressBtn.visibility = View.GONE
            findViewById<LinearLayout>(R.id.address_info).visibility = View.VISIBLE
            (data.extras?.getSerializable("value") as String).split("-").let {
                // The "value" string is split on '-' into name, phone and address in that order,
                // so "A-B-C" fills the three views with A, B and C. Fewer than three parts makes
                // these index lookups throw, and a dash inside any field shifts the parts.
                findViewById<TextView>(R.id.tv_name).text = it[0]
                findViewById<TextView>(R.id.tv_phone).text = it[1]
                findViewById<TextView>(R.id.tv_address).text = it[2]
            }
        }

    }

}
