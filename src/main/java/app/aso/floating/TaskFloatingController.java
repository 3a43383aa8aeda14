/*
 * Guides the user through an app-store task with two floating windows and a progress bar in the
 * host activity. attachTo stores the host activity and task details and fills the step-message
 * table. It then builds a five-node TaskFlow and wires up the views. The flow's listener turns
 * progress ticks and step events into text in those views, pauses the flow behind notice dialogs,
 * and closes the host when a push fails. On the last index it marks the task completed and sets a
 * per-task ended flag in PrefsStore, which resume clears before rescheduling. detach tears
 * everything down, while dismissWindows removes only the windows.
 */
package app.aso.floating;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.yj.zbsdk.R;
import com.yj.zbsdk.core.base.BaseActivity;
import com.yj.zbsdk.core.dialog.NoticeDialog;
import com.yj.zbsdk.core.floating.AsoStepID;
import com.yj.zbsdk.core.floating.action.AsoActionStep;
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView;
import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsData;
import com.yj.zbsdk.module.aso.ASO_TaskDetailsActivity;

import app.aso.floating.node.CheckInstallNode;
import app.aso.floating.node.LaunchNode;
import app.aso.floating.node.CaptureNode;
import app.task.api.core.image.loader.ImageLoader;
import app.util.AppInfoUtils2;
import app.runtime.ActivityStack;
import app.runtime.ThemeConfig;
import app.runtime.ThreadManager;
import app.task.api.ApiConfig;
import app.util.AppLogger;
import app.util.BatteryUtil;
import app.util.Logger;
import app.util.PackageUtils;
import i.t0.d.l.o.prefs.PrefsStore;
import zb.task.flow.AsoFlowEvent;
import zb.task.flow.AsoFlowNode;
import zb.task.flow.TaskFlow;
import zb.task.flow.TaskFlowRegistry;
import zb.task.flow.TaskListener;

import java.util.ArrayList;

public class TaskFloatingController {

    /**
     * Host set by attachTo and nulled by detach; dialogs and finish calls go through it, so they
     * need attachTo to have run first.
     */
    private Activity activity;
    private AsoTaskDetailsData taskDetails;
    private TextView progressText;
    private ConstraintLayout progressBox;
    private FloatWindow iconWindow;
    /**
     * Second floating window, holding the detail text and app icon; it is shown and hidden step by
     * step by the listener.
     */
    private NetLogConfig detailWindow;
    private LinearLayout detailLayout;
    private TextView detailText;
    private RoundedImageView appIcon;
    /**
     * Set to true only when onStart reports index equal to total, and reset to false by attachTo
     * and detach.
     */
    private Boolean completed = false;
    /**
     * Step id to user text, filled by initStepMessages; entries holding %s are templates for later
     * formatting.
     */
    private android.util.SparseArray<String> stepMessages = new android.util.SparseArray<>();
    /**
     * Last index reported by onSuccess; it stays 0 until then, so hasStarted returns false before
     * any node succeeds.
     */
    private int currentStep;
    private TaskFlow taskFlow;

