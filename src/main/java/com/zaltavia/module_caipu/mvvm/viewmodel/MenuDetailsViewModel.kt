/*
 * Drives the recipe detail page. loadTopData and onRefresh each run one request through the model
 * and post the answer into LiveData that the page observes. collect flips the favorite state and
 * adjusts collectNum. onRefresh copies the stored request with the current startPage, so
 * setCategoryReq must come before loadHotData for the right query to be sent. The view model
 * itself is passed to doOnSubscribe, so it receives each subscription's Disposable.
 */
package com.zaltavia.module_caipu.mvvm.viewmodel

import android.app.Application
import android.widget.ImageView
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.module_caipu.data.MenuDetailData
import com.zaltavia.module_caipu.data.WindowFloatConfigData
import com.zaltavia.module_caipu.mvvm.model.CaipuModel
import com.zaltavia.module_caipu.req.CategoryReq
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.utils.ToastUtil

/**
 * 菜谱详情：页面顶部的悬浮窗配置（[loadTopData]），底部按 [setCategoryReq] 的请求分页取的相关推荐
 * （[loadHotData] 从第一页取，加载更多取下一页），收藏状态与收藏数。
 * 按菜谱 id（[getMenuId]）取到的详情放在 [getDetailLiveData] 和 [getDetailField]。
 */
class MenuDetailsViewModel(application: Application, model: CaipuModel?) :
    BaseRefreshViewModel<CategoryData.BusData, CaipuModel>(application, model) {

    /**
     * Stays an empty default request until setCategoryReq replaces it.
     */
    private var categoryReq = CategoryReq()

    private var menuId = ""

    private val detailField = ObservableField<MenuDetailData>()

    private val detailLiveData = MutableLiveData<MenuDetailData>()

    private val categoryLiveData = MutableLiveData<CategoryData>()

    private val floatConfigLiveData = MutableLiveData<WindowFloatConfigData.BusData>()

    /** 收藏数，页面头部显示 */
    val collectNum = ObservableField("0")

    fun setCategoryReq(req: CategoryReq) {
        categoryReq = req
    }

    fun getMenuId(): String = menuId

    fun getDetailField(): ObservableField<MenuDetailData> = detailField

    fun getDetailLiveData(): MutableLiveData<MenuDetailData> = detailLiveData

    fun getCategoryLiveData(): MutableLiveData<CategoryData> = categoryLiveData

    fun getFloatConfigLiveData(): MutableLiveData<WindowFloatConfigData.BusData> = floatConfigLiveData

    /** 相关推荐的第一页 */
    fun loadHotData() {
        startPage = FIRST_PAGE
        onRefresh()
    }

    override fun onRefresh() {
        // copy leaves the stored request untouched, so only the request that is sent carries the
        // page number.
        model?.search(categoryReq.copy(page = startPage))
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<CategoryData>>() {
                override fun onNext(t: RespDTO<CategoryData>) {
                    categoryLiveData.value = t.data
                }
            })
    }

    /** 悬浮窗配置 */
    fun loadTopData() {
        model?.floatConfig()
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<WindowFloatConfigData>>() {
                override fun onNext(t: RespDTO<WindowFloatConfigData>) {
                    // Only the nested busData is posted; the outer wrapper is dropped.
                    floatConfigLiveData.value = t.data.busData
                }
            })
    }

    /** 收藏或取消收藏：[view] 选中表示已收藏，收藏数随之加减 */
    fun collect(view: ImageView) {
        // A count that does not parse as a whole number is read as 0.
        val count = collectNum.get()?.toIntOrNull() ?: 0
        // The image's selected state stands for the favorite state and is flipped before the count
        // changes.
        view.isSelected = !view.isSelected
        if (view.isSelected) {
            collectNum.set((count + 1).toString())
            ToastUtil.showToast("收藏成功")
        } else {
            // coerceAtLeast keeps the count from going below 0: unfavoriting at 0 shows 0 rather
            // than -1.
            collectNum.set((count - 1).coerceAtLeast(0).toString())
            ToastUtil.showToast("已取消收藏")
        }
    }
}
