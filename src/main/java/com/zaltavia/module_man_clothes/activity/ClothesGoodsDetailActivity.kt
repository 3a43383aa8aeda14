/*
 * Shows one product's detail page: initView reads the product id from the "obj" extra and calls
 * loadGoodsDetail, while initData attaches the shared adapter to the RecyclerView. loadGoodsDetail
 * requests the detail through a Retrofit-created ClothesApiService and fills the title, prices and
 * like count from the response. It also splits the picture and description fields into banner
 * items and list rows. The buy and parameter clicks are only wired once that response arrives,
 * because they need the first banner URL and the loaded data.
 */
package com.zaltavia.module_man_clothes.activity

import android.annotation.SuppressLint
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import app.core.clothes.api.ClothesApiManager
import app.core.clothes.api.ClothesApiService
import app.core.clothes.navigation.ClothesJumper
import app.core.clothes.navigation.GoodsNavigator
import ad.duoyou.ContactServiceManager
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_man_clothes.R
import com.zaltavia.module_man_clothes.adapter.ManClothesGoodsDetailAdapter
import com.zaltavia.module_man_clothes.data.GoodsDetailBanner
import com.zaltavia.module_man_clothes.data.ManClothesStoreGoodsDetailData
import com.zaltavia.module_man_clothes.decoration.ClothesMainItemDecoration
import com.zaltavia.module_man_clothes.mvvm.factory.HomeModelFactory
import com.zaltavia.module_man_clothes.mvvm.viewmodel.ClothesViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.picture.GlideEngine

class ClothesGoodsDetailActivity : BaseMvvmActivity<ViewDataBinding, ClothesViewModel>() {
    /**
     * Starts empty and is the same instance handed to the RecyclerView in initData, so the later
     * setList in onNext updates what is shown.
     */
    private var adapter: ManClothesGoodsDetailAdapter = ManClothesGoodsDetailAdapter(arrayListOf())
    var apiService: ClothesApiService? = null

    /**
     * Holds "0" until initView overwrites it with the "obj" intent extra.
     */
    var goodsId: String = "0"
    override fun getLayoutId(): Int {
        return R.layout.activity_clothes_goods_detail
    }

