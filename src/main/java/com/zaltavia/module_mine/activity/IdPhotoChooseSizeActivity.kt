/*
 * Shows a screen where the user picks an ID-photo size: six category tabs sit above a vertical
 * list of sizes. Each tab restyles all six tabs so that only the tapped one looks selected, then
 * calls loadSizesByType with that tab's fixed category string. loadSizesByType signs and sends the
 * same config request for every category, and filters the reply down to the chosen category's
 * child list on the client. The latestTypeName field, written before each request and read in each
 * reply, makes the last tab tapped win when replies come back out of order. initView applies the
 * first tab's look and loads its category.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZjz
import com.zaltavia.frame.api.bean.ZjzConfigData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.IdPhotoChooseSizeAdapter
import com.zaltavia.module_mine.decoration.IncomeItemDecoration
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.frame.common.observer.BaseObserver
import kotlinx.android.synthetic.main.activity_id_photo_choose_size.*
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 证件照选择尺寸
 */
@Route(path = "/moduleMine/IdPhotoChooseSizeActivity", name = "证件照选择尺寸主页面")
class IdPhotoChooseSizeActivity : BaseActivity() {

    /**
     * Created with an empty list so the RecyclerView can be bound in initView before any data
     * arrives; every later update replaces its contents through setList rather than creating a new
     * adapter.
     */
    private var adapter: IdPhotoChooseSizeAdapter = IdPhotoChooseSizeAdapter(arrayListOf())

    /**
     * Holds the category of the most recent loadSizesByType call; it starts empty and is
     * overwritten on every tab tap, so only one category is current at a time.
     */
    private var latestTypeName: String = ""

