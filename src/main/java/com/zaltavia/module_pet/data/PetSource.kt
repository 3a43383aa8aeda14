/*
 * Parses lists from the bundled pet_data.json, one JSON array per top-level key.
 */
package com.zaltavia.module_pet.data

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

/** 宠物内容：随应用的 assets/pet_data.json（图鉴猫狗、课堂文章、商店商品、壁纸） */
object PetSource {

    /**
     * Opened and parsed anew on every call; use closes the reader.
     */
    private fun root(context: Context): JsonObject =
        Gson().fromJson(context.assets.open("pet_data.json").bufferedReader().use { it.readText() }, JsonObject::class.java)

    /**
     * Reified T lets the TypeToken keep the element type, so Gson builds Pet_BreedData objects
     * rather than maps.
     */
    private inline fun <reified T> list(context: Context, key: String): ArrayList<T> =
        Gson().fromJson(root(context).getAsJsonArray(key), object : TypeToken<ArrayList<T>>() {}.type)

    fun breeds(context: Context, key: String): ArrayList<Pet_BreedData> = list(context, key)

    fun classroom(context: Context): ArrayList<Pet_HomeNewData> = list(context, "classroom")

    fun goods(context: Context): ArrayList<Pet_StoreGoodsData> = list(context, "goods")

    fun wallpapers(context: Context): ArrayList<String> = list(context, "wallpaper")
}
