/*
 * Builds the crowdsourcing task screen as a ViewPager of four CrowdsourcingTaskAllFragment pages,
 * one per tab title, each created with the matching type id. The search activity's result sets a
 * keyword kept in the companion object, and the cancel button clears it. Each of these changes
 * calls refreshData on every page. The audit button opens ZqlTaskDetailsActivity on a signed to-do
 * list URL.
 */
package com.zaltavia.module_lorrorix.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.adapter.BaseFragmentAdapter
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.module_lorrorix.CorowdsourcingSearchActivity
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_task.activity.ZqlTaskDetailsActivity
import com.zaltavia.utils.coder.MD5Coder
import kotlinx.android.synthetic.main.activity_crowdsourcing_task.*

/**
 * 众包主任务界面
 */
class CrowdsourcingMainTaskFragment :  BaseFragment() {

    private var titles = arrayOf("全部任务", "热门任务", "简单任务","高价任务") //标题数组
    // Index i pairs titles[i] with typeIds[i]; for example, 热门任务 at index 1 gets type id "3". Both
    // arrays must keep the same length.
    private var typeIds = arrayOf("0","3","1", "2") //顺序和标题数组一样
    val fragments = ArrayList<CrowdsourcingTaskAllFragment>() //碎片集合

    //适配碎片
    private fun setupViewPager(viewPager: ViewPager) {
                for (i in 0 until titles.size) {  //循环创建碎片
                val mFragment = CrowdsourcingTaskAllFragment.create(typeIds[i])
                fragments.add(mFragment)
            }
            //设置适配器Adapter适配器
            val sectionsPagerAdapter = BaseFragmentAdapter(childFragmentManager, fragments, titles)
            //viewPager适配
            viewPager.adapter = sectionsPagerAdapter
        //预加载碎片数目
        viewPager.offscreenPageLimit = fragments.size
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_crowdsourcing_task
    }

    override fun initData() {
        // Clears a keyword left by an earlier instance, because the companion field outlives this
        // fragment.
        searchKeyword = ""
    }
    /**
     * 初始化事件
     */
    override fun initListener() {
        tvSearch.setOnClickListener {
            // Request code 17 is matched in onActivityResult to read the chosen keyword.
            startActivityForResult(Intent(requireContext(), CorowdsourcingSearchActivity::class.java), 17)
        }
        btnBack.setOnClickListener {
            finishActivity()
        }
        //取消搜索
        btnCancel.setOnClickListener {
            searchKeyword = ""
            tvSearch.text = searchKeyword
            btnCancel.visibility = View.GONE
            for (fragment in fragments){
                fragment.refreshData()
            }
        }
        // Opens the to-do list page. The sign is the MD5 of saleId, "-", the user id, "&" and the
        // key, and the same saleId and user id are sent as query parameters.
        btnAudit.setOnClickListener {
            //跳转到任务列表
            var url = "https://www.taskhub.example/task/api/mytodo?saleId=" + ConfigManager.zql_saleId + "&pid=" + TokenManager.getUseID() + "&sign=" + MD5Coder.encode(ConfigManager.zql_saleId + "-" + TokenManager.getUseID() + "&" + ConfigManager.zql_key)
            val intent = Intent(context,ZqlTaskDetailsActivity::class.java)
            val bundle = Bundle()
            bundle.putString("title","title")
            bundle.putString("url",url)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }
    /**
     * 初始化控件
     */
    override fun initView() {
        setupViewPager(viewpager)
        tabs.setViewPager(viewpager, titles)

    }


    override fun isLazyLoad(): Boolean {
       return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The keyword is shared by all instances and reachable statically from Java; the cancel
         * button resets it to empty.
         */
        @JvmStatic
        var searchKeyword: String = ""

        @JvmStatic
        fun newInstance(): CrowdsourcingMainTaskFragment {
            return CrowdsourcingMainTaskFragment()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with no data are ignored, so backing out of the search keeps the current
        // keyword.
        if (data != null) {
            if (requestCode == 17) {
                // The result must carry a String under "value"; if that extra is missing, the cast
                // throws.
                searchKeyword  = data.extras?.getSerializable("value") as String
                tvSearch.text = searchKeyword
                btnCancel.visibility = View.VISIBLE
                for (fragment in fragments){
                    fragment.refreshData()
                }
            }
        }
    }

}
