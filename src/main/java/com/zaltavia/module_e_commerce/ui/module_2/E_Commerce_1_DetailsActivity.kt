/*
 * Shows one product's details, fetched by the id passed as the "obj" intent extra, together with a
 * two-column grid of recommended products. initData asks HomeViewModel for both data sets. The two
 * observers in initViewObservable then fill the page: the details observer sets the banner,
 * prices, coupon period, shop scores, detail images, button labels and the coupon link, and the
 * other observer loads the recommended list. The coupon buttons read the stored link, so they do
 * nothing until the details have arrived.
 */
package com.zaltavia.module_e_commerce.ui.module_2

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.common.router.RouteNavigator
import com.alibaba.android.arouter.facade.annotation.Route
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.adapter.E_C_DetailsAdapter
import com.zaltavia.module_e_commerce.adapter.E_C_DetailsIMGAdapter
import com.zaltavia.module_e_commerce.data.E_C_Banner
import com.zaltavia.module_e_commerce.data.E_C_ImgData
import com.zaltavia.module_e_commerce.mvvm.factory.HomeModelFactory
import com.zaltavia.module_e_commerce.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceWebActivity
import com.zaltavia.module_e_commerce.widget.TaoCommandDialog
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.DateUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.MyButton
import com.zaltavia.view.MyImageView
import com.zaltavia.view.TagTextView

/**
 * 电商商品详情页面
 */
@Route(path = "/moduleCoreE_Commerce/E_Commerce_1_DetailsActivity", name = "电商商品详情页面1")

