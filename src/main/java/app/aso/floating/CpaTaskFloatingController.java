/*
 * Drives the on-screen progress UI for one CPA task. show2 binds the activity's views, builds a
 * task flow of five actions keyed by the task id, and attaches an inflated floating view. Flow
 * callbacks then update the progress bar, the countdown and the button text, open dialogs, and
 * pause, resume or finish the flow. Completion state lives both in installDone and in a per-task
 * PrefsStore flag that showReturnAppTip sets and restartFlow clears. release tears down the
 * window, then unregisters and resets the flow.
 */
package app.aso.floating;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yj.zbsdk.R;
import com.yj.zbsdk.core.base.BaseActivity;
import com.yj.zbsdk.core.floating.AsoStepID;
import com.yj.zbsdk.core.floating.action.AsoActionStep;
import com.yj.zbsdk.data.cpa_taskdetails.CpaTaskDetailsData;
import com.yj.zbsdk.dialog.CpaInstallTipsDialog;
import com.yj.zbsdk.dialog.CpaTimeEnoughTipsDialog;
import com.yj.zbsdk.dialog.NoticeDialog;
import com.yj.zbsdk.view.CustomProgressBar;

import zb.task.flow.AsoFlowEvent;
import zb.task.flow.AsoFlowNode;
import zb.task.flow.TaskFlow;
import zb.task.flow.TaskFlowRegistry;
import zb.task.flow.TaskListener;
import app.runtime.ActivityStack;
import app.runtime.ThreadManager;
import app.util.BatteryUtil;
import i.t0.d.l.o.prefs.PrefsStore;
import app.util.AppInfoUtils2;

public class CpaTaskFloatingController {

    private Activity activity;
    public View rootView;
    public int statusCode = 0;
    private CpaTaskDetailsData taskDetails;
    /**
     * Created in show2 and set to null by hideFloatingWindow and release, which is why every later
     * use checks for null first.
     */
    private NetLogConfig floatingWindow;

    /**
     * Set true only when the flow reports its last step starting; reset by both show2 and release.
     */
    private Boolean installDone = false;

    /**
     * Maps each step ID to display text; entries holding "%s" are format templates, and two
     * entries embed the target package name.
     */
    private SparseArray<String> stepMessages = new SparseArray<>();

    private LinearLayout buttonApply;
    private TextView giveUpText;
    private TextView normalTipsText;
    private FrameLayout boxDownProgress;
    private TextView downProgressText;
    private CustomProgressBar progressBar;
    /**
     * Whole minutes rounded up: first taken from play_time in show2, then replaced on each
     * countdown update, and shown in the time-enough dialog.
     */
    private int playMinutes = 0;
    private TextView detailText;
    private int currentStep;
    /**
     * Built by initFlow; restartFlow and release return early while it is null.
     */
    private TaskFlow flow;

    /**
     * Must be called before the other members that read taskDetails or the bound views; all view
     * lookups resolve against the given activity's current layout.
     */
    public void show2(final Activity context, final CpaTaskDetailsData data) {
        activity = context;
        taskDetails = data;

        // Reads taskDetails.app_package_name, so it must run after taskDetails is assigned above.
        initStepMessages();
        installDone = false;
        initFlow();

        buttonApply = context.findViewById(R.id.btnApply);
        giveUpText = context.findViewById(R.id.tv_giveup_task1);
        normalTipsText = context.findViewById(R.id.tvNormalTips);
        boxDownProgress = context.findViewById(R.id.boxDownProgress);
        downProgressText = context.findViewById(R.id.tvDownProgress);
        progressBar = context.findViewById(R.id.progress);

        // Rounds seconds up to whole minutes: 120 gives 2, while 150 gives 150 / 60 + 1 = 3.
        int time = data.task_info.play_time;
        if (time % 60 == 0) {
            playMinutes = time / 60;
        } else {
            playMinutes = time / 60 + 1;
        }
        // Places the window at x 0 and at three elevenths of the screen height from the top;
        // multiplying before dividing keeps integer precision, so a height of 2200 gives 600.
        floatingWindow = NetLogConfig.create(
                0,
                BatteryUtil.getScreenHeight() * 3 / 11,
                Gravity.TOP | Gravity.LEFT
        );
        // Inflated with no parent, so the window wrapper supplies the layout parameters.
        rootView = LayoutInflater.from(context).inflate(R.layout.zb_cpa_layout_floating_window, null, false);
        // The cast throws ClassCastException unless the activity is a BaseActivity.
        floatingWindow.attach((BaseActivity) context, rootView);
        detailText = rootView.findViewById(R.id.tv_detail);
    }

