/*
 * Shows one goods item's details above a two-column grid of related goods. initData reads the item
 * id from the "obj" extra and asks HomeViewModel for both the details and the list. The observers
 * from initObservers then fill the banner, prices, coupon, shop and image list, and store the
 * coupon link. The buttons wired in initListener read couponLink, so coupon and self-purchase taps
 * do nothing until the details have arrived. Tapping a grid item opens this same page route for
 * that item.
 */
package com.zaltavia.module_e_commerce.ui.module_1

import android.graphics.Paint
import android.text.TextUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.adapter.E_C_DetailsAdapter
import com.zaltavia.module_e_commerce.adapter.E_C_DetailsIMGAdapter
import com.zaltavia.module_e_commerce.data.E_C_Banner
import com.zaltavia.module_e_commerce.data.E_C_HomeData
import com.zaltavia.module_e_commerce.data.E_C_ImgData
import com.zaltavia.module_e_commerce.mvvm.factory.HomeModelFactory
import com.zaltavia.module_e_commerce.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_e_commerce.widget.TaoCommandDialog
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.DateUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.view.MyButton
import com.zaltavia.view.MyImageView
import com.zaltavia.view.TagTextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.router.RouteNavigator

@Route(name = "电商商品详情页面", path = "/moduleCoreE_Commerce/E_CommerceDetailsActivity")
class E_CommerceDetailsActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {

    override fun getLayoutId() = R.layout.e_commerce_activity_details
    /**
     * Favourite state is held only in memory: it starts false on every launch and flips on each
     * tap of img_collect.
     */
    var collected = false

    /**
     * Both adapters start empty, and the observers replace their whole contents through setList.
     */
    val goodsAdapter = E_C_DetailsAdapter(ArrayList())
    val imageAdapter = E_C_DetailsIMGAdapter(ArrayList())
    override fun initView() {
        val mRecyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.layoutManager = GridLayoutManager(this, 2)
        // Two columns with 15dp gaps, converted to pixels for the decoration.
        mRecyclerView.addItemDecoration(GridItemDecoration(2, DensityUtils.dp2px(15f)))
        mRecyclerView.adapter = goodsAdapter

        val mImgRecyclerView = findViewById<RecyclerView>(R.id.mImgRecyclerView)
        mImgRecyclerView.adapter = imageAdapter


    }

    override fun initData() {
        // The page loads the goods of its "obj" string extra; opened without one it stays empty.
        val id = intent.getStringExtra("obj") ?: return
        viewModel.loadGoodsDetails(id)
        viewModel.loadGoodsList(id)
    }

    override fun isSwipeEnabled() = false


    override fun initObservers() {
        viewModel.getGoodsDetails().observe(this, Observer {

            // The loader is set again on every details emission, before the banner data it
            // renders.
            findViewById<XBanner>(R.id.header_xbanner)?.loadImage(BannerLoader)

            val mBanners = arrayListOf<E_C_Banner>()
            // imgs holds image URLs joined by commas; "a.jpg,b.jpg" yields two banners, one per
            // piece, in order.
            val split = it.imgs.split(",")
            for (data in split) {
                mBanners.add(E_C_Banner(url = data))
            }
            this.findViewById<XBanner>(R.id.header_xbanner)?.setBannerData(R.layout.banner, mBanners)



            findViewById<TextView>(R.id.tv_price).text = it.actualPrice.toString()
            findViewById<TextView>(R.id.tv_old_price).text = it.originalPrice
            // Draws the original price struck through.
            findViewById<TextView>(R.id.tv_old_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            findViewById<TextView>(R.id.item_yishou).text = "已售${it.monthSales}"
            findViewById<TextView>(R.id.item_quan_name).text = it.couponPrice.toString()
            // Both coupon times arrive as "yyyy-MM-dd HH:mm:ss" and are cut to the date alone,
            // with start and end joined by a dash.
            findViewById<TextView>(R.id.tv_time).text = "${DateUtils.timeSwitch(it.couponStartTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")}-${DateUtils.timeSwitch(it.couponEndTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")}"
            findViewById<TagTextView>(R.id.item_title).setText(it.title)
            findViewById<TextView>(R.id.tv_dp_name).text = it.brandName
            findViewById<TextView>(R.id.tv_dp_discribe).text = "描述：${it.descScore}    服务：${it.serviceScore}    物流：${it.shipScore}"
            // detailPics is a JSON array string, parsed into image items for the image list.
            val GsonToList = GsonUtil.GsonToList(it.detailPics, E_C_ImgData::class.java)
            // The dialog keeps the coupon link as its content; btn_tao only shows it later.
            TaoCommandDialog.setContent(it.couponLink)
            imageAdapter.setList(GsonToList)
            findViewById<Button>(R.id.btn_zg).text = "自购省 ${it.couponPrice}元"
            // commissionRate is a percentage of actualPrice: a rate of 20 on a price of 30 gives
            // 20 * 30 / 100 = 6, then formatted by ArithUtils.formatTwo.
            findViewById<Button>(R.id.btn_tao).text = "分享赚 ${ArithUtils.formatTwo( it.commissionRate * it.actualPrice/ 100)}元"
            // Stored for the click listeners, which cannot see the observed item.
            couponLink = it.couponLink
        })
        viewModel.getGoodsList().observe(this, Observer {
            goodsAdapter.setList(it)
        })
    }

    override fun getViewModelClass() = HomeViewModel::class.java
    /**
     * The !! throws if the factory instance comes back null.
     */
    override fun createViewModelFactory(): ViewModelProvider.Factory = HomeModelFactory.getInstance(application)!!
    var couponLink = ""
    override fun initListener() {
        findViewById<MyButton>(R.id.btnGetQuan).setOnClickListener {
            // Empty until the first details load, so early taps are ignored.
            if (!TextUtils.isEmpty(couponLink))
                E_CommerceWebActivity.start(this, "优惠券", couponLink)
        }
        findViewById<MyButton>(R.id.btn_tao).setOnClickListener {
            TaoCommandDialog.show(this)
        }

        findViewById<MyButton>(R.id.btn_zg).setOnClickListener {
            if (!TextUtils.isEmpty(couponLink))
                E_CommerceWebActivity.start(this, "优惠券", couponLink)
        }
        findViewById<MyImageView>(R.id.btn_back).setOnClickListener {
            goBack()
        }
        findViewById<ImageView>(R.id.img_collect).setOnClickListener {
            // The icon is picked from the state before the flip: an item not yet collected shows
            // the filled icon, and then collected becomes true.
            findViewById<ImageView>(R.id.img_collect).setImageResource(if (collected) R.mipmap.e_commerce_icon_sc_def else R.mipmap.e_commerce_icon_sc_on)
            collected = !collected
        }
        // Each tap opens a new detail page for the tapped related item, whose id comes from the
        // adapter data cast to E_C_HomeData.Item.
        goodsAdapter.setOnItemClickListener { adapter, view, position ->
            RouteNavigator.navigateWithId("/moduleCoreE_Commerce/E_CommerceDetailsActivity", (adapter.data[position] as E_C_HomeData.Item).id)
        }
    }

    override fun isTransparentBar() = true
    override fun getTitleBarHeight() = 0
}