class E_Commerce_1_DetailsActivity :
    BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {

    override fun getLayoutId(): Int = R.layout.e_commerce_1_activity_details
    override fun getVariableId(): Int = 0

    /**
     * Stays empty until the goods details arrive (set at the end of the details observer). The
     * "自购省" and "领券" buttons both check for empty before opening the web page.
     */
    var couponLink = ""
    /**
     * Local favourite state, flipped only by the collect icon's click handler.
     */
    var collected = false
    /**
     * Recommended products shown two per row in mRecyclerView; starts empty and is replaced as a
     * whole by the recommendation observer.
     */
    val detailsAdapter = E_C_DetailsAdapter(arrayListOf())
    /**
     * Detail images parsed from the product's detailPics JSON; starts empty and is filled by the
     * details observer.
     */
    val detailsImgAdapter = E_C_DetailsIMGAdapter(arrayListOf())
    override fun enableToolbar(): Boolean = false

    override fun enableLoadingView(): Boolean = true
    override fun initData() {
        // The "obj" extra is required because the !! throws if it is missing; the same id drives
        // both the details and the recommendation requests.
        mViewModel.requestGoodsDetails(intent.getStringExtra("obj")!!)
        mViewModel.requestRecommendGoods(intent.getStringExtra("obj")!!)
    }

    override fun initListener() {
        //领券
        findViewById<MyButton>(R.id.btnGetQuan).setOnClickListener {
            // This button and the "自购省" button open the same coupon page with the same link.
            if (!TextUtils.isEmpty(couponLink)) {
                E_CommerceWebActivity.start(
                    this,
                    "优惠券",
                    couponLink
                )
            }
        }
        findViewById<MyButton>(R.id.btn_tao).setOnClickListener {
            // The dialog's content is whatever coupon link the details observer last passed to
            // TaoCommandDialog.setContent.
            TaoCommandDialog.show(this)
        }
        //自购省
        findViewById<MyButton>(R.id.btn_zg).setOnClickListener {
            if (!TextUtils.isEmpty(couponLink)) {
                E_CommerceWebActivity.start(
                    this,
                    "优惠券",
                    couponLink
                )
            }
        }
        findViewById<MyImageView>(R.id.btn_back).setOnClickListener {
            goBack()
        }

        findViewById<ImageView>(R.id.img_collect).setOnClickListener {
            // The icon is chosen from the state before it flips: when collected is false, the "on"
            // icon is shown and collected becomes true.
            findViewById<ImageView>(R.id.img_collect).setImageResource(if (collected) R.mipmap.e_commerce_icon_sc_def else R.mipmap.e_commerce_icon_sc_on)
            collected = !collected
        }
        // Opens this same details route for the tapped recommended item's id.
        detailsAdapter.setOnItemClickListener { adapter, view, position ->
            RouteNavigator.navigate(
                "/moduleCoreE_Commerce/E_Commerce_1_DetailsActivity",
                detailsAdapter.data[position].id
            )
        }
    }

    override fun initView() {
        // Two columns, with GridItemDecoration spacing of 15dp converted to pixels for this
        // screen's density.
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager =
            GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(
            GridItemDecoration(
                2,
                DensityUtils.dp2px(15F)
            )
        )
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = detailsAdapter
        findViewById<RecyclerView>(R.id.mImgRecyclerView).adapter = detailsImgAdapter

    }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun getViewModelFactory(): ViewModelProvider.Factory =
        HomeModelFactory.getInstance(application)!!

    override fun initViewObservable() {
        mViewModel.getGoodsDetailsData().observe(this, Observer { it ->
            findViewById<XBanner>(R.id.header_xbanner)?.loadImage(BannerImageLoader)
            val arrayListOf = arrayListOf<E_C_Banner>()
            // imgs is a comma-separated URL list: "a,b" gives two banner pages, and an empty
            // string still gives one page with an empty url, because split returns [""].
            it.imgs.split(",").forEach {
                arrayListOf.add(E_C_Banner(url = it))
            }
            findViewById<XBanner>(R.id.header_xbanner)?.setBannerData(R.layout.banner, arrayListOf)
            findViewById<TextView>(R.id.tv_price).text = it.actualPrice.toString()
            findViewById<TextView>(R.id.tv_old_price).text = it.originalPrice
            // Assigning the flags replaces all the text paint's flags with strike-through alone.
            findViewById<TextView>(R.id.tv_old_price).paint.flags =
                Paint.STRIKE_THRU_TEXT_FLAG //删除线
            findViewById<TextView>(R.id.item_yishou).text = "已售${it.monthSales}"
            findViewById<TextView>(R.id.item_quan_name).text = it.couponPrice.toString() + "元优惠券"
            // Both coupon times are reformatted from "yyyy-MM-dd HH:mm:ss" to date only and joined
            // with "-", giving "start-end".
            findViewById<TextView>(R.id.tv_time).text = DateUtils.timeSwitch(
                it.couponStartTime,
                "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd"
            ) + "-${
                DateUtils.timeSwitch(
                    it.couponEndTime,
                    "yyyy-MM-dd HH:mm:ss",
                    "yyyy-MM-dd"
                )
            }"
            findViewById<TagTextView>(R.id.item_title).text = it.title
            findViewById<TextView>(R.id.tv_dp_name).text = it.brandName
            findViewById<TextView>(R.id.tv_dp_discribe).text =
                "描述：${it.descScore}    服务：${it.serviceScore}    物流：${it.shipScore}"
            val gsonToList =
                com.zaltavia.utils.GsonUtil.GsonToList(it.detailPics, E_C_ImgData::class.java)
            // The coupon link is handed to the share dialog each time new details arrive.
            TaoCommandDialog.setContent(it.couponLink)
            detailsImgAdapter.setList(gsonToList)
            findViewById<MyButton>(R.id.btn_zg).text = "自购省 ${it.couponPrice}元"
            // 佣金比例为百分数
            findViewById<MyButton>(R.id.btn_tao).text =
                ("分享赚 ${ArithUtils.formatTwo(it.commissionRate * it.actualPrice / 100.0)}元")
            findViewById<TextView>(R.id.item_earnings).text =
                ("分享赚\n${ArithUtils.formatTwo(it.commissionRate * it.actualPrice / 100.0)}")
            couponLink = it.couponLink
        })

        // setList replaces the whole recommended list, so taps index into the latest data.
        mViewModel.getRecommendGoodsData().observe(this, Observer {
            detailsAdapter.setList(it)
        })
    }


    /**
     * Binds each banner page: the model must be the E_C_Banner built in the details observer,
     * because the cast and url!! throw otherwise.
     */
    object BannerImageLoader : XBanner.XBannerAdapter {
        override fun loadBanner(banner: XBanner?, model: Any, view: View, position: Int) {
            val imageView = view.findViewById<ImageView>(R.id.item_img)
            GlideEngine.createGlideEngine().loadImage(
                imageView.context,
                (model as E_C_Banner).url!!,
                imageView
            )
        }
    }

}
