package com.zaltavia.module_mine.fragment

import androidx.appcompat.app.AppCompatActivity
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.http.TokenManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zaltavia.server.ServerState

/** Skin home 1's task-platform login (uploadUserInfo, after its ZB entry's permissions): the platform token kept. */
@RunWith(RobolectricTestRunner::class)
class SkinHomePage1ZbLoginTest {

    @get:Rule
    val standIn = StandIn.rule()

    private lateinit var user: ServerState.User

    private fun page(): SkinHomePage1Fragment {
        user = StandIn.login("openid-zb1", "union-zb1", "小众")
        return StandIn.host(com.app.mine.provider.SkinHomePage1().createFragment(), AppCompatActivity::class.java) as SkinHomePage1Fragment
    }

    @Test
    fun theLoginKeepsThePlatformToken() {
        val page = page()
        TokenManager.saveUserID(user.id.toInt())
        page.uploadUserInfo()
        assertTrue(idleUntil { TokenManager.getZBToken().isNotEmpty() })
    }

    @Test
    fun aLoginThePlatformRefusesLeavesThePageStanding() {
        val page = page()
        // no app user id kept: the platform answers that it knows no such user
        page.uploadUserInfo()
        idleUntil(3_000) { false }
        assertEquals("", TokenManager.getZBToken())
        assertTrue(page.isResumed)
    }
}