    /**
     * Layout whose views (ll1..ll6, iv1..iv6, tv1..tv6, recycler) are reached through the
     * synthetic imports used throughout the class.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_id_photo_choose_size
    }

    @SuppressLint("IntentReset")
    override fun initListener() {
        // Each tab handler follows the same three steps: set the checked background on its own
        // container and unchecked on the other five, swap icons so only its own uses the _2
        // variant, and color only its label #ffffff with the rest #958F8F. After that it loads its
        // category. A new tab must add its views to all six handlers and to initView, or a stale
        // highlight stays on screen.
        ll1.setOnClickListener {
            ll1.setBackgroundResource(R.drawable.id_photo_dialog_checked)
            ll2.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
            ll3.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
            ll4.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
            ll5.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
            ll6.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
            iv1.setImageResource(R.mipmap.id_photo_choose_icon1_2)
            iv2.setImageResource(R.mipmap.id_photo_choose_icon2_1)
            iv3.setImageResource(R.mipmap.id_photo_choose_icon3_1)
            iv4.setImageResource(R.mipmap.id_photo_choose_icon4_1)
            iv5.setImageResource(R.mipmap.id_photo_choose_icon5_1)
            iv6.setImageResource(R.mipmap.id_photo_choose_icon6_1)
            tv1.setTextColor(Color.parseColor("#ffffff"))
            tv2.setTextColor(Color.parseColor("#958F8F"))
            tv3.setTextColor(Color.parseColor("#958F8F"))
            tv4.setTextColor(Color.parseColor("#958F8F"))
            tv5.setTextColor(Color.parseColor("#958F8F"))
            tv6.setTextColor(Color.parseColor("#958F8F"))
            // This string must match a category's names field in the server reply exactly, or
            // onNext finds no match and the list keeps showing the previous category.
            loadSizesByType("常规尺寸")
        }
        // Same as the first handler, with the second tab highlighted.
        ll2.setOnClickListener {
            ll1.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
            ll2.setBackgroundResource(R.drawable.id_photo_dialog_checked)
            ll3.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
            ll4.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
            ll5.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
            ll6.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
            iv1.setImageResource(R.mipmap.id_photo_choose_icon1_1)
            iv2.setImageResource(R.mipmap.id_photo_choose_icon2_2)
            iv3.setImageResource(R.mipmap.id_photo_choose_icon3_1)
            iv4.setImageResource(R.mipmap.id_photo_choose_icon4_1)
            iv5.setImageResource(R.mipmap.id_photo_choose_icon5_1)
            iv6.setImageResource(R.mipmap.id_photo_choose_icon6_1)
            tv1.setTextColor(Color.parseColor("#958F8F"))
            tv2.setTextColor(Color.parseColor("#ffffff"))
            tv3.setTextColor(Color.parseColor("#958F8F"))
            tv4.setTextColor(Color.parseColor("#958F8F"))
            tv5.setTextColor(Color.parseColor("#958F8F"))
            tv6.setTextColor(Color.parseColor("#958F8F"))
            loadSizesByType("学生证类")
        }
        // Same pattern, with the third tab highlighted.
        ll3.setOnClickListener {
            ll1.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
            ll2.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
            ll3.setBackgroundResource(R.drawable.id_photo_dialog_checked)
            ll4.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
            ll5.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
            ll6.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
            iv1.setImageResource(R.mipmap.id_photo_choose_icon1_1)
            iv2.setImageResource(R.mipmap.id_photo_choose_icon2_1)
            iv3.setImageResource(R.mipmap.id_photo_choose_icon3_2)
            iv4.setImageResource(R.mipmap.id_photo_choose_icon4_1)
            iv5.setImageResource(R.mipmap.id_photo_choose_icon5_1)
            iv6.setImageResource(R.mipmap.id_photo_choose_icon6_1)
            tv1.setTextColor(Color.parseColor("#958F8F"))
            tv2.setTextColor(Color.parseColor("#958F8F"))
            tv3.setTextColor(Color.parseColor("#ffffff"))
            tv4.setTextColor(Color.parseColor("#958F8F"))
            tv5.setTextColor(Color.parseColor("#958F8F"))
            tv6.setTextColor(Color.parseColor("#958F8F"))
            loadSizesByType("考试证类")
        }
        // Same pattern, with the fourth tab highlighted.
        ll4.setOnClickListener {
            ll1.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
            ll2.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
            ll3.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
            ll4.setBackgroundResource(R.drawable.id_photo_dialog_checked)
            ll5.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
            ll6.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
            iv1.setImageResource(R.mipmap.id_photo_choose_icon1_1)
            iv2.setImageResource(R.mipmap.id_photo_choose_icon2_1)
            iv3.setImageResource(R.mipmap.id_photo_choose_icon3_1)
            iv4.setImageResource(R.mipmap.id_photo_choose_icon4_2)
            iv5.setImageResource(R.mipmap.id_photo_choose_icon5_1)
            iv6.setImageResource(R.mipmap.id_photo_choose_icon6_1)
            tv1.setTextColor(Color.parseColor("#958F8F"))
            tv2.setTextColor(Color.parseColor("#958F8F"))
            tv3.setTextColor(Color.parseColor("#958F8F"))
            tv4.setTextColor(Color.parseColor("#ffffff"))
            tv5.setTextColor(Color.parseColor("#958F8F"))
            tv6.setTextColor(Color.parseColor("#958F8F"))
            loadSizesByType("签证照类")
        }
        // Same pattern, with the fifth tab highlighted.
        ll5.setOnClickListener {
            ll1.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
            ll2.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
            ll3.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
            ll4.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
            ll5.setBackgroundResource(R.drawable.id_photo_dialog_checked)
            ll6.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
            iv1.setImageResource(R.mipmap.id_photo_choose_icon1_1)
            iv2.setImageResource(R.mipmap.id_photo_choose_icon2_1)
            iv3.setImageResource(R.mipmap.id_photo_choose_icon3_1)
            iv4.setImageResource(R.mipmap.id_photo_choose_icon4_1)
            iv5.setImageResource(R.mipmap.id_photo_choose_icon5_2)
            iv6.setImageResource(R.mipmap.id_photo_choose_icon6_1)
            tv1.setTextColor(Color.parseColor("#958F8F"))
            tv2.setTextColor(Color.parseColor("#958F8F"))
            tv3.setTextColor(Color.parseColor("#958F8F"))
            tv4.setTextColor(Color.parseColor("#958F8F"))
            tv5.setTextColor(Color.parseColor("#ffffff"))
            tv6.setTextColor(Color.parseColor("#958F8F"))
            loadSizesByType("证件照类")
        }
        // Same pattern, with the sixth tab highlighted.
        ll6.setOnClickListener {
            ll1.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
            ll2.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
            ll3.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
            ll4.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
            ll5.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
            ll6.setBackgroundResource(R.drawable.id_photo_dialog_checked)
            iv1.setImageResource(R.mipmap.id_photo_choose_icon1_1)
            iv2.setImageResource(R.mipmap.id_photo_choose_icon2_1)
            iv3.setImageResource(R.mipmap.id_photo_choose_icon3_1)
            iv4.setImageResource(R.mipmap.id_photo_choose_icon4_1)
            iv5.setImageResource(R.mipmap.id_photo_choose_icon5_1)
            iv6.setImageResource(R.mipmap.id_photo_choose_icon6_2)
            tv1.setTextColor(Color.parseColor("#958F8F"))
            tv2.setTextColor(Color.parseColor("#958F8F"))
            tv3.setTextColor(Color.parseColor("#958F8F"))
            tv4.setTextColor(Color.parseColor("#958F8F"))
            tv5.setTextColor(Color.parseColor("#958F8F"))
            tv6.setTextColor(Color.parseColor("#ffffff"))
            loadSizesByType("其他尺寸")
        }
    }

    /**
     * Repeats the first tab's selected look so the initial screen matches what a tap on ll1 would
     * produce, then wires up the list.
     */
    override fun initView() {
        ll1.setBackgroundResource(R.drawable.id_photo_dialog_checked)
        ll2.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
        ll3.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
        ll4.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
        ll5.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
        ll6.setBackgroundResource(R.drawable.id_photo_dialog_unchecked)
        iv1.setImageResource(R.mipmap.id_photo_choose_icon1_2)
        iv2.setImageResource(R.mipmap.id_photo_choose_icon2_1)
        iv3.setImageResource(R.mipmap.id_photo_choose_icon3_1)
        iv4.setImageResource(R.mipmap.id_photo_choose_icon4_1)
        iv5.setImageResource(R.mipmap.id_photo_choose_icon5_1)
        iv6.setImageResource(R.mipmap.id_photo_choose_icon6_1)
        tv1.setTextColor(Color.parseColor("#ffffff"))
        tv2.setTextColor(Color.parseColor("#958F8F"))
        tv3.setTextColor(Color.parseColor("#958F8F"))
        tv4.setTextColor(Color.parseColor("#958F8F"))
        tv5.setTextColor(Color.parseColor("#958F8F"))
        tv6.setTextColor(Color.parseColor("#958F8F"))
        recycler.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Adds a spacing decoration of 10dp, converted to pixels for the current screen density.
        recycler.addItemDecoration(IncomeItemDecoration(DensityUtils.dp2px(10f)))
        // The adapter must be attached before the first load, because onNext only calls setList on
        // it and never rebinds the RecyclerView.
        recycler.adapter = adapter
        // Loads the default category so the list is filled without a tap, and sets latestTypeName
        // to match the highlighted first tab.
        loadSizesByType("常规尺寸")
    }

