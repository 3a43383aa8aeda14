/*
 * Declares read-only access to one CPA task's ids, counts, texts, step lists and flags, and holds
 * no state itself.
 */
package com.yj.zbsdk.cpa;

import java.util.ArrayList;

/** One task of the signed CPA task list (implemented by app.task.model.CpaTask). */
public interface CpaTaskInfo {
  int getActivationTimes();
  String getActivityName();
  ArrayList<String> getCpaTaskCustomSteps();
  ArrayList<String> getCpaTaskInitialSteps();
  ArrayList<String> getCpaTaskSubmitIdentities();
  ArrayList<String> getCpaTaskSubmitStepsImageUrls();
  ArrayList<String> getCpaTaskSupplementSteps();
  int getCurrentStep();
  int getId();
  int getInitialSteps();
  int getLockedTaskId();
  String getPackageName();
  String getPriceDes();
  String getShowSignInTaskTotalPrice();
  String getSubmitScreenshotTips();
  int getSurplusCount();
  int getTaskDuration();
  String getTaskIcon();
  String getTaskIntroduce();
  String getTaskName();
  int getTaskType();
  /**
   * Only this getter returns a primitive boolean. The is-getters after it return Boolean, so
   * callers that unbox them must allow for null.
   */
  boolean isActivity();
  Boolean isSignInTask();
  Boolean isSubmitIdentity();
  Boolean isSubmitScreenshot();
  Boolean isSupplementStep();
  Boolean isUnderway();
}
