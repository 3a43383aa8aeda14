package com.zaltavia.module_wallpaper

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.ContentProduct
import com.zaltavia.core.main.FreshApp
import com.zaltavia.module_wallpaper.activity.Wallpaper2SelectedActivity
import com.zaltavia.module_wallpaper.activity.WallpaperDetailActivity
import com.zaltavia.module_wallpaper.fragment.Wallpaper2SelectedFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer

/** The wallpaper product: its tab lists wallpapers; the selected entry opens its list, a wallpaper its detail. */
@RunWith(RobolectricTestRunner::class)
class WallpaperTest {

    @Before
    fun setUp() {
        BackendServer.start()
        FreshApp.apply()
    }

    /** The stores this test filled are dropped, so a later test does not write into them. */
    @After
    fun tearDown() {
        BackendServer.stop()
        FreshApp.apply()
    }

    private fun clickItem(root: View, position: Int) {
        val list = root.findViewById<RecyclerView>(R.id.mRecyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun wallpaperTabOpensSelectedListAndDetail() {
        val main = ContentProduct.start("102")
        clickItem(main.window.decorView, 0)
        val selectedIntent = ContentProduct.nextStarted()!!
        assertEquals("selected", selectedIntent.getSerializableExtra("obj"))
        val selected = ContentProduct.open<Wallpaper2SelectedActivity>(selectedIntent)
        val fragment = selected.supportFragmentManager.fragments.filterIsInstance<Wallpaper2SelectedFragment>().single()
        assertEquals(3, fragment.adapter.data.size)

        clickItem(selected.window.decorView, 1)
        val detail = ContentProduct.nextStarted()!!
        assertEquals(WallpaperDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("file:///android_asset/wallpaper/6.png", detail.getSerializableExtra("obj"))
        ContentProduct.open<WallpaperDetailActivity>(detail)
    }
}
