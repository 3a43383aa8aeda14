/*
 * Checks that TokenAwardObserver, fed by a real getToken call, raises the user's coins by the
 * welfare:6 award from the server data. requestToken builds the request body from
 * RetrofitManager's params and signs it with MD5Coder over the request plus its length. It then
 * subscribes the observer through the scheduler and exception transformers. The test polls the
 * user's coins for up to 15 seconds, idling the main looper each round, and expects the starting
 * value plus that award.
 */
package com.zaltavia.module_lorrorix.adapter

import android.os.Looper
import com.zaltavia.core.main.StandIn
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer
import java.time.Duration

/** The lucky bag's video award: the award token's proof pays the welfare award of ad type 6 on the stand-in. */
@RunWith(RobolectricTestRunner::class)
class TokenAwardObserverTest {

    @get:Rule
    val standIn = StandIn.rule()

    /**
     * Takes a star-projected BaseObserver and casts it to the RespDTO of SkinTokenData type that
     * getToken's stream carries.
     */
    private fun requestToken(observer: com.zaltavia.frame.common.observer.BaseObserver<*>) {
        val request = RetrofitManager.getInstance().getParams(null)
        // The same request string is both the JSON body and the input of the MD5 sign below, so
        // the sign matches the body sent.
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), request)
        @Suppress("UNCHECKED_CAST")
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getToken(MD5Coder.encode(request + request.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(observer as com.zaltavia.frame.common.observer.BaseObserver<com.zaltavia.frame.api.dto.RespDTO<com.zaltavia.frame.api.bean.SkinTokenData>>)
    }

    @Test
    fun tokenAwardRaisesTheUsersCoins() {
        val state = BackendServer.state
        val login = state.login("o-bag-token", "u-bag-token", "bag", "", 1, 1, null)
        TokenManager.saveToken(login.token)
        TokenManager.saveUserID(login.user!!.id.toInt())
        val before = login.user!!.coins
        // The award amount comes from the server's data; if welfare:6 is missing, the !! fails the
        // test here.
        val paid = state.data.awardCoins("welfare:6")!!.toLong()

        requestToken(TokenAwardObserver())
        val end = System.currentTimeMillis() + 15_000
        // The loop ends once the coins change or 15 seconds pass. Each round idles the main looper
        // for 100 ms so results posted to it get delivered, then sleeps 20 ms of real time for
        // work on other threads.
        while (login.user!!.coins == before && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // With 100 coins before and an award of 50, the user must end at exactly 150. A timeout or
        // a different amount fails here.
        assertEquals(before + paid, login.user!!.coins)
    }
}
