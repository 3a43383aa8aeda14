/*
 * Models one CPA task built from a server JSON object and serves it through the CpaTaskInfo
 * getters. The constructor logs the raw JSON and passes it, with this object, to
 * JsonMapper.bindFields for the @JsonField-tagged scalar fields. It then copies five named JSON
 * arrays into string lists through fillList. Getters return stored values as they are, lists
 * included by reference. The exception is getCurrentStep, which combines lockedTaskId, taskId and
 * underway to choose between the locked step and TaskStatus.display.
 */
package app.task.model;

import com.yj.zbsdk.cpa.CpaTaskInfo;

import app.annotation.JsonField;
import app.util.AppLogger;
import app.util.JsonMapper;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class CpaTask implements CpaTaskInfo {


  @JsonField("ID")
  private int taskId;
  @JsonField("TaskIcon")
  private String taskIcon;
  @JsonField("TaskName")
  private String taskName;
  @JsonField("TaskType")
  private int taskType;
  @JsonField("ShowPrice")
  private String priceDes;
  @JsonField("SurplusCount")
  private int surplusCount;
  @JsonField("IsUnderway")
  private boolean underway;
  @JsonField("LockedTaskId")
  private int lockedTaskId;
  @JsonField("TaskIntroduce")
  private String taskIntroduce;
  @JsonField("IsSignInTask")
  private boolean signInTask;
  @JsonField("ShowSignInTaskTotalPrice")
  private String showSignInTaskTotalPrice;
  @JsonField("LockedTaskCurrentStep")
  private int lockedTaskCurrentStep;
  @JsonField("SubmitScreenshotTips")
  private String submitScreenshotTips;
  @JsonField("PackageName")
  private String packageName;
  @JsonField("TaskDuration")
  private int taskDuration;
  @JsonField("ActivationTimes")
  private int activationTimes;
  @JsonField("InitialSteps")
  private int initialSteps;
  @JsonField("ActivityName")
  private String activityName;
  @JsonField("IsActivity")
  private boolean activity;
  @JsonField("IsSubmitIdentity")
  private boolean submitIdentity;
  @JsonField("IsSubmitScreenshot")
  private boolean submitScreenshot;
  @JsonField("IsSupplementStep")
  private boolean supplementStep;

  /**
   * Created at declaration, so each list exists before the constructor body runs and stays empty,
   * not null, when its array key is absent from the JSON.
   */
  private ArrayList<String> cpaTaskInitialSteps = new ArrayList<>();
  private ArrayList<String> cpaTaskCustomSteps = new ArrayList<>();
  private ArrayList<String> cpaTaskSupplementSteps = new ArrayList<>();
  private ArrayList<String> cpaTaskSubmitIdentities = new ArrayList<>();
  private ArrayList<String> cpaTaskSubmitStepsImageUrls = new ArrayList<>();


  public CpaTask(JSONObject jsonObject) {
    // Logs the whole incoming object before any field is set, so the raw input is already recorded
    // even if the binding below throws.
    AppLogger.e(jsonObject.toString());
    JsonMapper.bindFields(jsonObject, this);
    // These five lists carry no @JsonField tag, so they are read here by key; optJSONArray gives
    // null for a missing or non-array value, and fillList then leaves the list empty.
    fillList(cpaTaskInitialSteps, jsonObject.optJSONArray("CPATaskInitialSteps"));
    fillList(cpaTaskCustomSteps, jsonObject.optJSONArray("CPATaskCustomSteps"));
    fillList(cpaTaskSupplementSteps, jsonObject.optJSONArray("CPATaskSupplementSteps"));
    fillList(cpaTaskSubmitIdentities, jsonObject.optJSONArray("CPATaskSubmitIdentities"));
    fillList(cpaTaskSubmitStepsImageUrls, jsonObject.optJSONArray("CPATaskSubmitStepsImageUrls"));
  }

  /**
   * True when both are the same reference, which covers both being null, or when a is non-null and
   * a.equals(b) holds.
   */
  private static boolean objectsEqual(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Delegates to Arrays.hashCode, so the result depends on argument order and null entries count
   * as zero.
   */
  private static int hashValues(Object... values) {
    return Arrays.hashCode(values);
  }

  /**
   * Appends each array entry to the target list as a string via optString. The second parameter is
   * the source array, whatever key it came from. Entries go after any existing ones, so a second
   * call on the same list duplicates them.
   */
  private void fillList(ArrayList<String> string, JSONArray cpaTaskInitialSteps) {
    // optJSONArray yields null when the key is missing
    if (cpaTaskInitialSteps == null) {
      return;
    }
    for (int i = 0; i < cpaTaskInitialSteps.length(); i++) {
      string.add(cpaTaskInitialSteps.optString(i));
    }

  }

  @Override
  public int getActivationTimes() {
    return activationTimes;
  }

  @Override
  public String getActivityName() {
    return activityName;
  }

  @Override
  public ArrayList<String> getCpaTaskCustomSteps() {
    return cpaTaskCustomSteps;
  }

  @Override
  public ArrayList<String> getCpaTaskInitialSteps() {
    return cpaTaskInitialSteps;
  }

  @Override
  public ArrayList<String> getCpaTaskSubmitIdentities() {
    return cpaTaskSubmitIdentities;
  }

  @Override
  public ArrayList<String> getCpaTaskSubmitStepsImageUrls() {
    return cpaTaskSubmitStepsImageUrls;
  }

  @Override
  public ArrayList<String> getCpaTaskSupplementSteps() {
    return cpaTaskSupplementSteps;
  }

  @Override
  public int getCurrentStep() {
    // == binds before &&, so the locked step counts only when this task is the locked one and
    // underway. For example, taskId 12, lockedTaskId 12, underway true and lockedTaskCurrentStep 4
    // give 4; with lockedTaskId 7 the result is TaskStatus.display.value, which is 1.
    return lockedTaskId == taskId && underway ? lockedTaskCurrentStep : TaskStatus.display.value;
  }

  @Override
  public int getId() {
    return taskId;
  }

  @Override
  public int getInitialSteps() {
    return initialSteps;
  }

  @Override
  public int getLockedTaskId() {
    return lockedTaskId;
  }

  @Override
  public String getPackageName() {
    return packageName;
  }

  @Override
  public String getPriceDes() {
    return priceDes;
  }

  @Override
  public String getShowSignInTaskTotalPrice() {
    return showSignInTaskTotalPrice;
  }

  @Override
  public String getSubmitScreenshotTips() {
    return submitScreenshotTips;
  }

  @Override
  public int getSurplusCount() {
    return surplusCount;
  }

  @Override
  public int getTaskDuration() {
    return taskDuration;
  }

  @Override
  public String getTaskIcon() {
    return taskIcon;
  }

  @Override
  public String getTaskIntroduce() {
    return taskIntroduce;
  }

  @Override
  public String getTaskName() {
    return taskName;
  }

  @Override
  public int getTaskType() {
    return taskType;
  }

  @Override
  public boolean isActivity() {
    return activity;
  }

  @Override
  public Boolean isSignInTask() {
    return signInTask;
  }

  @Override
  public Boolean isSubmitIdentity() {
    return submitIdentity;
  }

  @Override
  public Boolean isSubmitScreenshot() {
    return submitScreenshot;
  }

  @Override
  public Boolean isSupplementStep() {
    return supplementStep;
  }

  @Override
  public Boolean isUnderway() {
    return underway;
  }

  @Override
  public String toString() {
    // Labels the output CpaTaskInfoImpl and quotes numeric and boolean values as well as strings;
    // the lists print through ArrayList.toString.
    return "CpaTaskInfoImpl{" +
            "id=" + taskId +
            ", taskIcon='" + taskIcon + '\'' +
            ", taskName='" + taskName + '\'' +
            ", taskType='" + taskType + '\'' +
            ", priceDes='" + priceDes + '\'' +
            ", surplusCount='" + surplusCount + '\'' +
            ", isUnderway='" + underway + '\'' +
            ", lockedTaskId='" + lockedTaskId + '\'' +
            ", isSignInTask='" + signInTask + '\'' +
            ", showSignInTaskTotalPrice='" + showSignInTaskTotalPrice + '\'' +
            ", isSubmitIdentity='" + submitIdentity + '\'' +
            ", isSubmitScreenshot='" + submitScreenshot + '\'' +
            ", submitScreenshotTips='" + submitScreenshotTips + '\'' +
            ", packageName='" + packageName + '\'' +
            ", taskDuration='" + taskDuration + '\'' +
            ", activationTimes='" + activationTimes + '\'' +
            ", initialSteps='" + initialSteps + '\'' +
            ", isSupplementStep='" + supplementStep + '\'' +
            ", cpaTaskInitialSteps='" + cpaTaskInitialSteps + '\'' +
            ", cpaTaskCustomSteps='" + cpaTaskCustomSteps + '\'' +
            ", cpaTaskSupplementSteps='" + cpaTaskSupplementSteps + '\'' +
            ", cpaTaskSubmitIdentities='" + cpaTaskSubmitIdentities + '\'' +
            ", cpaTaskSubmitStepsImageUrls='" + cpaTaskSubmitStepsImageUrls + '\'' +
            ", activityName='" + activityName + '\'' +
            ", isActivity='" + activity + '\'' +
            '}';
  }
}
