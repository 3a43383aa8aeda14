/*
 * Checks that TokenManager writes into the SP login store. It also checks that RxAdapter's
 * exception transformer turns two kinds of failure into a ResponseThrowable with a code and
 * message.
 */
package com.zaltavia.frame.api.http

import com.google.gson.Gson
import com.zaltavia.utils.sp.SPUtils
import io.reactivex.Observable
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response

/** The signed-in user's store and the error every request reports. */
@RunWith(RobolectricTestRunner::class)
class FrameApiTest {

    @Test
    fun tokenAndUserIdAreKeptInTheSpStore() {
        TokenManager.saveToken("tk-9")
        TokenManager.saveUserID(42)
        assertEquals("tk-9", TokenManager.getToken())
        assertEquals(42, TokenManager.getUseID())
        // the login store the logout rows clear (and LogoutDialog removes "key_token" from)
        assertEquals("tk-9", SPUtils.getInstance("login_data_file").getString("key_token"))
    }

    /**
     * The test observer collects the stream's errors. single() fails unless exactly one arrives,
     * and the cast fails unless the transformer wrapped it.
     */
    private fun <T> reported(failure: Observable<T>): ResponseThrowable =
        failure.compose(RxAdapter.exceptionTransformer()).test().errors().single() as ResponseThrowable

    @Test
    fun exceptionTransformerReportsHttpAndParseFailuresAsResponseThrowable() {
        // An HTTP 502 keeps its status as the code and shows it in the message.
        val http = reported(Observable.error<Any>(HttpException(Response.error<Any>(502, ResponseBody.create(null, "")))))
        assertEquals(502, http.code)
        assertEquals("网络错误(502)", http.message)

        // The JSON is cut off, so Gson throws inside fromCallable, and the transformer maps that
        // to PARSE_ERROR.
        val parse = reported(Observable.fromCallable { Gson().fromJson("{\"a\":", Map::class.java) })
        assertEquals(ExceptionHandle.PARSE_ERROR, parse.code)
        assertEquals("解析错误", parse.message)
    }
}
