package com.zaltavia.module_lorrorix.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.opensource.svgaplayer.SVGAParser
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.adapter.ZbMainNewList1Adapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import java.util.ArrayList

class ZbMainNewFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private lateinit var svgaParser: SVGAParser

    /**
     * The adapter starts with an empty list when the fragment is constructed, so it exists before
     * any view does.
     */
    private var adapter = ZbMainNewList1Adapter(ArrayList())

    private var tabIndex = 0

    private var page = 1

    /**
     * These are public lateinit views; reading any of them before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var entryView1: View
    lateinit var entryView2: View
    lateinit var entryView3: View
    lateinit var entryView4: View
    lateinit var entryView5: View
    lateinit var entryView6: View
    lateinit var entryView7: View
    lateinit var entryView8: View

    private lateinit var leagueText: TextView
    private lateinit var searchText: TextView
    private lateinit var easyTab: TextView
    private lateinit var fastTab: TextView
    private lateinit var recommendTab: TextView
    private lateinit var rankText: TextView
    private lateinit var dailyRedPacketText: TextView
    private lateinit var fastAwardText: TextView
    private lateinit var invitationText: TextView
    private lateinit var luckyBagText: TextView
    private lateinit var tipText: TextView
    private lateinit var contentLayout: LinearLayout
    private lateinit var reloadText: TextView
    private lateinit var fl_empty: FrameLayout
    private lateinit var fl_league_tip: FrameLayout
    private lateinit var fl_search_tip: FrameLayout
    private lateinit var tab_line1: View
    private lateinit var tab_line2: View
    private lateinit var tabLine3: View
    private lateinit var bottomScrollView: HorizontalScrollView
    private lateinit var otherScroll: HorizontalScrollView
    private lateinit var leagueLayout: FrameLayout
    private lateinit var leftLayout: LinearLayout
    private lateinit var centerLayout: LinearLayout
    private lateinit var rightLayout: LinearLayout

    /**
     * This stays null until an ad is assigned, so every use must handle null.
     */
    private var interstitialAd: UnifiedInterstitialAD? = null

    companion object {
        // Cash index data shared across fragment instances
        var cashData: YwCashIndexData? = null

        @JvmStatic
        fun newInstance(): ZbMainNewFragment {
            // No arguments bundle is attached.
            return ZbMainNewFragment()
        }
    }

}
