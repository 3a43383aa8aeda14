package com.zaltavia.module_e_commerce.ui.module_1

import com.zaltavia.core.main.StandIn
import com.zaltavia.module_e_commerce.ui.module_1.fragment.E_C_HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The e-commerce home screen: recreated (as after a rotation), it keeps the one home tab it had. */
@RunWith(RobolectricTestRunner::class)
class E_CommerceMainActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun recreatedScreenKeepsItsOneHomeTab() {
        val controller = Robolectric.buildActivity(E_CommerceMainActivity::class.java).setup()
        controller.recreate()
        val homes = controller.get().supportFragmentManager.fragments.filterIsInstance<E_C_HomeFragment>()
        assertEquals(1, homes.size)
    }
}
