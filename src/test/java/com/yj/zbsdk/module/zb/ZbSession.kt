package com.yj.zbsdk.module.zb

import android.app.Activity
import android.app.Application
import android.content.Intent
import app.task.api.ZbSdk
import com.zaltavia.core.main.StandIn
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer

/** A user of the backend stand-in registered with the task platform through ZbSdk, as the host app does. */
object ZbSession {

    fun idleUntil(condition: () -> Boolean): Boolean = StandIn.idleUntil(condition = condition)

    /** Logs a new app user in to the task platform; returns the platform token. */
    fun login(openid: String = "zb-openid"): String {
        // ActivityStack keeps the first Application and the screens in static fields: point it at this
        // test's Application, so the screens ZbSdk opens are recorded for this test.
        app.runtime.ActivityStack.getActivities().clear()
        app.runtime.ActivityStack::class.java.getDeclaredField("application").apply { isAccessible = true }.set(null, null)
        app.runtime.ActivityStack.init(RuntimeEnvironment.getApplication())
        val user = BackendServer.state.login(openid, "", "众包用户", "", 1, 1, "device-$openid").user!!
        ZbSdk.getInstance().saveToken("oaid-$openid")
        var token: String? = null
        ZbSdk.getInstance().loadUserInfoWithCallback(
            JSONObject().put("userid", user.id.toString()).put("name", user.nickname).toString(),
            ZbSdk.StringResultCallback { token = it })
        idleUntil { token != null }
        return token!!
    }

    /** Calls the stand-in as the task platform's client does (authorization: [token]); returns the answer's text. */
    fun call(token: String, path: String, json: String? = null): String {
        val connection = java.net.URL(BackendServer.url + path).openConnection() as java.net.HttpURLConnection
        connection.setRequestProperty("authorization", token)
        if (json != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(json.toByteArray()) }
        }
        return (if (connection.responseCode < 400) connection.inputStream else connection.errorStream).use { it.readBytes().toString(Charsets.UTF_8) }
    }

    /** Takes task [taskId] and submits [answer] for its one typed step; returns the order id. */
    fun takeAndSubmit(token: String, taskId: String, answer: String): String {
        val order = JSONObject(call(token, "/api/task/apply/$taskId")).getJSONObject("data").getString("id")
        val steps = org.json.JSONArray().put(JSONObject().put("id", 2).put("desc", answer))
        call(token, "/api/task/submit", JSONObject().put("user_task_id", order).put("content", steps).toString())
        return order
    }

    /** The activity the last start asked for, created and resumed. */
    fun <T : Activity> started(type: Class<T>): T {
        val app = RuntimeEnvironment.getApplication() as Application
        var next: Intent? = null
        idleUntil { next = shadowOf(app).nextStartedActivity; next != null && next!!.component?.className == type.name }
        return Robolectric.buildActivity(type, next).setup().get()
    }
}
