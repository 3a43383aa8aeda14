package com.zaltavia.core.main

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.base.data.config.AdConfigProvider
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.sp.SPUtils
import org.junit.rules.ExternalResource
import org.junit.rules.TestRule
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer
import zaltavia.server.ServerData
import zaltavia.server.ServerState
import java.time.Duration

/**
 * What the screen tests share: the backend stand-in started on a fresh app, a user it holds logged in as the
 * login screen leaves one, a page hosted the way a main screen hosts its tab, and the main looper run until
 * what the page asked the stand-in for has come.
 */
object StandIn {

    /** Starts the stand-in on a fresh app, with its data file's data as [change] leaves it. */
    fun start(change: ServerData.() -> Unit = {}) {
        BackendServer.start(ServerState(ServerData.load().apply(change)))
        FreshApp.apply()
    }

    /**
     * The stand-in started on a fresh app before each test, and after it stopped and the stores the test filled
     * dropped, so a later test does not write into them: `@get:Rule val standIn = StandIn.rule()`.
     */
    fun rule(): TestRule = object : ExternalResource() {
        override fun before() = start()
        override fun after() {
            BackendServer.stop()
            FreshApp.apply()
        }
    }

    /** Runs the main looper until [condition] holds or [limitMillis] have passed; whether it holds. */
    fun idleUntil(limitMillis: Long = 15_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + limitMillis
        while (System.currentTimeMillis() < end) {
            if (condition()) return true
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
        return condition()
    }

    /** A new user of the stand-in, logged in as the WeChat login leaves one: its token saved. */
    fun login(openid: String, unionid: String, nickname: String, appId: Int = 1, device: String? = null): ServerState.User {
        val login = BackendServer.state.login(openid, unionid, nickname, "", 1, appId, device)
        TokenManager.saveToken(login.token)
        return login.user!!
    }

    /** [fragment] added to the content of a new [screen], as the main screen adds a tab. */
    fun <T : Fragment> host(fragment: T, screen: Class<out FragmentActivity> = FragmentActivity::class.java): T {
        Robolectric.buildActivity(screen).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /** The rewarded-video code the app keeps from the advert config (style 20: CSJ), which its reward videos play. */
    fun rewardVideoCode(code: String) = SPUtils.getInstance().put(
        AdConfigProvider.KEY_REWARD_CONFIG,
        """{"styles":[{"style_id":"20","ads":[{"ad_id":"1","code":"$code"}]}]}"""
    )

    /**
     * The feed ad codes the app keeps from the advert config under [style]: each ad network's id to its code; [key]
     * is the config they are kept in (the dialog feed ads', or e.g. "ad_express_draw_new" for the draw-video ads).
     */
    fun feedAdCodes(style: Int, vararg codes: Pair<Int, String>, key: String = "ad_express_dialog_new") = SPUtils.getInstance().put(
        key,
        """{"styles":[{"style_id":"$style","ads":[""" +
            codes.joinToString(",") { (network, code) -> """{"ad_id":"$network","code":"$code","remark":[]}""" } + "]}]}"
    )

    /** The screen the app asked to start, once it has asked (null if it does not within the wait). */
    fun nextStarted(): Intent? {
        var next: Intent? = null
        idleUntil { next = shadowOf(RuntimeEnvironment.getApplication() as Application).nextStartedActivity; next != null }
        return next
    }
}
