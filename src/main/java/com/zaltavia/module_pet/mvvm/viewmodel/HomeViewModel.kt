package com.zaltavia.module_pet.mvvm.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_pet.data.Pet_BreedData
import com.zaltavia.module_pet.data.Pet_GoodsDetailsData
import com.zaltavia.module_pet.data.PetSource
import com.zaltavia.utils.ToastUtil
import lib.core.frame.base.net.model.CommonWorkModel

/** View model of the pet (宠物) pages: the handbook's cat and dog lists and a store item's details. */
class HomeViewModel(application: Application, model: CommonWorkModel?) :
    BaseViewModel<CommonWorkModel>(application, model) {

    private val catList = MutableLiveData<List<Pet_BreedData>>()
    private val dogList = MutableLiveData<List<Pet_BreedData>>()
    val goodsDetailsLiveData = MutableLiveData<Pet_GoodsDetailsData>()

    fun getCatList(): MutableLiveData<List<Pet_BreedData>> = catList

    fun getDogList(): MutableLiveData<List<Pet_BreedData>> = dogList

    fun loadCatList() {
        catList.value = PetSource.breeds(getApplication(), "cat")
    }

    fun loadDogList() {
        dogList.value = PetSource.breeds(getApplication(), "dog")
    }

    /** The store item with id [id]; an unknown id only shows a toast. */
    fun loadGoodsDetails(id: String) {
        val goods = PetSource.goods(getApplication()).firstOrNull { it.id == id }
        if (goods == null) {
            ToastUtil.showToast("商品不存在")
            return
        }
        goodsDetailsLiveData.value = Pet_GoodsDetailsData(
            goods.marketingMainPic, goods.imgs, goods.title, goods.desc, goods.actualPrice, goods.originalPrice
        )
    }
}
