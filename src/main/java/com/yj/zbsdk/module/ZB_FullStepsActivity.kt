/*
 * Shows a task's steps full screen as swipeable pages, with one fragment per step, built from the
 * list and indexes that start puts into the launching intent. initData turns each step into a
 * fragment chosen by its id and hands them to the inner PagerAdapter. It then links the pager to
 * stepTab and opens on the requested step. The intent keys written in start must match the keys
 * the lazy properties read, and those properties are first read in initData, once the intent is in
 * place.
 */
package com.yj.zbsdk.module

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TaskStepAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO
import com.yj.zbsdk.module.zb.fragment.Zb_StepCopyDataFragment
import com.yj.zbsdk.module.zb.fragment.Zb_StepImgTextFragment
import com.yj.zbsdk.module.zb.fragment.Zb_StepQrCodeFragment
import com.yj.zbsdk.module.zb.fragment.Zb_StepUrlLinkFragment

import kotlinx.android.synthetic.main.zb_activity_full_steps.*

import java.io.Serializable

import org.json.JSONArray

class ZB_FullStepsActivity : BaseActivity() {

    /**
     * Read on first use from the "data" extra, which start writes as a Serializable list.
     */
    val stepsList: MutableList<TaskStepsDTO> by lazy { intent.getSerializableExtra("data") as MutableList<TaskStepsDTO> }
    val stepIndex: Int by lazy { intent.getIntExtra("stepindex", 0) }
    val stepDesc: String by lazy { intent.getStringExtra("step_desc")!! }
    /**
     * start may pass a null imgIndex, and getIntExtra then falls back to 0, as it also does when
     * the key is absent.
     */
    val imgIndex: Int by lazy { intent.getIntExtra("imgindex", 0) }

    override fun getLayoutId(): Int = R.layout.zb_activity_full_steps

    override fun isStatusBarEnabled(): Boolean = false
    override fun isTitleBarEnabled(): Boolean = false

    override fun initData() {

        val fragments = mutableListOf<Fragment>()

        for (i in stepsList.indices) {
            // The step's id picks the page type, and a step whose id matches no branch adds no
            // page.
            when (stepsList[i].id) {
                ZB_TaskStepAdapter.stateHolder.typeUrlLink -> {
                    val content = stepsList[i].content
                    fragments.add(Zb_StepUrlLinkFragment.newInstance(content))
                }

                ZB_TaskStepAdapter.stateHolder.typeQrCode -> {
                    val content = stepsList[i].content
                    fragments.add(Zb_StepQrCodeFragment.newInstance(content))
                }

                ZB_TaskStepAdapter.stateHolder.typeImgText -> {
                    val list = mutableListOf<String>()
                    val content = stepsList[i].content
                    // Image-text content must be a JSON array of strings: ["a","b"] gives a
                    // two-item list, and text that is not a JSON array makes the JSONArray
                    // constructor throw JSONException.
                    val jsonArray = JSONArray(content)
                    for (index in 0 until jsonArray.length()) {
                        val string = jsonArray.getString(index)
                        list.add(string)
                    }
                    // Only image-text pages receive imgIndex.
                    fragments.add(Zb_StepImgTextFragment.newInstance(list, imgIndex))
                }

                // Copy-text and copy-data steps share one fragment type.
                ZB_TaskStepAdapter.stateHolder.typeCopyText,
                ZB_TaskStepAdapter.stateHolder.typeCopyData -> {
                    val content = stepsList[i].content
                    fragments.add(Zb_StepCopyDataFragment.newInstance(content))
                }
            }
        }

        stepViewPager.adapter = PagerAdapter(supportFragmentManager, fragments)

        stepTab.setupSteps(stepsList, tvStepDesc, stepViewPager, stepIndex)

        stepViewPager.currentItem = stepIndex
        // A limit equal to the step count keeps every page's fragment alive on both sides of the
        // current one, so swiping back and forth never recreates a page.
        stepViewPager.offscreenPageLimit = stepsList.size
    }

    override fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }
    }

    /**
     * Serves fragments already built in initData. FragmentPagerAdapter calls getItem only for a
     * position whose fragment is not yet held by the FragmentManager, so each list entry is added
     * at most once.
     */
    inner class PagerAdapter(fm: FragmentManager, fragments: List<Fragment>) : FragmentPagerAdapter(fm) {
        private val fragments: List<Fragment>

        init {
            this.fragments = fragments
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }
    }


    companion object {

        /** This companion, as callers name it (launcher.start / launcher.launch). */
        val launcher get() = this

        @JvmStatic
        fun launch(context: Context, list: List<TaskStepsDTO>, stepIndex: Int, stepDesc: String) = start(context, list, stepIndex, stepDesc)

        @JvmStatic
        fun start(context: Context, list: List<TaskStepsDTO>, stepIndex: Int, stepDesc: String, imgIndex: Int? = 0) {
            val intent = Intent(context, ZB_FullStepsActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("data", list as Serializable)
            bundle.putSerializable("stepindex", stepIndex)
            bundle.putSerializable("step_desc", stepDesc)
            bundle.putSerializable("imgindex", imgIndex)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

}