    /**
     * Setting the field to null makes repeated calls do nothing and makes the listener skip its
     * hide and show calls.
     */
    public void hideFloatingWindow() {
        if (floatingWindow != null) {
            floatingWindow.destroy();
            floatingWindow = null;
        }
    }

    /**
     * Drops the references to the activity and the views, destroys the window, then unregisters
     * the flow by its task key before finishing and resetting it.
     */
    public void release() {
        activity = null;
        installDone = false;
        buttonApply = null;
        boxDownProgress = null;
        rootView = null;

        if (floatingWindow != null) {
            floatingWindow.destroy();
            floatingWindow = null;
        }
        if (flow == null) {
            return;
        }
        TaskFlowRegistry.unregister(flow.getTaskKey());
        // finish is called only on an active flow, but reset is called in either case.
        if (flow.isActive()) {
            flow.finish();
        }
        flow.reset();
    }

    /**
     * Every entry is keyed by an AsoStepID constant; putting a key again replaces its text, so
     * repeated calls leave a single entry per key.
     */
    private void initStepMessages() {
        stepMessages.put(AsoStepID.ERROR, "");
        stepMessages.put(AsoStepID.REQUEST_USAGE, "正在申请应用查看使用情况权限");
        stepMessages.put(AsoStepID.REQUEST_USAGE_SUCCESS, "申请应用查看使用情况权限成功");
        stepMessages.put(AsoStepID.REQUEST_FLOATING, "正在申请悬浮窗权限");
        stepMessages.put(AsoStepID.REQUEST_FLOATING_SUCCESS, "申请悬浮窗权限成功");
        stepMessages.put(AsoStepID.REQUEST_EXTERNAL_STORAGE, "正在申请读写外存储权限");
        stepMessages.put(AsoStepID.REQUEST_EXTERNAL_STORAGE_SUCCESS, "申请读写外存储权限成功");
        stepMessages.put(AsoStepID.APPLY_TASK, "任务申请中......");
        stepMessages.put(AsoStepID.APPLY_TASK_SUCCESS, "申请任务成功");
        stepMessages.put(AsoStepID.PUSH_TASK_STATE_FAILURE, "");
        stepMessages.put(AsoStepID.CHECK_TARGET_APP_RUNNING_CONDITION, String.format("", taskDetails.app_package_name));
        stepMessages.put(AsoStepID.TARGET_APP_IS_RUNNING, String.format("%s已经打开", taskDetails.app_package_name));
        stepMessages.put(AsoStepID.START_PUSH_APP_RUNNING_STEP, "");
        stepMessages.put(AsoStepID.PUSH_APP_RUNNING_STEP_SUCCESS, "");
        stepMessages.put(AsoStepID.COUNT_APP_RUNNING_TIME, "%s");
        stepMessages.put(AsoStepID.APP_RUNNING_COMPLETE, "运行任务已完成");
        stepMessages.put(AsoStepID.CHECK_APP_STORE_INSTALL_CONDITION, "正在检查应用商城是否安装");
        stepMessages.put(AsoStepID.DOWNLOAD_APP_STORE, "开始下载应用商城");
        stepMessages.put(AsoStepID.DOWNLOAD_APP_STORE_SUCCESS, "应用商城下载成功");
        stepMessages.put(AsoStepID.START_INSTALL_APP_STORE, "正在安装应用商城");
        stepMessages.put(AsoStepID.INSTALL_APP_STORE_SUCCESS, "已经安装应用商城");
        stepMessages.put(AsoStepID.CHECK_APP_STORE_RUNNING_CONDITION, "正在检查应用商城的运行状况");
        stepMessages.put(AsoStepID.LAUNCH_APP_STORE, "正在打开应用商城");
        stepMessages.put(AsoStepID.APP_STORE_RUNNING, "已经进入应用商城");
        stepMessages.put(AsoStepID.START_PUSH_APP_STORE_RUNNING, "");
        stepMessages.put(AsoStepID.PUSH_APP_STORE_RUNNING_SUCCESS, "");
        stepMessages.put(AsoStepID.CHECK_TARGET_APP_INSTALL_CONDITION, "");
        stepMessages.put(AsoStepID.TARGET_APP_INSTALLED, String.format("%s已安装成功", taskDetails.app_package_name));
        stepMessages.put(AsoStepID.START_PUSH_TARGET_APP_DOWNLOAD_STEP, "");
        stepMessages.put(AsoStepID.PUSH_TARGET_APP_DOWNLOAD_STEP_SUCCESS, "");
        stepMessages.put(AsoStepID.START_PUSH_TARGET_APP_INSTALLED, "");
        stepMessages.put(AsoStepID.PUSH_TARGET_APP_INSTALLED_SUCCESS, "");
        stepMessages.put(AsoStepID.UNINSTALL_TARGET_APP, "正在卸载已经存在的任务软件");
        stepMessages.put(AsoStepID.UNINSTALL_TARGET_APP_SUCCESS, "卸载完成, 点击继续");
        stepMessages.put(AsoStepID.ENABLE_UPLOAD_CAPTURE, "正在准备截图上传");
        stepMessages.put(AsoStepID.DISABLE_UPLOAD_CAPTURE, "截图数量不足");
        stepMessages.put(AsoStepID.COMPRESS_CAPTURE, "");
        stepMessages.put(AsoStepID.COMPRESS_CAPTURE_SUCCESS, "");
        stepMessages.put(AsoStepID.COMPRESS_CAPTURE_FAILURE, "截图压缩失败，请检查图片");
        stepMessages.put(AsoStepID.START_PUSH_CAPTURE_STEP, "");
        stepMessages.put(AsoStepID.PUSH_CAPTURE_STEP_SUCCESS, "");
        stepMessages.put(AsoStepID.PUSH_CAPTURE_STEP_FAILURE, "");
        stepMessages.put(AsoStepID.UPLOAD_CAPTURE_SUCCESS, "%s");
        stepMessages.put(AsoStepID.UPLOAD_CAPTURE_FAILURE, "%s");
        stepMessages.put(AsoStepID.START_PUSH_COMPLETE, "");
        stepMessages.put(AsoStepID.PUSH_COMPLETE_SUCCESS, "");
        stepMessages.put(AsoStepID.PUSH_COMPLETE_FAILURE, "更新任务状态失败,任务停止");
        stepMessages.put(AsoStepID.DIRECT_TO_COMPLETE_TASK_WITHOUT_CAPTURE, "");
    }

