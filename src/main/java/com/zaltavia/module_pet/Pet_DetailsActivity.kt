/*
 * Shows a pet detail page from a Pet_HomeNewData passed under "obj". The header image comes from
 * its first attachment, and its HTML content is rendered into a text view. It runs as an MVVM
 * activity with a HomeViewModel from HomeModelFactory but observes nothing. getSummary reads the
 * same item, so it relies on initData having set it first.
 */
package com.zaltavia.module_pet

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_pet.data.Pet_HomeNewData
import com.zaltavia.module_pet.mvvm.factory.HomeModelFactory
import com.zaltavia.module_pet.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.picture.GlideEngine

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/moduleCore_Pet/PetDetailsActivity", name = "宠物详情")
class Pet_DetailsActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {
    /**
     * Assigned only in initData and only when "obj" is present; reading it earlier or without the
     * extra throws an uninitialized-property exception.
     */
    lateinit var data: Pet_HomeNewData
    override fun getSummary(): String {
        return data.summary
    }

    override fun getLayoutId(): Int {
        return R.layout.pet_activity_details
    }

    override fun isStatusBarEnabled(): Boolean {
        return false
    }

    override fun isTitleBarEnabled(): Boolean {
        return true
    }

    override fun initView() {

    }

    override fun initData() {
        val intent = intent
        // getSerializableExtra returns null when the extra is absent, and the page is then left as
        // the layout draws it.
        val data = intent.getSerializableExtra("obj")
        if (data != null) {
            this.data = data as Pet_HomeNewData
            // The outer null check and the inner null-or-empty check together hide the header
            // image whenever there is no attachment to show.
            if (this.data.attachment != null) {


                val attachment = this.data.attachment
                if (attachment != null && attachment.isNotEmpty()) {
                    // Only the first attachment is used, appended to the fixed picture host to
                    // form the full image address.
                    val httpUrl = "http://picture.dunphone.com/" + attachment[0]
                    GlideEngine.createGlideEngine()
                            .loadImage(
                                    context,
                                    httpUrl,
                                    findViewById<ImageView>(R.id.img_title)
                            )
                } else {
                    findViewById<View>(R.id.img_title).visibility = View.GONE
                }
            } else {
                findViewById<View>(R.id.img_title).visibility = View.GONE
            }
            val content = this.data.content
            if (content != null) {
                val tv_content = findViewById<TextView>(R.id.tv_content)
                // Html.fromHtml turns the markup into styled text; a null content leaves the
                // layout's own text in place.
                tv_content.text = Html.fromHtml(content)
            }
        }
    }

    override fun initObserver() {
    }

    override fun getMenuResId(): Int {
        return 0
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws if the factory hands back null for this application.
        return HomeModelFactory.getInstance(this.application)!!
    }

}
