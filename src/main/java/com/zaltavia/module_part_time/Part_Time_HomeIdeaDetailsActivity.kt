/*
 * Displays one TaoJianZhi item taken from the intent: title, counts, the HTML body in a WebView,
 * and a comment list filled with a random number of blank CommentData rows. The like, collect and
 * follow buttons change only on-screen icons and text, driven by three Boolean flags. Each count
 * shown is worked out from the untouched detailData values. Pressing Enter in the comment box
 * sends nothing; it shows a toast, clears the field and hides the keyboard.
 */
package com.zaltavia.module_part_time

import android.annotation.SuppressLint
import android.util.Log
import android.view.KeyEvent
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_db.entity.TaoJianZhi
import com.zaltavia.module_part_time.adapter.Part_Time_CommentAdapter
import com.zaltavia.module_part_time.data.CommentData
import com.zaltavia.module_part_time.mvvm.factory.HomeModelFactory
import com.zaltavia.module_part_time.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.SoftInputUtil
import com.zaltavia.utils.ToastUtil
import org.jsoup.Jsoup

/**
 * @description : 详情
 */
@Route(path = "/Modulecore_Part_Time/Part_Time_HomeIdeaDetailsActivity", name = "淘兼职  首页想法详情")
class Part_Time_HomeIdeaDetailsActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {
    /**
     * Read lazily, on first use, from the "obj" extra. The cast throws if the extra is missing or
     * has another type. getToolbarTitle reads it too, so the extra must be present whenever the
     * toolbar is built.
     */
    val detailData: TaoJianZhi by lazy { intent.getSerializableExtra("obj") as TaoJianZhi }
    /**
     * Built with an empty list when the activity is constructed; initData adds the rows later and
     * initView attaches the adapter.
     */
    val commentAdapter = Part_Time_CommentAdapter(ArrayList<CommentData>()).apply {
        setOnItemClickListener { _, _, position ->
            // 切换评论的点赞状态并更新点赞数
            data[position].zan = (data[position].zan.toInt().plus(if (data[position].select) -1 else 1)).toString()
            data[position].select = !data[position].select
            // Redraws every row, not only the tapped one.
            notifyDataSetChanged()
        }
    }

    /**
     * Parses the HTML into a full document, sets a word-breaking style on body and forces every
     * img to width 100% and height auto so images scale to the view width. Returns the serialized
     * document.
     */
    private fun formatHtml(htmltext: String): String {
        // 解析文本
        val doc = Jsoup.parse(htmltext)
        //获取所有的img标签
        val elements = doc.getElementsByTag("img")
        // 设置HTML 配置
        doc.body().attr("style", " !important;word-break:break-all;word-wrap:break-word;")
        elements.forEach {
            // 强制 设置 img 的 宽高。
            it.attr("width", "100%").attr("height", "auto")
        }
        // 输出的文本
        Log.d("CJ", doc.toString())
        return doc.toString()
    }

    override fun getLayoutId(): Int = R.layout.activity_part_time_home_idea_details

    /**
     * Each findViewById!! throws if the layout lacks that id.
     */
    override fun initData() {
        findViewById<TextView>(R.id.tv_title)!!.text = detailData.title
        findViewById<TextView>(R.id.tv_desc)!!.text = "${detailData.zan}赞 · ${detailData.collect}收藏"
        findViewById<TextView>(R.id.tv_zan)!!.text = detailData.zan
        findViewById<TextView>(R.id.tv_collect)!!.text = detailData.collect
        findViewById<TextView>(R.id.tv_comment)!!.text = detailData.comment
        findViewById<TextView>(R.id.tv_comment_title)!!.text = "评论 ${detailData.comment}"
        // No base URL is given, so relative links in the content have nothing to resolve against.
        findViewById<WebView>(R.id.webview)!!.loadDataWithBaseURL(null, formatHtml(detailData.content), "text/html", "utf-8", null)
        // 模拟评论
        for (i in 0..(0..99).random()) {
            // The loop runs r+1 times for a random r in 0..99, so between 1 and 100 blank rows are
            // added.
            commentAdapter.addData(CommentData())
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initListener() {
        // The text and icon are chosen from the state before the flip. Unfollowed shows "已关注" with
        // no icon; followed shows "关注" with the add icon.
        findViewById<TextView>(R.id.toolbar_add_attention).setOnClickListener {
            it as TextView
            it.text = if (!isFollowed) "已关注" else "关注"
            var  leftDrawable = resources.getDrawable(R.mipmap.part_time_iocn_home_add)
            // setCompoundDrawables draws nothing unless the drawable already has bounds.
            leftDrawable.setBounds(0, 0, leftDrawable.minimumWidth, leftDrawable.minimumHeight)
            it.setCompoundDrawables(if (!isFollowed) null else leftDrawable,null,null,null)
            isFollowed = !isFollowed
        }
        // 点赞
        findViewById<LinearLayout>(R.id.btn_zan).setOnClickListener {
            // The liked count is detailData.zan + 1, not the current label plus one, so taps
            // alternate between n and n+1. For example, "7" shows "8", then "7" again.
            if (!isLiked) {
                findViewById<ImageView>(R.id.img_zan)!!.setImageResource(R.mipmap.part_time_icon_d_dz_on)
                findViewById<TextView>(R.id.tv_zan).text = (detailData.zan.toInt().plus(1)).toString()
            } else {
                findViewById<ImageView>(R.id.img_zan)!!.setImageResource(R.mipmap.part_time_icon_d_dz)
                findViewById<TextView>(R.id.tv_zan).text = detailData.zan
            }
            isLiked = !isLiked
        }
        // 收藏
        findViewById<LinearLayout>(R.id.btn_collect).setOnClickListener {
            // Same pattern as the like button: the label alternates between collect and collect +
            // 1.
            if (!isCollected) {
                findViewById<ImageView>(R.id.img_collect)!!.setImageResource(R.mipmap.part_time_icon_d_sc_on)
                findViewById<TextView>(R.id.tv_collect).text = (detailData.collect.toInt().plus(1)).toString()
            } else {
                findViewById<ImageView>(R.id.img_collect)!!.setImageResource(R.mipmap.part_time_icon_d_sc)
                findViewById<TextView>(R.id.tv_collect).text = detailData.collect
            }
            isCollected = !isCollected
        }
        // 键盘回车  1: up; 0: down
        findViewById<EditText>(R.id.text_comments)!!.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                // Only the key-up of Enter is consumed (returns true). Other keys return false, so
                // the EditText handles them as usual.
                ToastUtil.showToast("评论审核中....")
                findViewById<EditText>(R.id.text_comments)!!.setText("")
                SoftInputUtil.hideSoftInput(findViewById<EditText>(R.id.text_comments)!!)
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
    }

    /**
     * All flags start false, matching the unselected icons in the layout. Each listener reads its
     * flag and then flips it.
     */
    var isLiked = false
    var isCollected = false
    var isFollowed = false

    override fun initView() {
        findViewById<RecyclerView>(R.id.mCommentRv)!!.adapter = commentAdapter
    }

    override fun getToolbarLayoutId(): Int = R.layout.part_time_toolbar_homedetails
    override fun observeViewModel() {

    }

    override fun getVariableId(): Int = 0
    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java 
    /**
     * The !! throws if the factory returns null.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory = HomeModelFactory.getInstance(application)!!
    override fun enableFullScreen(): Boolean = false

    override fun enableToolbar(): Boolean = true

    override fun getToolbarTitle(): String = detailData.author
}
