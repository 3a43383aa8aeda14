package com.zaltavia.module_lorrorix.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import com.zaltavia.frame.common.event.EventMessage
import app.frame.base.common.util.runOnUiThread
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.view.ZfbFloatWnd
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.Utils
import com.zaltavia.view.dialog.OperationCashPackageNewDialog
import com.zaltavia.view.dialog.OperationCompleteTaskDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog
import com.zaltavia.view.dialog.OperationDoubleCardDialog
import com.zaltavia.view.dialog.OperationDoubleCardResultDialog
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1
import com.zaltavia.view.dialog.OperationInvitationDialog
import com.zaltavia.view.dialog.OperationNewerDialog
import com.zaltavia.view.dialog.OperationNewerResultDialog
import com.zaltavia.view.dialog.OperationReallyAwardDialog
import com.zaltavia.view.dialog.OperationTaskAcquireAwardDialog
import com.zaltavia.view.dialog.OperationTomorrowCashDialog
import com.zaltavia.view.dialog.OperationTomorrowSignDialog
import kotlinx.android.synthetic.main.fragment_operation_home.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OperationHomeFragment : BaseMvvmRefreshFragment<ViewDataBinding, HomeViewModel>() {

    companion object {

        @JvmStatic
        private var dataRequested = false
            set
    }

    private var resumeCount = 0
    private var dialogPending = false
    private var checkedIn = false
    private var isLoaded = false
    private var dialogSuppressed = false

    private var apiDataHelper: ApiDataHelper? = null

    lateinit var scrollTabs: HorizontalScrollView
    lateinit var redPacketText1: TextView
    lateinit var redPacketText2: TextView

    private val calendarPermissions: Array<String>



    override fun onVisibleChanged(isViewDestroyed: Boolean?) {
        super.onVisibleChanged(isViewDestroyed)
        // This runs on every visibility change, including the first. requireContext() throws if
        // the fragment is not attached.
        ZfbFloatWnd.addToWindow(this.requireContext())

        // The first visibility change only attaches the float window and bumps resumeCount. The
        // cash index is reloaded only on later changes.
        if (resumeCount != 0) {
            Log.e("XXXXXXXXXX1", (OperationGetTaskDialog.dialog?.isShowing == true).toString())
            Log.e("XXXXXXXXXX2", (OperationNewerDialog.dialog?.isShowing == true).toString())
            Log.e("XXXXXXXXXX3", (OperationCashPackageNewDialog.dialog?.isShowing == true).toString())
            Log.e("XXXXXXXXXX4", (OperationGetTaskIngDialog.dialog?.isShowing == true).toString())
            Log.e("XXXXXXXXXX5", (OperationCompleteTaskDialog.dialog?.isShowing == true).toString())
            Log.e("XXXXXXXXXX6", (OperationTomorrowCashDialog.dialog?.isShowing == true).toString())
            Log.e("XXXXXXXXXX7", (OperationTaskAcquireAwardDialog.dialog?.isShowing == true).toString())
            Log.e("XXXXXXXXXX8", (OperationReallyAwardDialog.dialog?.isShowing == true).toString())
            // Reload only when no operation dialog is on screen
            if (!dialogSuppressed && OperationInvitationDialog.dialog?.isShowing != true && OperationGetTaskDialog.dialog?.isShowing != true && OperationNewerDialog.dialog?.isShowing != true &&
                OperationCashPackageNewDialog.dialog?.isShowing != true && OperationGetTaskIngDialog.dialog?.isShowing != true && OperationGetTaskIngDialog1.dialog?.isShowing != true &&
                OperationCompleteTaskDialog.dialog?.isShowing != true && OperationTomorrowCashDialog.dialog?.isShowing != true && OperationTaskAcquireAwardDialog.dialog?.isShowing != true &&
                OperationReallyAwardDialog.dialog?.isShowing != true && OperationDoubleCardDialog.dialog?.isShowing != true && OperationDoubleCardResultDialog.dialog?.isShowing != true &&
                OperationDoubleCardAwardDialog.dialog?.isShowing != true && OperationTomorrowSignDialog.dialog?.isShowing != true && OperationNewerResultDialog.dialog?.isShowing != true &&
                !dialogPending && !checkedIn
            ) {
                viewModel.loadCashIndex()
            }
            // dialogPending is cleared after every later visibility change, whether or not a
            // reload ran, so it holds back at most one reload.
            dialogPending = false
        }
        resumeCount++

    }

    private var count = 0

    fun getApiDataHelper(): ApiDataHelper? {
        return apiDataHelper
    }

    fun getPageIndex(): Int {

        return this.count
    }


    @SuppressLint("CheckResult")
    fun loadTasks() {
        // The flag is set before any check, so it reads true even when no request is sent. It
        // lives in the companion object and is shared by all instances.
        dataRequested = true
        // With neither an OAID nor a device id, no request is made. c() is called and the recycler
        // is shown only if the adapter already holds items.
        if (TextUtils.isEmpty(DeviceIdUtils.getOaid()) && TextUtils.isEmpty(DeviceUtils.getDeviceId())) {
            dataHelper.c()
            if (baseAdapter.data.size != 0) {
                recycler.visibility = View.VISIBLE
            }
        } else {
            // Without READ_PHONE_STATE, loading ends the same way as when no id is available.
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_PHONE_STATE
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                dataHelper.c()
                if (baseAdapter.data.size != 0) {
                    recycler.visibility = View.VISIBLE
                }
            } else {
                try {
                    apiDataHelper = ApiDataHelper.getInstance(Utils.getAppContext())
                    apiDataHelper?.getTaskList(
                        Utils.getAppContext(),
                        count,
                        200,
                        object : ApiDataCallBack<ClientSampleTaskDataList>() {
                            override fun success(code: Int, result: ClientSampleTaskDataList) {

                                // hasNextPage is taken from the response's own page numbers, while
                                // the next request uses count, which is tracked separately.
                                val hasNextPage: Boolean = result.page < result.totalPage
                                // count goes up on every successful response, even when filtering
                                // leaves nothing to add, so a page with only excluded tasks is
                                // skipped and not requested again.
                                count++
                                // CPL, easy and type 1 tasks are left out
                                if (result.list.filter { !it.cpl && !it.easy && it.taskType != 1 }.isNotEmpty()) {

                                    recycler.visibility = View.VISIBLE
                                    addData(result.list.filter { !it.cpl && !it.easy && it.taskType != 1 }, hasNextPage)

                                } else {
                                    dataHelper.c()
                                    if (baseAdapter.data.size != 0) {
                                        recycler.visibility = View.VISIBLE
                                    }
                                }
                            }


                            override fun error(code: Int, message: String?) {
                                dataHelper.c()
                                // The recycler is revealed here only after exactly one successful
                                // page; other failures call c() and leave visibility unchanged.
                                if (getPageIndex() == 1) {
                                    if (baseAdapter.data.size != 0) {
                                        recycler.visibility = View.VISIBLE
                                    }
                                }
                            }
                        })

                } catch (e: Exception) {
                    // Recovery is posted to the UI thread because c() and the recycler visibility
                    // change touch views.
                    runOnUiThread {
                        dataHelper.c()
                        if (baseAdapter.data.size != 0) {
                            recycler.visibility = View.VISIBLE
                        }
                    }

                }
            }
        }
    }

    fun getLabels(): Array<String> {
        return calendarPermissions
    }



    override fun onDestroy() {
        super.onDestroy()
    }
    /**
     * The codes are checked independently, so each matching branch runs. Code 17003 sets isLoaded
     * before reloading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        if (event.getCode() == 17001) {
            viewModel?.loadCashIndex()
        }
        if (event.getCode() == 17003) {
            isLoaded = true
            viewModel?.loadCashIndex()
        }

        if (event.getCode() == 6010){
                showVideoAd()
        }


    }

}
