package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.opensource.svgaplayer.SVGAImageView
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import app.util.BatteryUtil
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import kotlin.jvm.JvmStatic

class RechargeMainFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    var pageCount = 1
    var retryCount = 0
    var selectedIndex: Int = -1
    var stepCount = 0

    var taskCount = 1
    var rewardCount = 1

    /**
     * Built on the first read of receiver, so that read must happen while the fragment is
     * attached; requireContext throws otherwise.
     */
    private val viewModelLazy = lazy { BatteryReceiver(requireContext()) }
    private var hasShown = false
    var isLoaded = false

    private var adSource = 0
    private var awaitingResult = false

    var bannerIndex = 0

    var totalCount = 0

    override fun getVariableId(): Int {
        return 0
    }

    companion object {

        /**
         * Held in the companion, so the value is shared by every instance.
         */
        var currentTab = 0

        @JvmStatic
        fun newInstance(): RechargeMainFragment {
            return RechargeMainFragment()
        }
    }

    override fun getViewModelClass(): Class<HomeViewModel?> {
        return HomeViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {

        // The !! throws if the factory returns null.
        return HomeModelFactory.create(requireActivity().application)!!
    }

    /** Listens for power and battery changes and updates the charging indicator and animation. */
    inner class BatteryReceiver(
        val context: Context
    ) : BroadcastReceiver() {
        fun register() {
            val filter = IntentFilter().also {
                it.addAction(Intent.ACTION_POWER_CONNECTED)
                it.addAction(Intent.ACTION_POWER_DISCONNECTED)
                it.addAction(Intent.ACTION_BATTERY_CHANGED)
            }
            // ACTION_BATTERY_CHANGED is sticky, so registering delivers the last battery state to
            // onReceive at once, filling the indicator without waiting for a change.
            context.registerReceiver(this, filter)
        }

        fun unregister() {
            // Throws if this receiver is not registered, so calls must pair one to one with
            // register.
            context.unregisterReceiver(this)
        }

        @SuppressLint("SetTextI18n")
        override fun onReceive(context: Context, intent: Intent) {
            // Each action matches exactly one of the three when blocks, so at most one branch runs
            // per broadcast.
            when (intent.action) {
                Intent.ACTION_POWER_CONNECTED -> {
                    requireView().findViewById<ImageView>(R.id.iv_isCharging).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_isCharging).text = "充电中 ${BatteryUtil.getLevel()}%"
                    // Restarts from frame 0 and plays, so the animation loops while power is
                    // connected.
                    requireView().findViewById<SVGAImageView>(R.id.svg).stepToFrame(0, true)
                }
            }
            when (intent.action) {
                Intent.ACTION_POWER_DISCONNECTED -> {
                    requireView().findViewById<ImageView>(R.id.iv_isCharging).visibility = View.GONE

                    requireView().findViewById<TextView>(R.id.tv_isCharging).text = "${BatteryUtil.getLevel()}%"
                    val svga = requireView().findViewById<SVGAImageView>(R.id.svg)
                    // Maps level to a still frame with the thresholds below, e.g. 100 -> 1.0, 85
                    // -> 0.5, 55 -> 0.3, 25 -> 0.05, 10 -> 0.01.
                    if (BatteryUtil.getLevel() >= 100) {

                        svga.stepToPercentage((BatteryUtil.getLevel().toDouble() / 100), false)

                    } else if (BatteryUtil.getLevel() >= 80) {
                        svga.stepToPercentage(0.5, false)
                    } else if (BatteryUtil.getLevel() >= 60) {
                        svga.stepToPercentage(0.4, false)
                    } else if (BatteryUtil.getLevel() >= 50) {
                        svga.stepToPercentage(0.3, false)
                    } else if (BatteryUtil.getLevel() >= 40) {
                        svga.stepToPercentage(0.2, false)
                    } else if (BatteryUtil.getLevel() >= 30) {
                        svga.stepToPercentage(0.1, false)
                    } else if (BatteryUtil.getLevel() >= 20) {
                        svga.stepToPercentage(0.05, false)
                    } else {
                        svga.stepToPercentage(0.01, false)
                    }
                }
            }
            when (intent.action) {
                Intent.ACTION_BATTERY_CHANGED -> {
                    // Reads charging state from BatteryUtil rather than the intent; the charging
                    // icon's visibility changes only on connect or disconnect.
                    if (BatteryUtil.isCharging()) {
                        requireView().findViewById<TextView>(R.id.tv_isCharging).text = "充电中 ${BatteryUtil.getLevel()}%"
                        requireView().findViewById<SVGAImageView>(R.id.svg).stepToFrame(0, true)
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_isCharging).text = "${BatteryUtil.getLevel()}%"
                        val svga = requireView().findViewById<SVGAImageView>(R.id.svg)
                        if (BatteryUtil.getLevel() >= 100) {
                            svga.stepToPercentage((BatteryUtil.getLevel().toDouble() / 100), false)
                        } else if (BatteryUtil.getLevel() >= 80) {
                            svga.stepToPercentage(0.5, false)
                        } else if (BatteryUtil.getLevel() >= 60) {
                            svga.stepToPercentage(0.4, false)
                        } else if (BatteryUtil.getLevel() >= 50) {
                            svga.stepToPercentage(0.3, false)
                        } else if (BatteryUtil.getLevel() >= 40) {
                            svga.stepToPercentage(0.2, false)
                        } else if (BatteryUtil.getLevel() >= 30) {
                            svga.stepToPercentage(0.1, false)
                        } else if (BatteryUtil.getLevel() >= 20) {
                            svga.stepToPercentage(0.05, false)
                        } else {
                            svga.stepToPercentage(0.01, false)
                        }
                    }
                }
            }
        }
    }

    private val receiver: BatteryReceiver
        get() = viewModelLazy.value

    fun setAdSource(value: Int) {
        adSource = value
    }

    fun isAwaitingResult() = awaitingResult

}
