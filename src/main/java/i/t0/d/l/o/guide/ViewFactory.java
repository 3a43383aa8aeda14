package i.t0.d.l.o.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ViewFactory {
  /**
   * Matches the id passed to showStep. If createView returns null, the current step stays shown.
   */
  int getId();

  /**
   * 提供一个生成引导的View生成工厂回调
   *
   * @param parent   父窗口
   * @param inflater 布局View的工厂
   * @param pivot    高亮的覆盖View
   * @param guideController 可控制该View的回调
   * @return 生成的引导界面View
   */
  View createView(ViewGroup parent, LayoutInflater inflater, View pivot, GuideController guideController);
}
