package app.util

import app.annotation.JsonField
import com.google.gson.Gson
import org.json.JSONObject

/** JSON reading of the task SDK: Gson mapping, and binding of @JsonField-annotated fields. */
object JsonMapper {
    private val gson = Gson()

    /** The JSON text as a [type]; null for empty or unreadable text. */
    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson(json, type)
        } catch (e: Exception) {
            null
        }
    }

    /** Sets each @JsonField field of [target] (and its superclasses) from [json]'s key of that name. */
    @JvmStatic
    fun bindFields(json: JSONObject?, target: Any) {
        if (json == null) return
        var type: Class<*>? = target.javaClass
        while (type != null && type != Any::class.java) {
            for (field in type.declaredFields) {
                val key = field.getAnnotation(JsonField::class.java)?.value ?: continue
                if (!json.has(key) || json.isNull(key)) continue
                field.isAccessible = true
                when (field.type) {
                    Int::class.javaPrimitiveType, Int::class.javaObjectType -> field.set(target, json.optInt(key))
                    Long::class.javaPrimitiveType, Long::class.javaObjectType -> field.set(target, json.optLong(key))
                    Double::class.javaPrimitiveType, Double::class.javaObjectType -> field.set(target, json.optDouble(key))
                    Float::class.javaPrimitiveType, Float::class.javaObjectType -> field.set(target, json.optDouble(key).toFloat())
                    Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> field.set(target, json.optBoolean(key))
                    String::class.java -> field.set(target, json.optString(key))
                    else -> field.set(target, gson.fromJson(json.opt(key).toString(), field.genericType))
                }
            }
            type = type.superclass
        }
    }
}
