package com.app.mine.provider

import com.alibaba.android.arouter.facade.model.RouteMeta
import com.zaltavia.core.main.FreshApp
import com.zaltavia.module_mine.fragment.SkinHomePage7Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The mine module's provider table, as the Application registers it at start: every entry shares
 * the IMineProvider key, so the last one, the skin-7 page, is what ARouter keeps for that type.
 */
@RunWith(RobolectricTestRunner::class)
class MineProvidersTest {

    @Test
    fun theStartRegistersTheMineProvidersUnderTheirInterface() {
        FreshApp.apply()
        @Suppress("UNCHECKED_CAST")
        val index = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providersIndex")
            .apply { isAccessible = true }.get(null) as Map<String, RouteMeta>
        val meta = index.getValue("com.zaltavia.frame.common.provider.IMineProvider")
        assertEquals("/moduleMine/SkinHomePage7", meta.path)
        val provider = meta.destination.getDeclaredConstructor().newInstance() as SkinHomePage7
        assertTrue(provider.createFragment() is SkinHomePage7Fragment)
    }
}
