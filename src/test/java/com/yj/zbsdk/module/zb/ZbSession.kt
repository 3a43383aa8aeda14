package com.yj.zbsdk.module.zb

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import app.task.api.ZbSdk
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer
import java.time.Duration

/** A user of the backend stand-in registered with the task platform through ZbSdk, as the host app does. */
object ZbSession {

    fun idleUntil(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
        return condition()
    }

    /** Logs a new app user in to the task platform; returns the platform token. */
    fun login(openid: String = "zb-openid"): String {
        val user = BackendServer.state.login(openid, "", "众包用户", "", 1, 1, "device-$openid").user!!
        ZbSdk.getInstance().saveToken("oaid-$openid")
        var token: String? = null
        ZbSdk.getInstance().loadUserInfoWithCallback(
            JSONObject().put("userid", user.id.toString()).put("name", user.nickname).toString(),
            ZbSdk.StringResultCallback { token = it })
        idleUntil { token != null }
        return token!!
    }

    /** The activity the last start asked for, created and resumed. */
    fun <T : Activity> started(type: Class<T>): T {
        val app = RuntimeEnvironment.getApplication() as Application
        var next: Intent? = null
        idleUntil { next = shadowOf(app).nextStartedActivity; next != null && next!!.component?.className == type.name }
        return Robolectric.buildActivity(type, next).setup().get()
    }
}
