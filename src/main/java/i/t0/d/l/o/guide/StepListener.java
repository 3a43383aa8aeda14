package i.t0.d.l.o.guide;

import android.view.View;

public interface StepListener {
  /**
   * The step id. A second listener with the same id replaces the first one in GuideView.
   */
  int getId();

  /**
   * 提供步骤的ID以及该步骤的回调来构造引导界面的回调
   *
   * @param view           该回调关联的view
   * @param pivot          高亮的覆盖View
   * @param guideController 可控制成当前view关联的回调
   */
  void onStep(View view, View pivot, GuideController guideController);
}
