/*
 * Answers the toolbox queries on the calling thread. Area codes and postcodes are decoded with
 * Gson from bundled asset files on every call, with no caching, so each query rereads and reparses
 * the whole file. The weight tool computes ideal weight and BMI from typed text. Each query sets
 * its own LiveData, exposed by a getter for the screens to observe; setting value means these
 * methods must be called on the main thread.
 */
package com.zaltavia.module_box.mvvm.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_box.data.PostcodeData
import com.zaltavia.module_box.data.ProvinceData
import com.zaltavia.module_box.data.StandardWeightData
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.CityBean
import lib.core.frame.base.net.model.CommonWorkModel
import java.util.Locale

/**
 * 工具箱的查询：区号和邮编从随应用的数据文件中查，标准体重和 BMI 由身高体重计算
 */
class HomeViewModel(application: Application, model: CommonWorkModel?) :
    BaseViewModel<CommonWorkModel>(application, model) {

    private val cityData = MutableLiveData<List<ProvinceData>>()
    private val areaCodeData = MutableLiveData<List<CityBean>>()
    private val postcodeResult = MutableLiveData<List<PostcodeData>>()
    private val addressResult = MutableLiveData<List<PostcodeData>>()
    private val standardWeightResult = MutableLiveData<StandardWeightData>()

    fun getCityData(): MutableLiveData<List<ProvinceData>> = cityData
    fun getAreaCodeData(): MutableLiveData<List<CityBean>> = areaCodeData
    fun getPostcodeResult(): MutableLiveData<List<PostcodeData>> = postcodeResult
    fun getAddressResult(): MutableLiveData<List<PostcodeData>> = addressResult
    fun getStandardWeightResult(): MutableLiveData<StandardWeightData> = standardWeightResult

    private fun provinces(): List<ProvinceData> =
        Gson().fromJson(asset("box_area_code.json"), object : TypeToken<List<ProvinceData>>() {}.type)

    private fun postcodes(): List<PostcodeData> =
        Gson().fromJson(asset("box_postcode.json"), object : TypeToken<List<PostcodeData>>() {}.type)

    /**
     * Reads the whole asset as text and closes the stream through use; a missing asset throws
     * IOException to the caller.
     */
    private fun asset(name: String): String =
        getApplication<Application>().assets.open(name).bufferedReader().use { it.readText() }

    /** 全部省份 */
    fun queryCities() {
        cityData.value = provinces()
    }

    /** 编号为 [id] 的省份的城市区号 */
    fun queryAreaCode(id: String) {
        // An unknown id posts an empty list rather than null, so the details list is simply
        // cleared.
        areaCodeData.value = provinces().firstOrNull { it.id == id }?.cities ?: emptyList()
    }

    /** 邮编为 [postcode] 的地区 */
    fun queryPostcode(postcode: String) {
        // Only exact matches count after trimming: input "100000 " finds rows whose zipcode is
        // "100000". An empty result is still posted so observers drop old rows.
        val list = postcodes().filter { it.zipcode == postcode.trim() }
        if (list.isEmpty()) ToastUtil.showToast("未查到该邮编")
        postcodeResult.value = list
    }

    /** 省、市或区县名含 [address] 的地区的邮编 */
    fun queryAddress(address: String) {
        val key = address.trim()
        // Blank input skips the file. A row matches when its joined province, city and town
        // contain the key, or when the key contains the town, so a longer typed address still
        // finds the row whose town it includes.
        val list = if (key.isEmpty()) emptyList() else postcodes().filter {
            (it.province + it.city + it.town).contains(key) || key.contains(it.town)
        }
        if (list.isEmpty()) ToastUtil.showToast("未查到该地址")
        addressResult.value = list
    }

    /**
     * 标准体重：男 (身高-80)×0.7，女 (身高-70)×0.6；BMI = 体重 / 身高(米)²，
     * 低于 18.5 偏瘦，低于 24 正常，低于 28 超重，其余肥胖
     */
    fun calculateStandardWeight(gender: String, height: String, weight: String) {
        val h = height.toDoubleOrNull()
        val w = weight.toDoubleOrNull()
        // Non-numeric, zero or negative input stops with a toast and posts nothing, so the
        // previous result stays on screen.
        if (h == null || h <= 0 || w == null || w <= 0) {
            ToastUtil.showToast("请输入正确的身高和体重")
            return
        }
        // Any gender other than exactly 男 takes the female formula. Example: 170 cm male gives
        // (170-80)×0.7 = 63.0; 160 cm female gives (160-70)×0.6 = 54.0.
        val ideal = if (gender == "男") (h - 80) * 0.7 else (h - 70) * 0.6
        // Height is in centimetres: 170 cm and 65 kg give 65 / (1.7×1.7) ≈ 22.49, shown as 22.5
        // and rated 正常.
        val bmi = w / ((h / 100) * (h / 100))
        // Each bound is exclusive, so a BMI of exactly 24.0 is 超重.
        val level = when {
            bmi < 18.5 -> "偏瘦"
            bmi < 24 -> "正常"
            bmi < 28 -> "超重"
            else -> "肥胖"
        }
        // Locale.US keeps a dot as the decimal separator on any device locale; both numbers are
        // rounded to one decimal.
        standardWeightResult.value = StandardWeightData(
            String.format(Locale.US, "%.1f", ideal), String.format(Locale.US, "%.1f", bmi), level
        )
    }
}
