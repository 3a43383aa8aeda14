/*
 * Shows one question with its answers. The FeedQuestion arrives as the "obj" intent extra.
 * initView attaches the adapter and a header view to mRecycleView. initData fills the header with
 * the title, the author, the answer count and the avatar, then loads the answers into the adapter.
 * Tapping an answer routes to the second details screen and passes that answer as the payload. The
 * header is created lazily, so initView and initData both work on the same instance.
 */
package com.zaltavia.module_part_time

import android.view.View
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_part_time.adapter.Part_Time_Q_A_Adapter
import com.zaltavia.module_part_time.data.FeedQuestion
import com.zaltavia.module_part_time.mvvm.factory.HomeModelFactory
import com.zaltavia.module_part_time.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.picture.GlideEngine

import de.hdodenhof.circleimageview.CircleImageView

import com.zaltavia.frame.common.router.RouteNavigator

import kotlinx.android.synthetic.main.activity_part_time_qa_details.*

@Route(path = "/Modulecore_Part_Time/Part_Time_Q_A_DetailsActivity",name = "淘兼职 问答详情")
class Part_Time_Q_A_DetailsActivity: BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_part_time_qa_details
    }

    override fun getTitleBarResId(): Int {
        return 0
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    override fun initData() {
        headerView.findViewById<TextView>(R.id.header_title).text=question.question.title
        headerView.findViewById<TextView>(R.id.header_tv_name).text=question.question.user?.uname
        // The read count is a random number from 0 to 9999, drawn again on every initData call, so
        // it is not stable across visits. The answer count is the real size of ans_list, for
        // example "3回答·512人阅读".
        headerView.findViewById<TextView>(R.id.header_tv_desc).text="${question.ans_list.size}回答·${(0..9999).random()}人阅读"
        val glideEngine = GlideEngine.createGlideEngine()
        glideEngine.loadImage(getContext(), question.question.user?.avatar_url, headerView.findViewById<CircleImageView>(R.id.header_img_head))
        // This replaces the adapter's initial empty list with the question's answers.
        adapter.setList(question.ans_list)

    }

    override fun initView() {
        mRecycleView.adapter=adapter
        // The header is added as an adapter header rather than as a list item, so ans_list holds
        // only answers.
        adapter.setHeaderView(headerView)
    }

    override fun initViewObservable() {

    }

    override fun useLazyLoad(): Boolean {
        return false
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The `!!` throws when getInstance returns null.
        return HomeModelFactory.getInstance(application)!!
    }

    val question by lazy {
        // This is read lazily on first access. The cast throws if the "obj" extra is missing or is
        // not a FeedQuestion.
        intent.getSerializableExtra("obj") as FeedQuestion
    }

    // The adapter starts empty. The listener keeps a reference to it so that a click reads the
    // adapter's data as it is at click time.
    val adapter = Part_Time_Q_A_Adapter(arrayListOf()).apply {
        setOnItemClickListener(ItemClickListener(this))
    }

    private val headerView: View by lazy {
        // The header is inflated against mRecycleView only for layout params, with attachToRoot
        // false, so it is not added twice when set as the adapter header.
        layoutInflater.inflate(
            R.layout.part_time_header_qa_details, mRecycleView, false
        )
    }
    class ItemClickListener(private val questionAdapter: Part_Time_Q_A_Adapter) : OnItemClickListener {

        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The answer at the clicked position is sent as the route payload.
                RouteNavigator.navigate("/Modulecore_Part_Time/Part_Time_Q_A_Details2Activity",questionAdapter.data[position])
        }

    }

}
