package com.zaltavia.module_caipu

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.AppApi
import com.zaltavia.core.main.ContentProduct
import com.zaltavia.core.main.StandIn
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.CategoryReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_lorrorix.fragment.CategoryObserver
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer
import zaltavia.server.ServerState

/**
 * The recipe detail opened as the skin homes open it: their recipe list request answered by the
 * stand-in, one recipe picked by the home's observer and routed to the detail with the recipe.
 * The page shows the recipe's title, main ingredients and the first two steps until all are
 * asked for, fills the recommendations, and counts a collect.
 */
@RunWith(RobolectricTestRunner::class)
class MenuDetailsActivityTest {

    private lateinit var user: ServerState.User

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        // The login gives the collect request a user; its id is stored with TokenManager as an
        // Int.
        user = StandIn.login("caipu-detail-openid", "caipu-detail-unionid", "厨", appId = 0)
        TokenManager.saveUserID(user.id.toInt())
    }

    @Test
    fun recipePickedOnTheHomeOpensWithItsIngredientsStepsAndRecommendations() {
        // The params string is both the JSON request body and the input to the signature.
        val params = RetrofitManager.getInstance().getParams(CategoryReq(type = 2, page = 1))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The signature is MD5Coder.encode of params followed by its length in decimal, e.g.
        // params "{}" is signed as "{}2".
        RetrofitManager.getInstance().getmRetrofit().create(AppApi::class.java)
            .getSkinCaipuList(MD5Coder.encode(params + params.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(CategoryObserver())
        // Opening the detail relies on CategoryObserver having started an activity; the !! throws
        // if it did not.
        val page = ContentProduct.open<MenuDetailsActivity>(ContentProduct.nextStarted()!!)
        val title = page.findViewById<TextView>(R.id.tvTitle)
        ContentProduct.idleUntil { title.text.isNotEmpty() }
        val recipe = BackendServer.state.data.obj("caipu").getAsJsonArray("recipes").map { it.asJsonObject }
            .first { it.get("title").asString == title.text.toString() }

        // Only the first ingredient group's materials are counted, as rvMainIngredient lists that
        // group.
        val materials = recipe.getAsJsonArray("contentFoodClassify")[0].asJsonObject.getAsJsonArray("recipeMaterDTOs").size()
        val steps = recipe.getAsJsonArray("recipeStep").size()
        assertEquals(materials, page.findViewById<RecyclerView>(R.id.rvMainIngredient).adapter!!.itemCount)
        val stepList = page.findViewById<RecyclerView>(R.id.rvStep)
        val more = page.findViewById<View>(R.id.viewDetails)
        // With more than two steps the list first holds two and viewDetails expands it, e.g. 5
        // steps go from 2 to 5; with two or fewer the button is already hidden and every step
        // shows.
        if (steps > 2) {
            assertEquals(2, stepList.adapter!!.itemCount)
            more.performClick()
        }
        assertEquals(View.GONE, more.visibility)
        assertEquals(steps, stepList.adapter!!.itemCount)

        // Recommendations arrive after the page opens, so the test waits for them before asserting
        // at least six.
        ContentProduct.idleUntil { page.mAdapter.data.isNotEmpty() }
        assertTrue(page.mAdapter.data.size >= 6)

        page.findViewById<View>(R.id.btnCollect).performClick()
        // The collect count is polled until it reads 1, and the heart icon is then selected.
        ContentProduct.idleUntil { page.findViewById<TextView>(R.id.tvCollectNum).text.toString() == "1" }
        assertEquals("1", page.findViewById<TextView>(R.id.tvCollectNum).text.toString())
        assertTrue(page.findViewById<View>(R.id.imgCollect).isSelected)
    }
}
