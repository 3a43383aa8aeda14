package app.annotation

/** The JSON key a field is bound from by app.util.JsonMapper.bindFields. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsonField(val value: String)
