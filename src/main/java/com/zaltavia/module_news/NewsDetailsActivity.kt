/*
 * Shows one news article in an X5 WebView, with a related-news list and two ad slots beneath it.
 * The article loads twice. First the original URL loads, and onPageFinished sends its HTML back
 * through the local_obj JavaScript bridge. Then renderCleanedHtml strips and rewrites that HTML
 * with Jsoup and loads the result as data, and contentInjected tells the two page finishes apart.
 * The view model pages the related list, and each page gets ad placeholders spliced in before it
 * reaches newsAdapter.
 */
package com.zaltavia.module_news

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.FrameLayout

import androidx.core.os.HandlerCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_news.adapter.NewsHomeListAdapter
import com.zaltavia.module_news.data.NewsData
import com.zaltavia.module_news.databinding.ActivityNewsDetailsBinding
import com.zaltavia.module_news.mvvm.factory.HomeModelFactory
import com.zaltavia.module_news.mvvm.viewmodel.NewsDetailsViewModel
import com.zaltavia.module_news.view.timeReward.TimerRewardFloatNewWindow
import com.zaltavia.utils.LogUtils

import app.core.ad.loader.BannerAdLoader
import app.core.ad.loader.FeedAdLoader
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import app.core.binding.BR

import kotlinx.android.synthetic.main.activity_news_details.*

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.select.Elements

/**
 * 新闻详情
 */
class NewsDetailsActivity : BaseMvvmActivity<ActivityNewsDetailsBinding, NewsDetailsViewModel>() {

    /**
     * Starts empty, and each page from the view model is appended to it, so the list grows with
     * every load-more.
     */
    val newsAdapter = NewsHomeListAdapter(arrayListOf())

    var bannerAd: BannerAdLoader? = null
    var feedAd: FeedAdLoader? = null
    /**
     * Set just before the cleaned HTML is loaded and never reset. onPageFinished reads it to
     * choose between extracting the page and hiding the loading view.
     */
    var contentInjected = false

    val imageTag =
        "<img class='count-region-beta getBeansTop' src='http://img.what21.com/2016/8de6ef1c4c611072.png' \n        style='vertical-align: middle;'/>"


    override fun onBindLayout(): Int {
        return R.layout.activity_news_details
    }

    override fun onBindVariableId(): Int {
        return BR.vm
    }

    override fun onBindViewModel(): Class<NewsDetailsViewModel> {
        return NewsDetailsViewModel::class.java
    }

    override fun onBindViewModelFactory(): ViewModelProvider.Factory =
        HomeModelFactory.getInstance(application)!!

    override fun isOptionEnabled(): Boolean = true

    override fun initViewObservable() {
        // Mutates the emitted list in place. Each size check runs after the earlier inserts, so a
        // page of 10 gets ads at indices 1, 3, 7 and 11 and ends with 14 items. An ad at index 14
        // needs at least 11 original items. adPosition is always the index plus one.
        viewModel.getNewsList().observe(this, Observer {
            if (it.size > 1) {
                it.add(1, NewsData(adPosition = 2, isAd = true))
            }
            if (it.size > 3) {
                it.add(3, NewsData(adPosition = 4, isAd = true))
            }
            if (it.size > 7) {
                it.add(7, NewsData(adPosition = 8, isAd = true))
            }
            if (it.size > 11) {
                it.add(11, NewsData(adPosition = 12, isAd = true))
            }
            if (it.size > 14) {
                it.add(14, NewsData(adPosition = 15, isAd = true))
            }
            newsAdapter.addData(it)

            // An empty page, which gets no ads, ends paging; any other page only completes the
            // current load.
            if (it.isNotEmpty()) {
                newsAdapter.loadMoreModule.loadMoreComplete()
            } else {
                newsAdapter.loadMoreModule.loadMoreEnd()
            }
        })
    }

    private fun renderCleanedHtml(html: String){
        // Posts to the main looper with a 500 ms delay (0 is the token), so the Jsoup work and the
        // WebView load run on the UI thread rather than in the bridge call.
        HandlerCompat.postDelayed(Handler(Looper.getMainLooper()),object : Runnable{
            override fun run() {
                val doc: Document = Jsoup.parse(html)
                doc.getElementById("share_btns_new")?.remove()
                doc.getElementById("box")?.attr("style","height: auto;")
                val elements = doc.getElementsByClass("count-region-beta")
                elements?.forEach {
                    it.remove()
                }
                val unfolds: Elements = doc.getElementsByClass("unfold-field-new")!!
                // Only the first unfold-field-new block is hidden; any later ones keep their
                // style.
                unfolds.firstOrNull()?.attr("style","display: none;")



                val tags: Elements = doc.getElementsByTag("img")
                // Each image whose data-tt is non-empty gets that value as its src. data-tt is
                // then blanked on every image, including those left unchanged.
                for (element in tags) {
                    val dataTt = element.attr("data-tt")
                    if (!TextUtils.isEmpty(dataTt)) {
                        element.attr("src",dataTt)
                    }
                    element.attr("data-tt","")
                }

                val strings : String = doc.toString()
                // Must be set before loading, because the injected page fires onPageFinished again
                // and would otherwise be extracted and re-rendered in a loop.
                contentInjected = true
                x5WebView.loadDataWithBaseURL(null,strings,"text/html","utf-8",null)
            }
        },0,500)

    }

