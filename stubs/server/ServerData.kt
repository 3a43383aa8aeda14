// Stands in for the app's backend servers: the configuration the real servers keep (navigation,
// app version, listed packages, award amounts, sign-in rewards, withdraw options, tasks and adverts),
// read from the small data file shipped beside this code (stubs/server/data.json).
package zaltavia.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

class ServerData(val root: JsonObject) {

    fun obj(name: String): JsonObject = root.getAsJsonObject(name) ?: JsonObject()

    fun array(name: String): JsonArray = root.getAsJsonArray(name) ?: JsonArray()

    /** Coins an award of [kind] pays, or null when the data file configures no such award. */
    fun awardCoins(kind: String): Int? = obj("awards").get(kind)?.asInt

    /** How many times a day an award of [kind] may be paid. */
    fun dailyLimit(kind: String): Int = obj("daily_limits").get(kind)?.asInt ?: obj("daily_limits").get("default").asInt

    companion object {
        /** The data file: the system property zaltavia.server.data, else stubs/server/data.json under the working directory. */
        fun defaultFile(): File = File(System.getProperty("zaltavia.server.data") ?: "stubs/server/data.json")

        fun load(file: File = defaultFile()): ServerData =
            ServerData(JsonParser.parseString(file.readText(Charsets.UTF_8)).asJsonObject)
    }
}
