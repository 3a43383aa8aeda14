// Stands in for the app's backend servers: the ID-photo server (zjz host): the size categories and
// their sizes from the data file's "id_photo" entry (/zjz/config), one size by its id (/zjz/detail),
// and the preview of an uploaded photo on each background colour of a size (/zjz/preview).
package zaltavia.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.fail
import zaltavia.server.BackendServer.okBus

object IdPhotoRoutes {

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/zjz/config" to ::config,
        "/zjz/detail" to ::detail,
        "/zjz/preview" to ::preview,
    )

    /** The categories (names, child sizes) and whether the page shows its ad, as ZjzConfigData reads them. */
    private fun config(call: Call): Reply {
        val photo = call.state.data.obj("id_photo")
        return okBus(JsonObject().apply {
            addProperty("show_ad", photo.get("show_ad")?.asInt ?: 0)
            add("types", photo.getAsJsonArray("types") ?: JsonArray())
        })
    }

    private fun size(call: Call, id: Int?): JsonObject? {
        if (id == null) return null
        for (type in call.state.data.obj("id_photo").getAsJsonArray("types") ?: JsonArray()) {
            for (child in type.asJsonObject.getAsJsonArray("child")) {
                if (child.asJsonObject.get("id").asInt == id) return child.asJsonObject
            }
        }
        return null
    }

    /** The size [id] asks for (ZjzConfigData.Child); an unknown size answers 404. */
    private fun detail(call: Call): Reply {
        val child = size(call, call.int("id")) ?: return fail(404, "no such size")
        return okBus(child)
    }

    /**
     * A preview of the sent photo for size spec_id: its key (the MD5 of photo and size) and one
     * image address per colour the size offers. No photo or an unknown size is refused.
     */
    private fun preview(call: Call): Reply {
        val photo = call.str("photo").orEmpty()
        val child = size(call, call.int("spec_id")) ?: return fail(404, "no such size")
        if (photo.isEmpty()) return fail(422, "photo required")
        val key = java.security.MessageDigest.getInstance("MD5")
            .digest((photo + child.get("id").asString).toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
        fun urls(kind: String) = JsonObject().apply {
            for (c in child.getAsJsonArray("color")) {
                addProperty(c.asString, "http://zjz.api.backend.example/files/$kind/$key/${c.asString}.jpg")
            }
        }
        return okBus(JsonObject().apply {
            addProperty("photo_key", key)
            add("preview_urls", urls("preview"))
            add("print_preview_urls", urls("print"))
        })
    }
}
