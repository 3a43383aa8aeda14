// Stands in for the men's clothes store server (ClothesApiManager's host): its categories, a page of
// a subcategory's goods and one goods' details, from the data file's "clothes" entry.
package zaltavia.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply

object ClothesRoutes {

    const val PAGE_SIZE = 4

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/clothes/classify" to ::classify,
        "/clothes/goods/list" to ::goodsList,
        "/clothes/goods/detail" to ::goodsDetail,
    )

    private fun clothes(call: Call): JsonObject = call.state.data.obj("clothes")

    /** The categories with their subcategories, as ManClothesStoreClassifyListData reads them. */
    fun classify(call: Call): Reply =
        Reply(200, JsonObject().apply { add("data", clothes(call).getAsJsonArray("categories")) })

    /** Page `page` (from 1) of the goods of subcategory `sub_cate_id`, as ManClothesStoreClassifyGroupData reads it. */
    fun goodsList(call: Call): Reply {
        val sub = call.str("sub_cate_id") ?: ""
        val page = (call.int("page") ?: 1).coerceAtLeast(1)
        val rows = JsonArray()
        clothes(call).getAsJsonArray("goods").map { it.asJsonObject }
            .filter { it.get("sub_cate_id").asString == sub }
            .drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE)
            .forEach { g ->
                rows.add(JsonObject().apply {
                    add("id", g.get("id"))
                    add("name", g.get("name"))
                    addProperty("pic", g.getAsJsonArray("pics").firstOrNull()?.asString ?: "")
                    add("vip_price", g.get("vip_price"))
                })
            }
        return Reply(200, JsonObject().apply { add("data", JsonObject().apply { add("data", rows) }) })
    }

    /** The goods `id`; its pictures and detail pictures go out as array text, as the detail screen splits them. */
    fun goodsDetail(call: Call): Reply {
        val id = call.str("id") ?: ""
        val g = clothes(call).getAsJsonArray("goods").map { it.asJsonObject }.firstOrNull { it.get("id").asString == id }
            ?: return Reply(404, JsonObject().apply { addProperty("message", "no goods $id") })
        return Reply(200, JsonObject().apply {
            add("data", JsonObject().apply {
                add("id", g.get("id"))
                add("name", g.get("name"))
                add("price", g.get("price"))
                add("vip_price", g.get("vip_price"))
                add("likes", g.get("likes"))
                addProperty("pics", g.getAsJsonArray("pics").toString())
                addProperty("desc", g.getAsJsonArray("desc").toString())
            })
        })
    }
}
