/*
 * Shows three collapsible task modules, each with a header and a list of steps. The data comes
 * first from the Modules passed to newInstance, then from the server on each resume. bindModules
 * copies each module's steps, title, withdraw state and show flag into the views and into the
 * per-module HasWithdraw and Expanded flags. The toggle methods read those flags to pick icons and
 * backgrounds when the user taps a header. Tapping an unfinished step either submits it through
 * submitCompleteStep, which reloads the data on success, or posts an EventBus event with the
 * step's jump id. Both network requests sign their JSON body with an MD5 of the body followed by
 * its length.
 */
package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.NewTaskAdapter
import com.zaltavia.module_lorrorix.data.CompleteStepREQ
import com.zaltavia.module_lorrorix.data.Modules
import com.zaltavia.module_lorrorix.data.ShouZhuanHomeData
import com.zaltavia.module_lorrorix.data.Step
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.LoadingDialogFragment
import org.greenrobot.eventbus.EventBus
import okhttp3.MediaType
import okhttp3.RequestBody
import lib.core.base.common.event.generic.EventMessageEx as StepEvent
import com.zaltavia.frame.common.observer.BaseObserver
import app.api.AppApi
import watch.prefs.WatchPrefs

class HomeTaskFragment : LazyLoadFragment() {

    /**
     * Records whether the module was reported as already withdrawn at the last bind. The matching
     * toggle method uses it to choose between the withdrawn icon and header set (the end arrows
     * and white headers) and the regular set.
     */
    private var module1HasWithdraw = false
    private var module2HasWithdraw = false
    private var module3HasWithdraw = false

    /**
     * Tracks whether the module's list is visible right now. bindModules sets it from the module's
     * show flag, and each toggle method flips it after applying the opposite look, so it always
     * describes the state before the next tap.
     */
    private var module1Expanded = false
    private var module2Expanded = false
    private var module3Expanded = false

    /**
     * There is one adapter per module, created with the fragment and kept for its whole life.
     * initData attaches them to the three lists, and bindModules replaces their contents with
     * setList on every bind.
     */
    val adapter1 = NewTaskAdapter(arrayListOf())
    val adapter2 = NewTaskAdapter(arrayListOf())
    val adapter3 = NewTaskAdapter(arrayListOf())


    override fun getLayoutId(): Int {
        return R.layout.lorrorix_fragment_home_task
    }

