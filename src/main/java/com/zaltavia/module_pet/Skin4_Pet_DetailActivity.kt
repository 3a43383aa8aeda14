/*
 * Shows one pet's detail page from a bundled asset list. initData parses the pet.json asset into
 * pet entries and picks the one whose title equals the string extra "obj". It then sets the title,
 * the HTML-rendered content and a banner of that entry's pictures; the back icon closes the
 * screen.
 */
package com.zaltavia.module_pet

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_pet.data.Skin4BanerData
import com.zaltavia.module_pet.data.Skin4PetData
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.file.AssetUtils
import com.zaltavia.utils.picture.GlideEngine

@Route(name = "四个皮肤宠物详情", path = "/moduleCore_Pet/SKin4_Pet_DetailActivity")
class Skin4_Pet_DetailActivity : BaseActivity() {

    override fun enableToolbar() = false

    override fun getLayoutId() = R.layout.activity_skin4_pet_detail

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    var petData: Skin4PetData? = null

    override fun initView() {
        StatusBarUtils.transparencyBar(this, true)
    }

    override fun initData() {

        val banner = arrayListOf<Skin4BanerData>()

        val stringExtra = intent.getStringExtra("obj")

        val petDataList = GsonUtil.GsonToList(AssetUtils.getJson("pet.json"), Skin4PetData::class.java)
        // The loop does not stop at a match, so with duplicate titles the last one wins; with no
        // match petData stays null.
        petDataList.forEach {
            if (it.title == stringExtra) petData = it
        }

        findViewById<TextView>(R.id.tv_title).text = petData?.title
        findViewById<TextView>(R.id.tv_content).text = Html.fromHtml(petData?.content)

        // Throws if no entry matched or its pic list is null, after the title and content have
        // already been set.
        petData?.pic!!.forEach {
            banner.add(Skin4BanerData(it))
        }


        // Each banner page loads the picture named by its entry; the cast holds because only
        // Skin4BanerData values are passed in.
        findViewById<XBanner>(R.id.xbanner).loadImage(object : XBanner.XBannerAdapter {
            override fun loadBanner(banner1: XBanner?, model: Any, view: View, position: Int) {
                val imageView = view.findViewById<ImageView>(R.id.item_img)
                GlideEngine.createGlideEngine().loadImage(this@Skin4_Pet_DetailActivity, (model as Skin4BanerData).banner, imageView)
            }
        })
        findViewById<XBanner>(R.id.xbanner).setBannerData(R.layout.mine_banner, banner)

    }

}