    /**
     * 加载证件照尺码
     */
    fun loadSizesByType(typeName: String) {
        // Written before the request is sent. A reply can then check whether a newer tap has
        // replaced its category: tap tab 2 then tab 3, and the tab 2 reply sees the tab 3 string
        // here and is dropped.
        latestTypeName = typeName
        // The request parameters do not depend on typeName, so every tab fetches the same full
        // configuration, and the category is chosen only inside onNext.
        val param = RetrofitManagerZjz.getInstance().getParams(null)
        val body: RequestBody =
            RequestBody.create(MediaType.get(RetrofitManagerZjz.JsonMediaType), param)
        // The signature is the MD5 of the parameter string with its decimal length appended. For
        // example, a 2-character param "{}" is signed as MD5 of "{}2". The sign and the body must
        // come from the same param value.
        val sign: String = MD5Coder.encode(param + param.length)
        // Applies the shared scheduling and exception transformers before subscribing; the result
        // is handled only in onNext, and errors are left to BaseObserver.
        RetrofitManagerZjz.getInstance().getmRetrofit().create(CommonService::class.java)
            .getZJZConfig(
                sign,
                body
            )

            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<ZjzConfigData>>>() {
                // Runs once per reply; typeName here is the value captured when this particular
                // request was made, not the current tab.
                override fun onNext(t: RespDTO<BusDataDTO<ZjzConfigData>>) {
                    // A response for a tab other than the most recently tapped one is ignored,
                    // so only the latest tab decides which category's sizes are shown.
                    if (typeName != latestTypeName) return
                    // Scans every category in the reply. If none matches, nothing is set and the
                    // old list stays visible. If several match, each one calls setList, so the
                    // last match decides what is shown.
                    for (type: ZjzConfigData.Type in t.data.busData.types) {
                        if (type.names == typeName) {
                            // Replaces the whole list with the matched category's sizes rather
                            // than appending, so switching tabs never mixes categories.
                            adapter.setList(type.child)
                        }
                    }
                }
            })
    }


    /**
     * Turns on the base activity's title bar, which shows the text from getTitleText.
     */
    override fun isTitleBarVisible(): Boolean {
        return true
    }

    /**
     * Returns the fixed title shown in the title bar.
     */
    override fun getTitleText(): String {
        return "选择尺寸"
    }

    /**
     * Left empty; the first load is triggered from initView instead.
     */
    override fun initData() {
    }
}
