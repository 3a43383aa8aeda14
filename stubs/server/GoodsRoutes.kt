// Stands in for the goods source of the e-commerce pages (com.zaltavia.module_e_commerce.api.GoodsApi):
// a goods item's details and the goods like it (the other goods of its category), a page of the goods
// of a category (all goods for none), a page of the goods whose title, brand or category holds a
// keyword, the hot search words, the categories and the event pages, from the "e_commerce_goods",
// "e_commerce_hot_words" and "e_commerce_events" of stubs/server/data.json. Buying is the item's
// coupon page, on the shop's side.
package zaltavia.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.fail
import zaltavia.server.BackendServer.ok

object GoodsRoutes {

    private const val PAGE_SIZE = 10

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/goods/detail" to ::detail,
        "/goods/similar" to ::similar,
        "/goods/list" to ::list,
        "/goods/search" to ::search,
        "/goods/hotWords" to ::hotWords,
        "/goods/categories" to ::categories,
        "/goods/events" to ::events,
    )

    private fun goods(call: Call): List<JsonObject> = call.state.data.array("e_commerce_goods").map { it.asJsonObject }

    private fun JsonObject.text(key: String): String = get(key).asString

    /** The goods item of the "id" parameter (E_C_HomeData.Item); 404 for an unknown id. */
    fun detail(call: Call): Reply {
        val id = call.str("id") ?: ""
        val item = goods(call).firstOrNull { it.get("id").asString == id } ?: return fail(404, "goods not found")
        return ok(item)
    }

    /** The other goods of the item's category ({list: [E_C_HomeData.Item]}), highest monthly sales first. */
    fun similar(call: Call): Reply {
        val id = call.str("id") ?: ""
        val all = goods(call)
        val item = all.firstOrNull { it.get("id").asString == id } ?: return fail(404, "goods not found")
        val like = all.filter { it.get("id").asString != id && it.get("category").asString == item.get("category").asString }
            .sortedByDescending { it.get("monthSales").asInt }
        return ok(JsonObject().apply { add("list", JsonArray().apply { like.forEach { add(it) } }) })
    }

    /** Page `page` (from 1) of `matching`, highest monthly sales first, with the count of all of them (E_C_HomeData). */
    private fun page(call: Call, matching: List<JsonObject>): Reply {
        val page = (call.int("page") ?: 1).coerceAtLeast(1)
        val rows = matching.sortedByDescending { it.get("monthSales").asInt }.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE)
        return ok(JsonObject().apply {
            add("list", JsonArray().apply { rows.forEach { add(it) } })
            addProperty("totalNum", matching.size)
        })
    }

    /** The goods of category `category`; all goods when it is empty. */
    fun list(call: Call): Reply {
        val category = call.str("category") ?: ""
        return page(call, goods(call).filter { category.isEmpty() || it.text("category") == category })
    }

    /** The goods whose title, brand or category holds `keyword`; an empty keyword finds none. */
    fun search(call: Call): Reply {
        val keyword = (call.str("keyword") ?: "").trim()
        return page(call, goods(call).filter { g ->
            keyword.isNotEmpty() && listOf("title", "brandName", "category").any { g.text(it).contains(keyword, ignoreCase = true) }
        })
    }

    fun hotWords(call: Call): Reply = ok(call.state.data.array("e_commerce_hot_words"))

    /** The categories of the goods, in the order they first appear. */
    fun categories(call: Call): Reply =
        ok(JsonArray().apply { goods(call).map { it.text("category") }.distinct().forEach { add(JsonPrimitive(it)) } })

    fun events(call: Call): Reply = ok(call.state.data.array("e_commerce_events"))
}