    /**
     * Registered as local_obj in initData; showSource is how the page's HTML gets from JavaScript
     * to renderCleanedHtml.
     */
    inner class HtmlBridge {

        @JavascriptInterface
        fun showSource(html: String) {
            renderCleanedHtml(html)

        }

    }

    override fun initData() {
        x5WebView.addJavascriptInterface(HtmlBridge(), "local_obj")
        x5WebView.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                LogUtils.e("refreshHtmlContent","6666666666666666666666666666666666666")
                // On the first finish, runs script that passes the html element's innerHTML,
                // wrapped in head tags, to showSource. On the finish of the injected page, it
                // hides the loading view.
                if (!contentInjected){
                    view.loadUrl(
                        "javascript:window.local_obj.showSource('<head>'+" +
                                "document.getElementsByTagName('html')[0].innerHTML+'</head>');"
                    )
                }else{
                    setLoadingVisible(false)
                }

            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                LogUtils.e("UrlLoading----->", url)
                // Any http or https URL loads in this same view. Other schemes are dropped, since
                // true is returned for all of them. Once contentInjected is true, pages opened
                // this way are shown without cleanup.
                if (url.startsWith("http")) {
                    view.loadUrl(url)
                }
                return true
            }
        }

        val intent = intent
        val bundle = intent.extras
        // Expects an array in the extras under obj, with the page URL at index 0 and the source
        // tag at index 1. A missing bundle or entry throws here.
        val urlList = bundle?.getSerializable("obj") as Array<*>
        TimerRewardFloatNewWindow.attach(this,urlList[1].toString())

        x5WebView.loadUrl(urlList[0].toString())
        viewModel.setSourceTag(urlList[1].toString())
        // Requests the first page of related news, which arrives through the observer set in
        // initViewObservable.
        viewModel.loadNews()


        val flContainer1 = findViewById<FrameLayout>(R.id.fl_container_1)
        // Each ad loader renders into its own fixed container.
        bannerAd = BannerAdLoader(this, flContainer1)
        bannerAd?.load()

        var flContainer2 = findViewById<FrameLayout>(R.id.fl_container_2)
        feedAd = FeedAdLoader(this, flContainer2)
        feedAd?.load()

        // Listeners are attached only after load() has already been called on both loaders.
        bannerAd?.setOnLoadListener(NewsBannerLoadListener())
        bannerAd?.setStatusListener(NewsBannerStatusListener())
        feedAd?.setOnLoadListener(NewsFeedLoadListener())
        feedAd?.setStatusListener(NewsFeedStatusListener())

    }

    override fun initView() {
        // Scrollbars and overscroll are turned off on the inner view returned by x5WebView.view.
        val view = x5WebView.view
        view.isVerticalScrollBarEnabled = false
        view.isHorizontalScrollBarEnabled = false
        view.overScrollMode = View.OVER_SCROLL_NEVER

        mRecyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = newsAdapter
        // Load-more is on only if the view model allows it, and each trigger fetches the next page
        // through loadNews.
        newsAdapter.loadMoreModule.isEnableLoadMore = viewModel.isLoadMoreEnabled()
        newsAdapter.loadMoreModule.setOnLoadMoreListener { viewModel.loadNews() }

    }

    override fun initListener() {
        // Tapping a related item opens another instance of this screen with that item's contentUrl
        // and the current source tag.
        newsAdapter.setOnItemClickListener { adapter, view, position ->
            RouteNavigator.navigate(
                this,
                NewsDetailsActivity::class.java,
                newsAdapter.data[position].contentUrl,
                viewModel.getSourceTag()
            )
        }
    }

    override fun finish() {
        super.finish()
        // Unregisters from ActivityManager by class, not by instance, after the platform finish.
        ActivityManager.getInstance().removeActivity(NewsDetailsActivity::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ads are released first. The WebView is then cleared, destroyed and detached from its
        // parent, and the cast throws if it has no parent.
        bannerAd?.destroy()
        feedAd?.destroy()

        x5WebView.clearHistory()
        x5WebView.destroy()
        (x5WebView.parent as ViewGroup).removeView(x5WebView)
    }
}