    /**
     * Opens or collapses module 1 depending on the state before the tap. Example: when the module
     * is collapsed and not withdrawn, a tap shows the list with the up arrow and the plain header.
     * A second tap hides it and shows the plain arrow with the in-progress header. When the module
     * is withdrawn, the same two taps use the end-up and end arrows with the white headers
     * instead.
     */
    fun toggleModule1Panel() {
        if (!module1Expanded) {
            if (module1HasWithdraw) {
                requireView().findViewById<RecyclerView>(R.id.mRecylerview1).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.img_title_tag).setImageResource(R.mipmap.lorrorix_icon_sjt_end_up)
                requireView().findViewById<LinearLayout>(R.id.box_1_title).setBackgroundResource(R.drawable.lorrorix_bg_home_task_title_white_left_right)
            } else {
                requireView().findViewById<RecyclerView>(R.id.mRecylerview1).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.img_title_tag).setImageResource(R.mipmap.lorrorix_icon_sjt_up)
                requireView().findViewById<LinearLayout>(R.id.box_1_title).setBackgroundResource(R.drawable.lorrorix_bg_home_task_title)
            }
        } else {
            if (module1HasWithdraw) {
                requireView().findViewById<RecyclerView>(R.id.mRecylerview1).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.img_title_tag).setImageResource(R.mipmap.lorrorix_icon_sjt_end)
                requireView().findViewById<LinearLayout>(R.id.box_1_title).setBackgroundResource(R.drawable.lorrorix_bg_home_task_title_white)
            } else {
                requireView().findViewById<RecyclerView>(R.id.mRecylerview1).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.img_title_tag).setImageResource(R.mipmap.lorrorix_icon_sjt)
                requireView().findViewById<LinearLayout>(R.id.box_1_title).setBackgroundResource(R.drawable.lorrorix_bg_home_task_title_ing)
            }
        }

        // The flag is flipped last so that every branch above reads the state as it was before
        // this tap.
        module1Expanded = !module1Expanded;
    }

    /**
     * Uses the same rules as toggleModule1Panel, applied to module 2's list, arrow and header, and
     * driven by module2Expanded and module2HasWithdraw.
     */
    fun toggleModule2Panel() {
        if (!module2Expanded) {
            if (module2HasWithdraw) {
                requireView().findViewById<RecyclerView>(R.id.mRecylerview2).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.img_title_tag_2).setImageResource(R.mipmap.lorrorix_icon_sjt_end_up)
                requireView().findViewById<LinearLayout>(R.id.box_2_title).setBackgroundResource(R.drawable.lorrorix_bg_home_task_title_white_left_right)
            } else {
                requireView().findViewById<RecyclerView>(R.id.mRecylerview2).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.img_title_tag_2).setImageResource(R.mipmap.lorrorix_icon_sjt_up)
                requireView().findViewById<LinearLayout>(R.id.box_2_title).setBackgroundResource(R.drawable.lorrorix_bg_home_task_title)
            }
        } else {
            if (module2HasWithdraw) {
                requireView().findViewById<RecyclerView>(R.id.mRecylerview2).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.img_title_tag_2).setImageResource(R.mipmap.lorrorix_icon_sjt_end)
                requireView().findViewById<LinearLayout>(R.id.box_2_title).setBackgroundResource(R.drawable.lorrorix_bg_home_task_title_white)
            } else {
                requireView().findViewById<RecyclerView>(R.id.mRecylerview2).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.img_title_tag_2).setImageResource(R.mipmap.lorrorix_icon_sjt)
                requireView().findViewById<LinearLayout>(R.id.box_2_title).setBackgroundResource(R.drawable.lorrorix_bg_home_task_title_ing)
            }
        }

        module2Expanded = !module2Expanded;
    }

    /**
     * Uses the same rules as toggleModule1Panel, applied to module 3's list, arrow and header, and
     * driven by module3Expanded and module3HasWithdraw.
     */
    fun toggleModule3Panel() {
        if (!module3Expanded) {
            if (module3HasWithdraw) {
                requireView().findViewById<RecyclerView>(R.id.mRecylerview3).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.img_title_tag_3).setImageResource(R.mipmap.lorrorix_icon_sjt_end_up)
                requireView().findViewById<LinearLayout>(R.id.box_3_title).setBackgroundResource(R.drawable.lorrorix_bg_home_task_title_white_left_right)
            } else {
                requireView().findViewById<RecyclerView>(R.id.mRecylerview3).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.img_title_tag_3).setImageResource(R.mipmap.lorrorix_icon_sjt_up)
                requireView().findViewById<LinearLayout>(R.id.box_3_title).setBackgroundResource(R.drawable.lorrorix_bg_home_task_title)
            }
        } else {
            if (module3HasWithdraw) {
                requireView().findViewById<RecyclerView>(R.id.mRecylerview3).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.img_title_tag_3).setImageResource(R.mipmap.lorrorix_icon_sjt_end)
                requireView().findViewById<LinearLayout>(R.id.box_3_title).setBackgroundResource(R.drawable.lorrorix_bg_home_task_title_white)
            } else {
                requireView().findViewById<RecyclerView>(R.id.mRecylerview3).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.img_title_tag_3).setImageResource(R.mipmap.lorrorix_icon_sjt)
                requireView().findViewById<LinearLayout>(R.id.box_3_title).setBackgroundResource(R.drawable.lorrorix_bg_home_task_title_ing)
            }
        }
        module3Expanded = !module3Expanded;
    }


    /**
     * Created on the first submit and reused for later ones. It is closed in onComplete or
     * onError, and only while it is still showing.
     */
    var loadingDialog: LoadingDialogFragment? = null

    /**
     * Sends the step id to the server while the loading dialog is shown. On a response it shows
     * the server's message, reloads the home data, and posts an event with the fixed code 99999
     * and the step. onStepClicked, by contrast, posts the step's own jump id.
     */
    fun submitCompleteStep(stepId: String, step: Step) {

        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFragment.newInstance()
        }
        loadingDialog?.show(childFragmentManager)

        // The sign hashes the same JSON that goes in the body, with its length appended. For
        // example, a body of {"a":1} (7 characters) is hashed as {"a":1}7. Any change to the body
        // therefore has to happen before the sign is computed.
        var paramsJson = RetrofitManager.getInstance().getParams(CompleteStepREQ(stepId))
        var requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), paramsJson)
        var sign = MD5Coder.encode(paramsJson + paramsJson.length);

        // api is assigned in init, so the non-null assertion holds on every instance. The two
        // transformers set the threads and map errors before BaseObserver receives the result.
        api!!.completeNewUserStep(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<Any>>() {


                // onNext leaves the dialog open; it closes here once the response stream ends, or
                // in onError if the request fails.
                override fun onComplete() {
                    if (loadingDialog != null && loadingDialog!!.isShowing) {
                        loadingDialog!!.dismissDialog()
                    }
                }

                // super is called first so the base observer's error handling still runs before
                // the dialog closes.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (loadingDialog != null && loadingDialog!!.isShowing) {
                        loadingDialog!!.dismissDialog()
                    }
                }

                override fun onNext(t: RespDTO<Any>) {
                    ToastUtil.showToast(t.msg)
                    loadHomeData()
                    EventBus.getDefault().post(StepEvent(99999, step))
                }
            })
    }

    /**
     * Set to the Retrofit service by the init block just below. Kotlin runs property initializers
     * and init blocks in the order they appear, so this null is replaced before any method can use
     * it.
     */
    var api: AppApi? = null;

    init {
        api = RetrofitManager.getInstance().getmRetrofit().create(AppApi::class.java);
    }

    /**
     * Fetches the current task view, passing null as the request object to getParams, and signs it
     * the same way as submitCompleteStep. It runs from onResume and after each completed step.
     */
    fun loadHomeData() {

        var paramsJson = RetrofitManager.getInstance().getParams(null)
        var requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), paramsJson)
        var sign = MD5Coder.encode(paramsJson + paramsJson.length);


        api!!.getNewUserTaskView(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<ShouZhuanHomeData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<ShouZhuanHomeData>>) {
                    // The response can arrive after the view has been destroyed. bindModules calls
                    // requireView, which throws when there is no view, so the bind is skipped in
                    // that case.
                    if (view != null) {
                        bindModules(t.data.busData.modules)
                    }
                }
            })
    }

    /**
     * Copies one Modules snapshot into the three adapters, the titles, the collapse state and the
     * withdraw labels. It also resets the HasWithdraw and Expanded flags, so later toggles start
     * from what the server sent. For every module, show decides whether the list is visible, and
     * has_withdraw decides the arrow, the header and the withdraw label.
     */
    @SuppressLint("SetTextI18n")
    fun bindModules(data: Modules) {

        adapter1.setList(data.module1.steps)
        adapter2.setList(data.module2.steps)
        adapter3.setList(data.module3.steps)

        requireView().findViewById<TextView>(R.id.tv_title_1).text = data.module1.title;

        requireView().findViewById<TextView>(R.id.tv_title_2).text = data.module2.title;

        requireView().findViewById<TextView>(R.id.tv_title_3).text = data.module3.title;


        //保存微信图片到相册
        val wechatUrl = data.module1.steps[1].wechat_url
        // This reads the second step of module 1, so module1.steps must hold at least two entries.
        // The image is downloaded and saved on a new thread on every bind, including each reload
        // on resume; WechatImageSaver does nothing when the URL is empty.
        val ioThread = Thread(WechatImageSaver(wechatUrl));
        ioThread.start();


        //模块1是否已经提现了
        if (data.module1.has_withdraw) {
            // Withdrawn case: list visibility follows show, but the arrow and header always take
            // the withdrawn collapsed look. The withdraw image is hidden, and the label starts
            // with 已 and carries no amount.
            module1HasWithdraw = true

            if (!data.module1.show) {
                //收缩
                module1Expanded = false;
                requireView().findViewById<RecyclerView>(R.id.mRecylerview1).visibility = View.GONE
            } else {
                module1Expanded = true;
                requireView().findViewById<RecyclerView>(R.id.mRecylerview1).visibility = View.VISIBLE
            }

            requireView().findViewById<LinearLayout>(R.id.box_1_title).setBackgroundResource(R.drawable.lorrorix_bg_home_task_title_white)
            requireView().findViewById<ImageView>(R.id.img_title_tag).setImageResource(R.mipmap.lorrorix_icon_sjt_end)
            requireView().findViewById<LinearLayout>(R.id.box_1_withdraw).setBackgroundResource(R.mipmap.lorrorix_icon_anniu_end)
            requireView().findViewById<ImageView>(R.id.view_title_1_withdraw).visibility = View.GONE
            // The label text is built from two ReplaceLetterUtils lookups. The not-withdrawn
            // branch uses the same two lookups followed by ￥ and the module amount.
            requireView().findViewById<TextView>(R.id.tv_title_1_withdraw).text = "已" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x")

        } else {
            // Not-withdrawn case: the list, the arrow and the header all follow show. The withdraw
            // label keeps its active background, and view_title_1_withdraw stays visible.
            module1HasWithdraw = false
            if (!data.module1.show) {
                //收缩,未提现
                module1Expanded = false;
                requireView().findViewById<RecyclerView>(R.id.mRecylerview1).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.img_title_tag).setImageResource(R.mipmap.lorrorix_icon_sjt)
                requireView().findViewById<LinearLayout>(R.id.box_1_title).setBackgroundResource(R.drawable.lorrorix_bg_home_task_title_ing)
            } else {
                module1Expanded = true;
                requireView().findViewById<RecyclerView>(R.id.mRecylerview1).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.box_1_title).setBackgroundResource(R.drawable.lorrorix_bg_home_task_title)
                requireView().findViewById<ImageView>(R.id.img_title_tag).setImageResource(R.mipmap.lorrorix_icon_sjt_up)
            }


            requireView().findViewById<LinearLayout>(R.id.box_1_withdraw).setBackgroundResource(R.mipmap.lorrorix_icon_anniu)
            requireView().findViewById<ImageView>(R.id.view_title_1_withdraw).visibility = View.VISIBLE
            // For example, with an amount of 1.5 the text is the two lookups followed by ￥1.5.
            requireView().findViewById<TextView>(R.id.tv_title_1_withdraw).text = ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "￥" + data.module1.amount

        }

        //模块2是否已经提现了
        if (data.module2.has_withdraw) {
            // The arrow and header chosen inside the show branch are overwritten right after it.
            // As a result, just as for module 1, only the list's visibility depends on show here.
            module2HasWithdraw = true
            if (!data.module2.show) {
                //收缩
                module2Expanded = false;
                requireView().findViewById<RecyclerView>(R.id.mRecylerview2).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.img_title_tag_2).setImageResource(R.mipmap.lorrorix_icon_sjt)
                requireView().findViewById<LinearLayout>(R.id.box_2_title).setBackgroundResource(R.drawable.lorrorix_bg_home_task_title_ing)
            } else {
                module2Expanded = true;
                requireView().findViewById<RecyclerView>(R.id.mRecylerview2).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.box_2_title).setBackgroundResource(R.drawable.lorrorix_bg_home_task_title)
                requireView().findViewById<ImageView>(R.id.img_title_tag_2).setImageResource(R.mipmap.lorrorix_icon_sjt_up)

            }


            // These two lines replace the header and arrow set above with the withdrawn look.
            requireView().findViewById<LinearLayout>(R.id.box_2_title).setBackgroundResource(R.drawable.lorrorix_bg_home_task_title_white)
            requireView().findViewById<ImageView>(R.id.img_title_tag_2).setImageResource(R.mipmap.lorrorix_icon_sjt_end)
            requireView().findViewById<LinearLayout>(R.id.box_2_withdraw).setBackgroundResource(R.mipmap.lorrorix_icon_anniu_end)
            requireView().findViewById<ImageView>(R.id.view_title_2_withdraw).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_title_2_withdraw).text = "已" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x")
        } else {
            // Not-withdrawn case: handled the same way as module 1, with the amount appended to
            // the label.
            module2HasWithdraw = false

            if (!data.module2.show) {
                //收缩
                module2Expanded = false;
                requireView().findViewById<RecyclerView>(R.id.mRecylerview2).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.img_title_tag_2).setImageResource(R.mipmap.lorrorix_icon_sjt)
                requireView().findViewById<LinearLayout>(R.id.box_2_title).setBackgroundResource(R.drawable.lorrorix_bg_home_task_title_ing)
            } else {
                module2Expanded = true;
                requireView().findViewById<RecyclerView>(R.id.mRecylerview2).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.box_2_title).setBackgroundResource(R.drawable.lorrorix_bg_home_task_title)
                requireView().findViewById<ImageView>(R.id.img_title_tag_2).setImageResource(R.mipmap.lorrorix_icon_sjt_up)

            }
            requireView().findViewById<LinearLayout>(R.id.box_2_withdraw).setBackgroundResource(R.mipmap.lorrorix_icon_anniu)
            requireView().findViewById<ImageView>(R.id.view_title_2_withdraw).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_title_2_withdraw).text = ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "￥" + data.module2.amount

        }
        //模块3是否已经提现了
        if (data.module3.has_withdraw) {
            // Withdrawn case: handled the same way as module 1. Visibility follows show, and the
            // arrow and header always use the withdrawn look.
            module3HasWithdraw = true
            if (!data.module3.show) {
                //收缩
                module3Expanded = false;
                requireView().findViewById<RecyclerView>(R.id.mRecylerview3).visibility = View.GONE
            } else {
                module3Expanded = true;
                requireView().findViewById<RecyclerView>(R.id.mRecylerview3).visibility = View.VISIBLE
            }

            requireView().findViewById<LinearLayout>(R.id.box_3_title).setBackgroundResource(R.drawable.lorrorix_bg_home_task_title_white)
            requireView().findViewById<ImageView>(R.id.img_title_tag_3).setImageResource(R.mipmap.lorrorix_icon_sjt_end)
            requireView().findViewById<LinearLayout>(R.id.box_3_withdraw).setBackgroundResource(R.mipmap.lorrorix_icon_anniu_end)
            requireView().findViewById<ImageView>(R.id.view_title_3_withdraw).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_title_3_withdraw).text = "已" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x")
        } else {
            // Not-withdrawn case: handled the same way as module 1. The list, the arrow and the
            // header follow show, and the amount is appended to the label.
            module3HasWithdraw = false

            if (!data.module3.show) {
                //收缩
                module3Expanded = false;
                requireView().findViewById<RecyclerView>(R.id.mRecylerview3).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.img_title_tag_3).setImageResource(R.mipmap.lorrorix_icon_sjt)
                requireView().findViewById<LinearLayout>(R.id.box_3_title).setBackgroundResource(R.drawable.lorrorix_bg_home_task_title_ing)
            } else {
                module3Expanded = true;
                requireView().findViewById<RecyclerView>(R.id.mRecylerview3).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.box_3_title).setBackgroundResource(R.drawable.lorrorix_bg_home_task_title)
                requireView().findViewById<ImageView>(R.id.img_title_tag_3).setImageResource(R.mipmap.lorrorix_icon_sjt_up)
            }


            requireView().findViewById<LinearLayout>(R.id.box_3_withdraw).setBackgroundResource(R.mipmap.lorrorix_icon_anniu)
            requireView().findViewById<ImageView>(R.id.view_title_3_withdraw).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_title_3_withdraw).text = ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "￥" + data.module3.amount

        }
    }

    companion object {
        /**
         * Stores the Modules as a Serializable under the "param" key. initData reads it back with
         * a non-null cast, so a fragment created without this argument throws there.
         */
        @JvmStatic
        fun newInstance(modules: Modules): HomeTaskFragment {
            val fragment = HomeTaskFragment()
            val args = Bundle()
            args.putSerializable("param", modules)
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Attaches a layout manager and an adapter to each list, then renders the Modules from the
     * arguments once. After that it connects the header taps to the toggle methods, the step taps
     * to onStepClicked, and the three withdraw labels to the shared listeners.
     */
    override fun initData() {
        val modules = arguments?.getSerializable("param") as Modules

        requireView().findViewById<RecyclerView>(R.id.mRecylerview1).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.mRecylerview1).adapter = adapter1

        requireView().findViewById<RecyclerView>(R.id.mRecylerview2).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.mRecylerview2).adapter = adapter2

        requireView().findViewById<RecyclerView>(R.id.mRecylerview3).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.mRecylerview3).adapter = adapter3


        // Binding here also sets the Expanded flags, so the header listeners below start toggling
        // from the server's show state.
        bindModules(modules);

        requireView().findViewById<LinearLayout>(R.id.box_1_title)
            .setOnClickListener(object : android.view.View.OnClickListener {
                override fun onClick(v: android.view.View) {
                    toggleModule1Panel()
                }
            })

        requireView().findViewById<LinearLayout>(R.id.box_2_title)
            .setOnClickListener(object : android.view.View.OnClickListener {
                override fun onClick(v: android.view.View) {
                    toggleModule2Panel()
                }
            })

        requireView().findViewById<LinearLayout>(R.id.box_3_title)
            .setOnClickListener(object : android.view.View.OnClickListener {
                override fun onClick(v: android.view.View) {
                    toggleModule3Panel()
                }
            })

        // The click position is an index into the adapter's current data, which setList replaces
        // on every bind.
        adapter1.setOnItemClickListener { _, _, position ->
            onStepClicked(adapter1.data[position].jump_id, adapter1.data[position])
        }

        adapter2.setOnItemClickListener { _, _, position ->
            onStepClicked(adapter2.data[position].jump_id, adapter2.data[position])
        }

        adapter3.setOnItemClickListener { _, _, position ->
            onStepClicked(adapter3.data[position].jump_id, adapter3.data[position])
        }

        //提现按钮
        requireView().findViewById<TextView>(R.id.tv_title_1_withdraw)
            .setOnClickListener(WithdrawClickListener1.instance)
        //提现按钮
        requireView().findViewById<TextView>(R.id.tv_title_2_withdraw)
            .setOnClickListener(WithdrawClickListener2.instance)

        // All three withdraw labels open the same withdraw route, each through its own singleton
        // listener.
        requireView().findViewById<TextView>(R.id.tv_title_3_withdraw)
            .setOnClickListener(WithdrawClickListener3.instance)

    }


    /**
     * An incomplete step is submitted when its WatchPrefs flag is set (ids 1, 2, 3, 5, 7 or 9) or
     * when the server marks it can_complete; otherwise its jump id is posted on EventBus. Because
     * && binds tighter than ||, each id is checked only against its own flag. Example: step 5 with
     * watched5Value true is submitted, while step 4 with can_complete false posts its jump id. A
     * completed step posts its jump id only when its id is "2".
     */
    fun onStepClicked(jumpId: Int, item: Step) {


        if (item.has_complete == false) {

            // step_id is a string here, so each id is compared by text value.
            if (item.step_id.equals("1") && WatchPrefs.watch1 ||
                item.step_id.equals("2") && WatchPrefs.watch2 ||
                item.step_id.equals("3") && WatchPrefs.watch3 ||
                item.step_id.equals("5") && WatchPrefs.watched5Value ||
                item.step_id.equals("7") && WatchPrefs.watched7 ||
                item.step_id.equals("9") && WatchPrefs.is9Watched ||
                item.can_complete
            ) {
                submitCompleteStep(item.step_id, item)
            } else {
                EventBus.getDefault().post(StepEvent(jumpId, item))
            }
        } else {

            if (item.step_id.equals("2")) {
                EventBus.getDefault().post(StepEvent(jumpId, item))
            }

        }

    }

    /**
     * Nothing runs on lazy load; the first render happens in initData and later refreshes in
     * onResume.
     */
    override fun onLazyLoad() {
    }

    /**
     * Reloads from the server on every resume, but skips the request while isLoaded() returns
     * false.
     */
    override fun onResume() {
        super.onResume()

        if (isLoaded()) {
            loadHomeData()
        }


    }
}