    private void openImagePicker(int requestCode) {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Pauses the flow before showing the dialog, and only the confirm button resumes it.
     * Cancelling leaves the flow paused until something else resumes or schedules it.
     */
    private void showActionDialog(TaskFlow flow, String message, String confirmText) {
        flow.pause();
        ThreadManager.getTaskGroup(this).runOnMain(new Runnable() {
            @Override
            public void run() {
                NoticeDialog.create(activity).setTitle("温馨提示").setDescription(message).setConfirmButton(confirmText, new NoticeDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        flow.resume();
                    }
                }).setCancelCallback(new NoticeDialog.CancelCallback() {
                    @Override
                    public void onCancel() {
                    }
                }).show();
            }
        });
    }

    /**
     * Does nothing for a null list or an index at or past its size, so a short list is not an
     * error.
     */
    private void showItemToast(ArrayList<String> str, int index) {
        if (str == null || str.size() <= index) return;
        Logger.getInstance().showToast(ThemeConfig.applyThemeColor(str.get(index)), 1);
    }

    /**
     * Tells the user to return to this app and upload screenshots, hides the progress bar and
     * records the task as ended under a key built from the task id.
     */
    private void showReturnPrompt() {
        try {
            String returnMsg = "请返回" + AppInfoUtils2.getAppName() + "应用，上传截图！！！";
            SpannableStringBuilder spannable = new SpannableStringBuilder(returnMsg);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#E4301E"));
            // Colors only the app name: "请返回" is three characters, so a four-character name gets
            // the span over positions 3 to 7.
            spannable.setSpan(span, 3, 3 + AppInfoUtils2.getAppName().length(), 33);
            Logger.getInstance().showMessage(spannable);
            progressBox.setVisibility(View.GONE);
            PrefsStore.getDefault().put("aso_key_task_is_end" + taskDetails.id, true);
        } catch (Exception e) {
            progressBox.setVisibility(View.GONE);
            PrefsStore.getDefault().put("aso_key_task_is_end" + taskDetails.id, true);
            Logger.getInstance().showMessage("请返回应用，上传截图！！！");
        }
    }

    /**
     * Confirming or cancelling both finish the host activity, so the task screen always closes
     * after this dialog.
     */
    private void showExpiredDialog() {
        NoticeDialog.create(activity).setDescription("任务已失效，请重新申请任务").setCancelCallback(new NoticeDialog.CancelCallback() {
            @Override
            public void onCancel() {
                activity.finish();
            }
        }).setConfirmButton("知道了", new NoticeDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                activity.finish();
            }
        }).show();
    }

    private void showUploadPrompt(TaskFlow flow) {
        flow.pause();
        ThreadManager.getTaskGroup(this).runOnMain(new Runnable() {
            @Override
            public void run() {
                NoticeDialog.create(activity).setTitle("温馨提示").setDescription("请上传截图").setCancelCallback(new NoticeDialog.CancelCallback() {
                    @Override
                    public void onCancel() {
                    }
                }).setConfirmButton("继续任务", new NoticeDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                    }
                }).show();
            }
        });
    }

    /**
     * Needs taskDetails to be set, and returns without a flow when it is null. Nodes run in the
     * order they are added, and the listener's callbacks write to view fields that attachTo
     * assigns after this call returns.
     */
    private void buildTaskFlow() {
        AsoTaskDetailsData details = taskDetails;
        if (details == null) return;
        taskFlow = TaskFlowRegistry.createTyped(details.id, details)
            .add(new GradeUpgradeDialog())
            .add(new ApplyStep())
            .add(new CheckInstallNode())
            .add(new LaunchNode())
            .add(new CaptureNode())
            .build()
            .onListener(new TaskListener() {
                private void showInstallingStore() {
                    progressText.setText("正在安装应用市场");
                }

                @Override
                public void onStart(TaskFlow taskFlow, AsoFlowNode node, int index, int total, boolean isFinal, boolean isError) {
                    // An index equal to total is treated as the end of the flow. Both windows are
                    // shown with the return text, the task is marked completed and the ended flag
                    // is written.
                    if (index == total) {
                        detailText.setText("返回提交截图");
                        completed = true;
                        iconWindow.show();
                        detailWindow.show();
                        showReturnPrompt();
                    } else {
                        int step = AsoActionStep.RUN_APP.step;
                    }
                }

                @Override
                @SuppressLint({"SetTextI18n"})
                public void onScroll(TaskFlow taskFlow, AsoFlowNode node, int index, int total, float current, float elapsed, boolean isFinal) {
                    super.onScroll(taskFlow, node, index, total, current, elapsed, isFinal);
                    // During the store-check step the bar is shown but disabled, and onItemStart
                    // enables it again. The float percent is appended as is, so 42.5 shows as
                    // 42.5%.
                    if (index == AsoActionStep.STORE_CHECK.step) {
                        StringBuilder builder = new StringBuilder();
                        progressBox.setVisibility(View.VISIBLE);
                        progressBox.setEnabled(false);
                        builder.append(String.format("正在下载“%s”，%s", taskDetails.task_steps.market_info.name, current + "%"));
                        progressText.setText(builder.toString());
                    } else if (index == AsoActionStep.RUN_APP.step) {
                        // The elapsed argument works as the total here, and the difference is
                        // truncated toward zero: elapsed 30 and current 12.6 give 17.4, shown as
                        // 17.
                        int remaining = (int) (elapsed - current);
                        detailText.setText("继续试玩" + remaining + "s，过程中截图");
                        appIcon.setVisibility(View.GONE);
                        detailWindow.show();
                        AppLogger.log(String.format("已运行%s秒,剩余%s秒", Integer.valueOf((int) current), Integer.valueOf(remaining)));
                        progressBox.setVisibility(View.VISIBLE);
                        progressText.setText(String.format("继续试玩(已试玩%s秒,剩余%s秒)", Integer.valueOf((int) current), Integer.valueOf(remaining)));
                    }
                }

                @Override
                public void onSuccess(TaskFlow taskFlow, AsoFlowNode node, int index, int step, boolean isFinal) {
                    super.onSuccess(taskFlow, node, index, step, isFinal);
                    // Keeps the latest successful index for hasStarted.
                    currentStep = index;
                }

                @Override
                @SuppressLint({"SetTextI18n"})
                public void onItemStart(TaskFlow taskFlow, AsoFlowNode node, AsoFlowEvent event, int index, int status, boolean isFinal) {
                    String message = (String) stepMessages.get(event.getStepId());
                    AppLogger.log(event.getMessage().toString());
                    // On any error event the detail window is hidden. The bar shows a fixed
                    // continue text for the install-condition check and the event's own message
                    // for every other step.
                    if (event.getStatus() == AsoFlowEvent.Status.ERROR) {
                        Log.e("XXXXXXXXX", "error");
                        detailWindow.hide();
                        if (event.getStepId() == AsoStepID.CHECK_TARGET_APP_INSTALL_CONDITION) {
                            progressText.setText("继续任务");
                        } else {
                            progressText.setText(event.getMessage().toString());
                        }
                    } else if (event.getStepId() == AsoStepID.LAUNCH_APP_STORE) {
                        progressText.setText("打开应用市场");
                    } else if (event.getStepId() == AsoStepID.TARGET_APP_IS_RUNNING) {
                        // Math.random is in [0, 1), so the delay is 5000 up to but not including
                        // 10000 ms; for example, 0.3 gives 6500.
                        int floatingDelay = (int) ((Math.random() * 5000.0d) + 5000.0d);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#E4301E"));
                                SpannableStringBuilder tip = new SpannableStringBuilder("试玩30秒以上并截图！！！");
                                // The span runs from 0 to 13, the full length of the tip, so the
                                // whole tip is red.
                                tip.setSpan(span, 0, 13, 33);
                                Logger.getInstance().showMessage(tip);
                            }
                        }, floatingDelay);
                    } else if (event.getStepId() == AsoStepID.APP_STORE_RUNNING) {
                        AppLogger.logWithTag("XXXX", "APP_STORE_RUNNING");
                        StringBuilder builder = new StringBuilder();
                        // The rank is wrapped in HTML font and bold tags and rendered with
                        // Html.fromHtml, so the rank and the downloading words show in red.
                        builder.append("约第<font color='#FC2A2A'><b>");
                        builder.append(taskDetails.task_steps.rank);
                        builder.append("</b></font>位找到对应图标软件,<font color='#FC2A2A'><b>下载中</b></font>截图");
                        detailText.setText(Html.fromHtml(builder.toString()));
                        appIcon.setVisibility(View.VISIBLE);
                        // The icon URL is the image base URL followed by the task's icon path,
                        // joined without any separator.
                        ImageLoader.getInstance().display(ApiConfig.getImageBaseUrl() + taskDetails.task_steps.app_info.icon, appIcon);
                        detailWindow.show();
                    } else if (event.getStepId() == AsoStepID.TARGET_APP_INSTALLED) {
                        Log.e("XXXXXXXXX", "install complete");
                        detailText.setText("打开试玩" + ((int) taskDetails.task_steps.try_time) + "s");
                        appIcon.setVisibility(View.GONE);
                        detailWindow.show();
                        progressText.setText("打开试玩" + ((int) taskDetails.task_steps.try_time) + "s");
                    } else if (event.getStepId() == AsoStepID.COUNT_APP_RUNNING_TIME) {
                        // The detail window stays visible only while the target package is
                        // installed on the device.
                        if (PackageUtils.isInstalled(taskDetails.task_steps.app_info.package_name)) {
                            detailWindow.show();
                        } else {
                            detailWindow.hide();
                        }
                    } else if (event.getStepId() == AsoStepID.CHECK_TARGET_APP_INSTALL_CONDITION1) {
                        // Here visibility depends on whether the market package is installed, not
                        // the target app.
                        if (PackageUtils.isInstalled(taskDetails.task_steps.market_info.package_name)) {
                            detailWindow.show();
                        } else {
                            detailWindow.hide();
                        }
                    }
                    // Runs after every branch, including errors, and re-enables the bar that the
                    // store-check progress disabled.
                    progressBox.setEnabled(true);
                }

                @Override
                public void onItemEnd(TaskFlow taskFlow, AsoFlowNode node, AsoFlowEvent event, int index, int status, boolean isFinal) {
                    if (event.getStepId() == AsoStepID.DOWNLOAD_APP_STORE) {
                        // Pauses the flow until the user confirms the notice, which names the
                        // missing market package.
                        showActionDialog(taskFlow, String.format("手机中未检查到[%s]\n将为您自动下载\n下载后根据提示完成任务", taskDetails.task_steps.market_info.package_name), "知道了");
                    } else if (event.getStepId() == AsoStepID.START_INSTALL_APP_STORE) {
                        // Posts the installing text to the main thread before it touches the view.
                        ThreadManager.getTaskGroup(this).runOnMain(() -> showInstallingStore());
                    } else if (event.getStepId() == AsoStepID.REQUEST_USAGE) {
                        showActionDialog(taskFlow, "您的手机没有开启使用情况访问权限\n请开启后再试", "现在去开启");
                    } else if (event.getStepId() == AsoStepID.REQUEST_FLOATING) {
                        showActionDialog(taskFlow, "您的手机没有授予浮窗权限，\n开启后可提示每个步骤任务哦~", "现在去开启");
                    } else if (event.getStepId() != AsoStepID.PUSH_TASK_STATE_FAILURE && event.getStepId() != AsoStepID.PUSH_CAPTURE_STEP_FAILURE
                            && event.getStepId() != AsoStepID.PUSH_COMPLETE_FAILURE) {
                        // Finishes the flow when screenshots are not enough. On a non-final event
                        // with exactly one required screenshot it asks for an upload and returns.
                        // On a final event it reports too few screenshots.
                        if (event.getStepId() == AsoStepID.DISABLE_UPLOAD_CAPTURE) {
                            taskFlow.finish();
                            if (!isFinal && getCaptureCount() == 1) {
                                Logger.getInstance().showMessage("请上传截图");
                                return;
                            }
                            if (isFinal) {
                                Logger.getInstance().showMessage("截图数量不够");
                            }
                        }
                    } else {
                        // A failed push of task state, capture or completion ends the task
                        showExpiredDialog();
                    }
                }

                @Override
                public void onLoad(TaskFlow taskFlow, AsoFlowNode node, int index, int status, boolean isFinal) {
                    // Any load callback hides both floating windows; later events show them again.
                    iconWindow.hide();
                    detailWindow.hide();
                }
            });
    }

    /**
     * Must run after taskDetails is set, because several entries format the target app name from
     * task_steps.app_info.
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
        stepMessages.put(AsoStepID.CHECK_TARGET_APP_RUNNING_CONDITION, String.format("", this.taskDetails.task_steps.app_info.app_name));
        stepMessages.put(AsoStepID.TARGET_APP_IS_RUNNING, String.format("%s已经打开", this.taskDetails.task_steps.app_info.app_name));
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
        stepMessages.put(AsoStepID.TARGET_APP_INSTALLED, String.format("%s已安装成功", this.taskDetails.task_steps.app_info.app_name));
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
     * Order matters here. Details are stored before initStepMessages and buildTaskFlow read them,
     * and the views are looked up after that. The listener uses those views only when its
     * callbacks run.
     */
    public void attachTo(final Activity hostActivity, final AsoTaskDetailsData details, final int type, final String price) {
        this.activity = hostActivity;
        this.taskDetails = details;
        initStepMessages();
        this.completed = false;
        buildTaskFlow();
        this.progressText = (TextView) hostActivity.findViewById(R.id.tvDownProgress);
        this.progressBox = (ConstraintLayout) hostActivity.findViewById(R.id.boxDownProgress);
        // Multiplying before dividing keeps the fraction from truncating to 0. A 2200-pixel screen
        // puts this window at 600 and the detail window at 800.
        this.iconWindow = FloatWindow.create(0, (BatteryUtil.getScreenHeight() * 3) / 11, 51);
        this.detailWindow = NetLogConfig.create(0, (BatteryUtil.getScreenHeight() * 4) / 11, 51);
        View iconView = LayoutInflater.from(hostActivity).inflate(R.layout.zb_aso_layout_flaoting_window1, null, false);
        this.iconWindow.attach((BaseActivity) hostActivity, iconView);
        RoundedImageView iconImage = (RoundedImageView) iconView.findViewById(R.id.app_icon);
        // Keeps the layout's default image when no app icon bitmap is available.
        if (AppInfoUtils2.getAppIconBitmap() != null) {
            iconImage.setImageBitmap(AppInfoUtils2.getAppIconBitmap());
        }
        // Tapping the icon window opens the task details screen with id, source 0, type and price.
        // It then removes both windows and finishes the host.
        iconView.findViewById(R.id.ll_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("id", details.id);
                bundle.putSerializable("source", 0);
                bundle.putSerializable("type", Integer.valueOf(type));
                bundle.putSerializable("price", price);
                ActivityStack.startActivityWithBundle(ASO_TaskDetailsActivity.class, bundle);
                TaskFloatingController.this.dismissWindows();
                hostActivity.finish();
            }
        });
        View detailView = LayoutInflater.from(hostActivity).inflate(R.layout.zb_aso_layout_flaoting_window2, null, false);
        this.detailWindow.attach((BaseActivity) hostActivity, detailView);
        this.detailLayout = (LinearLayout) detailView.findViewById(R.id.ll_detail);
        this.detailText = (TextView) detailView.findViewById(R.id.tv_detail);
        this.appIcon = (RoundedImageView) detailView.findViewById(R.id.iv_app_icon);
    }

    /**
     * Clears the host and completed state, dismisses and nulls both windows, then unregisters the
     * flow by its key. Without a flow it stops after the windows.
     */
    public void detach() {
        this.activity = null;
        this.completed = false;
        this.progressBox = null;
        if (this.iconWindow != null) {
            this.iconWindow.dismiss();
            this.iconWindow = null;
        }
        if (this.detailWindow != null) {
            this.detailWindow.dismiss();
            this.detailWindow = null;
        }
        if (this.taskFlow == null) return;
        TaskFlowRegistry.unregister(this.taskFlow.getTaskKey());
        // finish is called only when the flow reports it is active, and reset runs in both
        // cases.
        if (this.taskFlow.isActive()) {
            this.taskFlow.finish();
        }
        this.taskFlow.reset();
    }

    /**
     * Safe to call repeatedly, since each window is nulled after it is dismissed.
     */
    public void dismissWindows() {
        if (this.iconWindow != null) {
            this.iconWindow.dismiss();
            this.iconWindow = null;
        }
        if (this.detailWindow != null) {
            this.detailWindow.dismiss();
            this.detailWindow = null;
        }
    }

    /**
     * Clears the ended flag before scheduling, so isTaskEnded reads false while the flow runs
     * again.
     */
    public void resume() {
        if (this.taskFlow == null) return;
        clearTaskEnded();
        this.taskFlow.schedule();
    }


    /** Screenshots the task's proof steps ask for. */
    private int getCaptureCount() {
        int count = 0;
        // Counts validate_steps entries whose id equals the screenshot view type; validate_steps
        // must be non-null for the loop.
        for (com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO step : taskDetails.validate_steps) {
            if (step.id == com.yj.zbsdk.adapter.ZB_TaskValidateStepAdapter1.Companion.getViewTypeScreenShot()) count++;
        }
        return count;
    }

    /** Whether one of the floating windows is on screen. */
    public boolean isShowing() {
        // Null checks keep this valid after dismissWindows or detach.
        return (iconWindow != null && iconWindow.isShowing()) || (detailWindow != null && detailWindow.isShowing());
    }

    public Boolean getCompleted() {
        return this.completed;
    }

    public boolean isTaskEnded() {
        // Reads the flag that showReturnPrompt writes, under the same key prefix plus task id, and
        // defaults to false.
        return PrefsStore.getDefault().get("aso_key_task_is_end" + this.taskDetails.id, false).booleanValue();
    }

    public boolean hasStarted() {
        // True once onSuccess has reported an index of 1 or more.
        return this.currentStep >= 1;
    }

    public void clearTaskEnded() {
        PrefsStore.getDefault().put("aso_key_task_is_end" + this.taskDetails.id, false);
    }

    public void recordInstallTime(String taskId) {
        // Stores -1 under a key built from the given task id rather than from taskDetails.
        PrefsStore.getDefault().put("aso_install_time_" + taskId, -1L);
    }
}