    /**
     * Returns without building anything when there are no task details, leaving flow null.
     */
    private void initFlow() {
        if (taskDetails == null) {
            return;
        }
        // The actions are added in this order, which sets the sequence the flow runs them in.
        flow = TaskFlowRegistry.createTyped(taskDetails.id, taskDetails)
                .addAction(new CpaPrepareAction())
                .addAction(new CpaStoreCheckAction())
                .addAction(new CpaInstallAction())
                .addAction(new CpaRunAppAction())
                .addAction(new CpaCompleteAction())
                .build()
                .addListener(new TaskListener() {
                    // When the reported step equals the count, the task is treated as done: the
                    // flag is set, the window is hidden and the submit controls are shown.
                    @Override
                    public void onStart(TaskFlow flow, AsoFlowNode node, int step, int count, boolean isTaskEnded, boolean hasItem) {
                        if (step == count) {
                            installDone = true;
                            if (floatingWindow != null) {
                                floatingWindow.hide();
                            }
                            showReturnAppTip();
                        }
                    }

                    @Override
                    public void onLoad(TaskFlow flow, AsoFlowNode node, int step, int count, boolean hasItem) {
                    }

                    @Override
                    public void onSuccess(TaskFlow flow, AsoFlowNode node, int step, int count, boolean hasItem) {
                        super.onSuccess(flow, node, step, count, hasItem);
                        // Records the step of the last success only; nothing else here reads it.
                        currentStep = step;
                    }

                    @Override
                    public void onScroll(TaskFlow flow, AsoFlowNode node, int step, int count, float progress, float max, boolean hasItem) {
                        super.onScroll(flow, node, step, count, progress, max, hasItem);
                        // Store-check progress drives the download bar; the box is disabled here
                        // and is re-enabled only by onItemStart.
                        if (step == AsoActionStep.STORE_CHECK.step) {
                            //应用商城下载进度
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setProgress((int) progress);
                            boxDownProgress.setVisibility(View.VISIBLE);
                            buttonApply.setVisibility(View.GONE);
                            boxDownProgress.setEnabled(false);
                            // Progress is truncated before the check, so 99.9 stays 99 and the bar
                            // is hidden only once a value of 100 or more arrives.
                            if ((int) progress == 100) {
                                progressBar.setVisibility(View.GONE);
                                downProgressText.setText("继续任务");
                            }
                        } else if (step == AsoActionStep.RUN_APP.step) {
                            //试玩倒计时
                            detailText.setText(String.valueOf(max - progress));
                            if (floatingWindow != null) {
                                floatingWindow.show();
                            }
                            boxDownProgress.setVisibility(View.VISIBLE);
                            buttonApply.setVisibility(View.GONE);
                            // Remaining seconds are truncated, then rounded up to minutes: 169.5
                            // becomes 169, and 169 % 60 = 49, so the result is 2 + 1 = 3.
                            int second = (int) (max - progress);
                            int minute;
                            if (second % 60 == 0) {
                                minute = second / 60;
                            } else {
                                minute = second / 60 + 1;
                            }
                            downProgressText.setText(String.format("继续试玩%s分钟", minute));
                            // Kept so that the time-enough dialog shows the latest remaining
                            // minutes rather than the original play_time.
                            playMinutes = minute;
                        }
                    }

                    @Override
                    public void onItemStart(TaskFlow flow, AsoFlowNode node, AsoFlowEvent event, int step, int count, boolean hasItem) {
                        // Error events skip every branch but still reach the re-enable below.
                        if (event.getState() != AsoFlowEvent.State.ERROR) {
                            if (event.getStepId() == AsoStepID.INSTALL_APP_STORE_SUCCESS) {
                                progressBar.setVisibility(View.GONE);
                                int playTime = taskDetails.task_info.play_time;
                                // Uses the original play_time, not the countdown, rounded up the
                                // same way as in show2.
                                int minute = playTime % 60 == 0 ? playTime / 60 : playTime / 60 + 1;
                                downProgressText.setText("打开试玩" + minute + "分钟");
                            } else if (event.getStepId() == AsoStepID.DOWNLOAD_APP_STORE) {
                                // The tips dialog is shown unless the preference has been stored
                                // as false; when the key is absent it defaults to true.
                                if (PrefsStore.getDefault().get("key_remind_cpa_dialog", true)) {
                                    CpaInstallTipsDialog.create(activity).show();
                                }
                            } else if (event.getStepId() == AsoStepID.TARGET_APP_INSTALLED) {
                                Log.e("XXXXXXXXX", "install complete");
                            } else if (event.getStepId() != AsoStepID.COUNT_APP_RUNNING_TIME
                                    && event.getStepId() == AsoStepID.COUNT_APP_RUNNING_TIME1) {
                                CpaTimeEnoughTipsDialog.create(activity)
                                        .setTime(String.valueOf(playMinutes))
                                        .setOnConfirmListener(() -> restartFlow())
                                        .show();
                            }
                        }
                        // Runs for every event, undoing the disable applied by the store-check
                        // progress branch.
                        boxDownProgress.setEnabled(true);
                    }

                    @Override
                    public void onItemEnd(TaskFlow flow, AsoFlowNode node, AsoFlowEvent event, int step, int count, boolean hasItem) {
                        // The branches form an else-if chain, so at most one action runs per
                        // event.
                        if (event.getStepId() == AsoStepID.START_INSTALL_APP_STORE) {
                            // The text update is posted through ThreadManager rather than set
                            // directly.
                            ThreadManager.getTaskGroup(this).post(this::showContinueTask);
                        } else if (event.getStepId() == AsoStepID.REQUEST_USAGE) {
                            // Both permission branches pause the flow until the user confirms the
                            // dialog.
                            showNoticeDialog(flow, "您的手机没有开启使用情况访问权限\n请开启后再试", "现在去开启");
                        } else if (event.getStepId() == AsoStepID.REQUEST_FLOATING) {
                            showNoticeDialog(flow, "您的手机没有授予浮窗权限，\n开启后可提示每个步骤任务哦~", "现在去开启");
                        } else if (event.getStepId() == AsoStepID.PUSH_TASK_STATE_FAILURE || event.getStepId() == AsoStepID.PUSH_CAPTURE_STEP_FAILURE || event.getStepId() == AsoStepID.PUSH_COMPLETE_FAILURE) {
                            showTaskExpiredDialog();
                        } else if (event.getStepId() == AsoStepID.DISABLE_UPLOAD_CAPTURE) {
                            // Too few captures ends the flow outright.
                            flow.finish();
                        }
                    }

                    private void showContinueTask() {
                        downProgressText.setText("继续任务");
                    }
                });
    }