    override fun initData() {
        val recycler = findViewById<RecyclerView>(R.id.recycler)
        recycler.run {
            //设置布局管理器
            layoutManager = LinearLayoutManager(this@ClothesGoodsDetailActivity)
            addItemDecoration(ClothesMainItemDecoration(DensityUtils.dp2px(0f)))
            // The qualified reference is needed because inside run the bare name adapter would
            // mean the RecyclerView's own adapter property.
            adapter = this@ClothesGoodsDetailActivity.adapter
        }
    }


    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.ll1).setOnClickListener {
            ClothesJumper().jump(this)
        }
        findViewById<LinearLayout>(R.id.ll2).setOnClickListener {
            ClothesJumper().jump(this)
        }
        findViewById<LinearLayout>(R.id.ll3).setOnClickListener {
            ClothesJumper().jump(this)
        }
        findViewById<LinearLayout>(R.id.ll4).setOnClickListener {
            ClothesJumper().jump(this)
        }
        findViewById<TextView>(R.id.tv_buy_notes).setOnClickListener {
            RouteNavigator.startActivity(this, ClothesNoticeActivity::class.java)
        }

        // A stateless singleton listener, so it holds no reference to this activity.
        findViewById<LinearLayout>(R.id.ll_kf).setOnClickListener(KefuClickListener)

    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtils.transparencyBar(this, true)

        val tvOriginPrice = findViewById<TextView>(R.id.tv_origin_price)
        // Assignment replaces all existing paint flags with strike-through only, so the original
        // price is drawn crossed out.
        tvOriginPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // The !! makes the activity throw if it is started without the "obj" string extra.
        goodsId = intent.getStringExtra("obj")!!
        loadGoodsDetail(goodsId)
    }


    internal object KefuClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ContactServiceManager.openService()
        }
    }


    override fun initViewModelData() {

    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun getViewModelClass(): Class<ClothesViewModel> {
        return ClothesViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // Throws if the factory's getInstance returns null.
        return HomeModelFactory.getInstance(this.application)!!
    }

    override fun enableBaseFeature(): Boolean {
        return false
    }


    /**
     * Expects every banner model to be a GoodsDetailBanner with a non-null url; any other model
     * fails the cast, and a null url throws.
     */
    internal object BannerLoader : XBanner.XBannerAdapter {
        override fun loadBanner(banner: XBanner?, model: Any, view: View, position: Int) {
            val imageView = view.findViewById<ImageView>(R.id.item_img)
            GlideEngine.createGlideEngine().loadImage(
                imageView.context, (model as GoodsDetailBanner).url!!, imageView
            )
        }
    }

    private fun loadGoodsDetail(s: String) {
        //banner 图是网络图片的示例
        findViewById<XBanner>(R.id.xBanner)?.loadImage(BannerLoader)

        // A new service is created on every call, and the result is kept in apiService only for
        // the call below.
        apiService = ClothesApiManager.getInstance().getRetrofit().create(ClothesApiService::class.java)

        // Thread switching is composed before the exception mapping, and results arrive in onNext
        // on whatever thread the schedulers transformer chooses.
        apiService!!.getGoodsDetail(s)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<ManClothesStoreGoodsDetailData>() {
                override fun onNext(apiResponse: ManClothesStoreGoodsDetailData) {
                    val banners = arrayListOf<GoodsDetailBanner>()
                    val descBanners = arrayListOf<String>()
                    val data = apiResponse.data
                    val tv2 = findViewById<TextView>(R.id.tv_goods_title)
                    tv2.text = data.name


                    val tv3 = findViewById<TextView>(R.id.tv_origin_price)
                    tv3.text = data.price

                    val tv4 = findViewById<TextView>(R.id.tv_price)
                    tv4.text = data.vip_price
                    val tvCollect = findViewById<TextView>(R.id.tv_collect_number)
                    // Prefixes the like count with the label, e.g. likes 12 becomes "收藏12".
                    tvCollect.text = "收藏" + data.likes
                    // The pictures field is a list encoded as text, e.g. ["a.jpg","b.jpg"] splits
                    // into ["a.jpg" and "b.jpg"], and stripping brackets, quotes and backslashes
                    // leaves a.jpg and b.jpg.
                    val spp = data.pics.split(",")
                    for (s in spp) {
                        banners.add(
                            GoodsDetailBanner(
                                url = s.replace("[", "").replace("]", "").replace("\"","").replace("\\","")
                            )
                        )
                    }
                    // Banner data is set only after the loader was registered at the start of
                    // loadGoodsDetail.
                    findViewById<XBanner>(R.id.xBanner)?.setBannerData(R.layout.banner, banners)

                    // The description field is cleaned the same way, and each entry becomes one
                    // adapter row; after the last iteration the adapter holds all entries.
                    val sp = data.desc.split(",")
                    for (s in sp) {
                        descBanners.add(
                            s.replace("[", "").replace("]", "").replace("\"","").replace("\\","")
                        )
                        adapter.setList(descBanners)
                    }

                    // split always returns at least one element, so banners[0] exists here;
                    // navigation starts from ActivityManager's current activity, not necessarily
                    // this one.
                    findViewById<LinearLayout>(R.id.ll_parameter).setOnClickListener {
                        GoodsNavigator
                            .navigate(ActivityManager.getInstance().currentActivity(), banners[0].url!!, data)
                    }

                    findViewById<TextView>(R.id.tv_buy).setOnClickListener {
                        GoodsNavigator
                            .navigate(ActivityManager.getInstance().currentActivity(), banners[0].url!!, data)
                    }


                }
            })

    }


}
