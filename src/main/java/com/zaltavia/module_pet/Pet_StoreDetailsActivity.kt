/*
 * Shows one store item's details and starts payment for it. initData asks the view model to load
 * details for the string passed as extra "obj". initViewObservable observes the result, keeps it
 * in item and fills an image strip, the top image, both prices and the title. The pay button reads
 * item, so it does nothing until the first result has arrived.
 */
package com.zaltavia.module_pet

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.app.pay.utils.PayHelper
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_pet.data.Pet_GoodsDetailsData
import com.zaltavia.module_pet.mvvm.factory.HomeModelFactory
import com.zaltavia.module_pet.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.MyButton

@Route(name = "宠物商店 详情", path = "/moduleCore_Pet/Pet_StoreDetailsActivity")
class Pet_StoreDetailsActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {
    /**
     * Assigned only when goods details arrive. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var item: Pet_GoodsDetailsData


    /**
     * Views on this screen are looked up with findViewById rather than through the binding.
     */
    override fun onBindVariableId() = 0

    override fun enableToolbar(): Boolean {
        return true
    }

    override fun enableLoadingView(): Boolean {
        return false
    }

    override fun onBindViewModel(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        // getInstance has a nullable result; the !! throws at view model creation if it yields
        // null.
        return HomeModelFactory.getInstance(this.application)!!
    }

    override fun getLayoutId() = R.layout.activity_pet_store_details

    override fun initView() {
    }

    override fun initData() {
        // The activity must be started with a string extra "obj"; without it the !! throws before
        // any load starts.
        viewModel.loadGoodsDetails(intent.getStringExtra("obj")!!)
    }

    override fun initListener() {
        findViewById<MyButton>(R.id.btn_pay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A tap before the first details arrive is ignored rather than starting a payment.
                if (!this@Pet_StoreDetailsActivity::item.isInitialized) return
                PayHelper.pay(this@Pet_StoreDetailsActivity, item)
            }
        })
    }

    override fun initViewObservable() {
        // ll_detail is never cleared here, so each emission appends another full set of image
        // views after any earlier ones.
        viewModel.goodsDetailsLiveData.observe(this, Observer { petGoodsDetailsData ->
            // 在这个回调方法中更新 UI

            item = petGoodsDetailsData

            val imgList = arrayListOf<String>()

            // imgs is comma-separated; for example "a.jpg,b.jpg" gives two entries, so two image
            // views are added, one per picture.
            petGoodsDetailsData.imgs.split(",").forEach { s ->
                imgList.add(s)
                //动态添加
                val imageView = ImageView(this)
                // Full width and a height equal to the screen width make each picture's box as
                // tall as the screen is wide.
                imageView.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        ScreenUtils.getScreenWidth())
                findViewById<LinearLayout>(R.id.ll_detail).addView(imageView)
                GlideEngine.createGlideEngine().loadImage(this, s, imageView)
            }

            // split always returns at least one element, so index 0 exists and the first picture
            // also becomes the top image.
            GlideEngine.createGlideEngine().loadImage(this, imgList[0], findViewById<ImageView>(R.id.img_top))


            findViewById<TextView>(R.id.tv_price).text = petGoodsDetailsData.actualPrice.toString()

            findViewById<TextView>(R.id.tv_old_price).text = petGoodsDetailsData.originalPrice
            // Assigns strike-through as the paint's whole flag set, so the old price is drawn
            // crossed out.
            findViewById<TextView>(R.id.tv_old_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            findViewById<TextView>(R.id.item_title).text = petGoodsDetailsData.title

        })
    }


}