    /**
     * The flow is paused before the dialog is posted, so it cannot advance while the dialog is
     * pending. Only the confirm button resumes it; cancelling leaves the flow paused.
     */
    private void showNoticeDialog(TaskFlow flow, String desc, String btnText) {
        //暂停流程
        flow.pause();
        ThreadManager.getTaskGroup(this)
                .post(() -> {
                    NoticeDialog.create(activity)
                            .setTitleText("温馨提示").setDesc(desc)
                            .setConfirmButton(btnText, flow::resume)
                            .setOnCancelCallback(() -> {
                            })
                            .show();
                });
    }

    /**
     * Both cancel and confirm finish the activity, so the user cannot stay on an expired task.
     */
    private void showTaskExpiredDialog() {
        NoticeDialog.create(activity)
                .setDesc("任务已失效，请重新申请任务")
                .setOnCancelCallback(() -> {
                    activity.finish();
                })
                .setConfirmButton("知道了", () -> {
                    activity.finish();
                })
                .show();
    }

    /**
     * Clears both stored flags before scheduling, so isTaskEnded reports false for the rerun.
     */
    public void restartFlow() {
        if (flow == null) {
            return;
        }
        clearTaskEnded();
        clearInstallFlag();
        flow.schedule();
    }

    /**
     * Returns the boxed flag set in onStart.
     */
    public Boolean getInstallDone() {
        return installDone;
    }

