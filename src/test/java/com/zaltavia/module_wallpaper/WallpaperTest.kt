/*
 * The test drives the wallpaper flow with ContentProduct helpers: it starts the product's main
 * screen, clicks a list item, takes the intent that click started, and opens that intent as the
 * next activity. The StandIn rule is in place for the whole test. Each intent's "obj" extra
 * carries what that step passes on: a marker string for the selected list and an asset path for
 * the detail page.
 */
package com.zaltavia.module_wallpaper

import com.zaltavia.core.main.ContentProduct
import com.zaltavia.core.main.StandIn
import com.zaltavia.module_wallpaper.activity.Wallpaper2SelectedActivity
import com.zaltavia.module_wallpaper.activity.WallpaperDetailActivity
import com.zaltavia.module_wallpaper.fragment.Wallpaper2SelectedFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The wallpaper product: its tab lists wallpapers; the selected entry opens its list, a wallpaper its detail. */
@RunWith(RobolectricTestRunner::class)
class WallpaperTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun wallpaperTabOpensSelectedListAndDetail() {
        val main = ContentProduct.start("102")
        ContentProduct.clickItem(main.window.decorView.findViewById(R.id.mRecyclerView), 0)
        val selectedIntent = ContentProduct.nextStarted()!!
        assertEquals("selected", selectedIntent.getSerializableExtra("obj"))
        val selected = ContentProduct.open<Wallpaper2SelectedActivity>(selectedIntent)
        // single() fails the test unless exactly one such fragment is attached to the activity.
        val fragment = selected.supportFragmentManager.fragments.filterIsInstance<Wallpaper2SelectedFragment>().single()
        assertEquals(3, fragment.adapter.data.size)

        ContentProduct.clickItem(selected.window.decorView.findViewById(R.id.mRecyclerView), 1)
        val detail = ContentProduct.nextStarted()!!
        assertEquals(WallpaperDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("file:///android_asset/wallpaper/6.png", detail.getSerializableExtra("obj"))
        ContentProduct.open<WallpaperDetailActivity>(detail)
    }
}
