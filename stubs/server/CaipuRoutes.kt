// Stands in for the app server's recipe (菜谱) endpoints: the recipe lists of the skin homes, the
// recipe search by words or category with its hot words, the category names, the recipes of a
// category and the recipe detail page's float window, from the data file's "caipu" entry.
package zaltavia.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.ok
import zaltavia.server.BackendServer.okBus

object CaipuRoutes {

    const val PAGE_SIZE = 6

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/skin/caipu/list" to ::list,
        "/skin/caipu/search" to ::search,
        "/skin/caipu/hot" to ::hot,
        "/skin/caipu/classify" to ::classify,
        "/skin/caipu/category" to ::category,
        "/skin/caipu/floatConfig" to ::floatConfig,
    )

    private fun caipu(call: Call): JsonObject = call.state.data.obj("caipu")

    private fun recipes(call: Call): List<JsonObject> = caipu(call).getAsJsonArray("recipes").map { it.asJsonObject }

    /** One recipe as CategoryData.BusData reads it: ingredients and steps go out as JSON text. */
    private fun busData(r: JsonObject): JsonObject = JsonObject().apply {
        add("title", r.get("title"))
        add("imageUrl", r.get("imageUrl"))
        add("likeCount", r.get("likeCount"))
        addProperty("contentFoodClassify", r.getAsJsonArray("contentFoodClassify").toString())
        addProperty("recipeStep", r.getAsJsonArray("recipeStep").toString())
    }

    private fun page(rows: List<JsonObject>, page: Int): JsonArray =
        JsonArray().apply { rows.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).forEach { add(busData(it)) } }

    /** Page `page` (from 1) of all recipes. */
    fun list(call: Call): Reply {
        val page = (call.int("page") ?: 1).coerceAtLeast(1)
        return ok(JsonObject().apply { add("busData", page(recipes(call), page)) })
    }

    /**
     * Page `page` of the recipes whose title or ingredients hold `keyWord`, or of category
     * `categoryName`. When the first page finds none, the first page of all recipes comes back as a
     * recommendation (isRecommend, with its HTML tag line); a later empty page is just empty.
     */
    fun search(call: Call): Reply {
        val word = call.str("keyWord")?.trim().orEmpty()
        val category = call.str("categoryName")?.trim().orEmpty()
        val page = (call.int("page") ?: 1).coerceAtLeast(1)
        val all = recipes(call)
        val found = all.filter { r ->
            (word.isEmpty() || r.get("title").asString.contains(word) ||
                r.getAsJsonArray("contentFoodClassify").toString().contains(word)) &&
                (category.isEmpty() || r.get("category").asString == category)
        }
        val data = JsonObject()
        if (found.isEmpty() && page == 1) {
            data.add("busData", page(all, 1))
            data.addProperty("isRecommend", true)
            data.add("recommendTag", caipu(call).get("recommend_tag"))
        } else {
            data.add("busData", page(found, page))
            data.addProperty("isRecommend", false)
        }
        return ok(data)
    }

    /**
     * Page `page` of the recipes of category `category_id` (its place from 1 among the category
     * names; 0 or none: every category) whose title or ingredients hold `keyword`, `page_size` a
     * page (0 or none: [PAGE_SIZE]); with is_hot 1, the most liked first.
     */
    fun category(call: Call): Reply {
        val all = recipes(call)
        val categoryId = call.int("category_id") ?: 0
        val name = all.map { it.get("category").asString }.distinct().getOrNull(categoryId - 1)
        val word = call.str("keyword")?.trim().orEmpty()
        val rows = if (call.int("is_hot") == 1) all.sortedByDescending { it.get("likeCount").asString.toIntOrNull() ?: 0 } else all
        val found = rows.filter { r ->
            (categoryId <= 0 || r.get("category").asString == name) &&
                (word.isEmpty() || r.get("title").asString.contains(word) ||
                    r.getAsJsonArray("contentFoodClassify").toString().contains(word))
        }
        val size = (call.int("page_size") ?: 0).takeIf { it > 0 } ?: PAGE_SIZE
        val page = (call.int("page") ?: 1).coerceAtLeast(1)
        return okBus(JsonArray().apply { found.drop((page - 1) * size).take(size).forEach { add(busData(it)) } })
    }

    /** The hot search words. */
    fun hot(call: Call): Reply = okBus(caipu(call).getAsJsonArray("hot"))

    /** The category names, in the order the recipes first name them. */
    fun classify(call: Call): Reply =
        okBus(JsonArray().apply { recipes(call).map { it.get("category").asString }.distinct().forEach { add(it) } })

    /** The recipe detail page's float window: whether the left one is on, its picture and where it leads. */
    fun floatConfig(call: Call): Reply = okBus(caipu(call).getAsJsonObject("float_config"))
}