    /**
     * Switches the UI to the submit state and stores this task's ended flag. The catch path
     * repeats those steps with a generic toast, so a failure in building the colored message still
     * leaves the same UI state.
     */
    private void showReturnAppTip() {
        try {
            String iString = "请返回" + AppInfoUtils2.getAppName() + "应用";
            SpannableStringBuilder iBuilder = new SpannableStringBuilder(iString);
            // The prefix before the name is three characters long, so the span covers exactly the
            // app name: a four-character name colors the characters from 3 to 7.
            iBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#E4301E")), 3, 3 + AppInfoUtils2.getAppName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Toast.makeText(ActivityStack.getApplication(), iBuilder, Toast.LENGTH_SHORT).show();
            boxDownProgress.setVisibility(View.GONE);
            normalTipsText.setText("立即提交");
            buttonApply.setVisibility(View.VISIBLE);
            giveUpText.setVisibility(View.VISIBLE);
            PrefsStore.getDefault().put("cpa_key_task_is_end" + taskDetails.id, true);
        } catch (Exception e) {
            boxDownProgress.setVisibility(View.GONE);
            normalTipsText.setText("立即提交");
            buttonApply.setVisibility(View.VISIBLE);
            giveUpText.setVisibility(View.VISIBLE);
            PrefsStore.getDefault().put("cpa_key_task_is_end" + taskDetails.id, true);
            Toast.makeText(ActivityStack.getApplication(), "请返回应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The key is the prefix followed by the task id; a task never marked ended reads as false.
     */
    public boolean isTaskEnded() {
        return PrefsStore.getDefault().get("cpa_key_task_is_end" + taskDetails.id, false);
    }

    /**
     * This key is shared by all tasks, unlike the per-task ended flag.
     */
    public void clearInstallFlag() {
        PrefsStore.getDefault().put("cpa_key_is_install", false);
    }

    public void clearTaskEnded() {
        PrefsStore.getDefault().put("cpa_key_task_is_end" + taskDetails.id, false);
    }

    /**
     * Stores -1 under a key made from the prefix and the given task id, independent of
     * taskDetails.
     */
    public void saveInstallTime(String taskId) {
        PrefsStore.getDefault().put("cpa_install_time_" + taskId, -1L);
    }
}
