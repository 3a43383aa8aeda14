// Stands in for the goods source of the e-commerce pages (com.zaltavia.module_e_commerce.api.GoodsApi):
// a goods item's details and the goods like it (the other goods of its category), from the
// "e_commerce_goods" of stubs/server/data.json. Buying is the item's coupon page, on the shop's side.
package zaltavia.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.fail
import zaltavia.server.BackendServer.ok

object GoodsRoutes {

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/goods/detail" to ::detail,
        "/goods/similar" to ::similar,
    )

    private fun goods(call: Call): List<JsonObject> = call.state.data.array("e_commerce_goods").map { it.asJsonObject }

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
}
