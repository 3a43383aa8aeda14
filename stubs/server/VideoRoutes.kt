// Stands in for the app's backend server (user.api.example) for the video module's list
// (com.zaltavia.module_video.api.VideoService): the data file's "videos", a page at a time.
package zaltavia.server

import com.google.gson.JsonArray
import zaltavia.server.BackendServer.Call
import zaltavia.server.BackendServer.Reply
import zaltavia.server.BackendServer.okBus

object VideoRoutes {

    const val PAGE_SIZE = 4

    val routes: Map<String, (Call) -> Reply> = mapOf(
        "/video/list" to ::list,
    )

    /** BusDataDTO<ArrayList<VideoData>>.busData: page `page` (from 1) of the videos; past the end, none. */
    fun list(call: Call): Reply {
        val page = (call.int("page") ?: 1).coerceAtLeast(1)
        val rows = call.state.data.array("videos").toList()
        return okBus(JsonArray().apply { rows.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).forEach { add(it) } })
    }
}
