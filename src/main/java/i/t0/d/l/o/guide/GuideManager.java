package i.t0.d.l.o.guide;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.runtime.ActivityStack;

import java.util.WeakHashMap;

public class GuideManager {
  /**
   * Keys are weak and compared with equals, so a guide built from a layout is found by its boxed
   * layout id.
   */
  public static WeakHashMap<Object, GuideController> guides = new WeakHashMap<>();

  /**
   * Static-only holder. Any instantiation throws, even through reflection.
   */
  private GuideManager() {
    throw new RuntimeException("can not init this object");
  }

  /**
   * 注册一个全局的步骤回调
   *
   * @param onStepper 回调
   */
  public static void registerListener(StepListener onStepper) {
    // A null value is ignored. A repeated id replaces the earlier global entry. This affects only
    // guides built later with inheritGlobals.
    if (onStepper == null) {
      return;
    }
    GuideView.listeners.put(onStepper.getId(), onStepper);
  }

  /**
   * 获取注册Step时候用的生成引导界面回调
   *
   * @param factory 生成引导界面的回调
   */
  public static void registerViewFactory(ViewFactory factory) {
    // Same rules as registerListener, applied to the global factories.
    if (factory == null) {
      return;
    }
    GuideView.viewFactories.put(factory.getId(), factory);
  }

  /**
   * 从布局文件中获取高亮的View来生产Builder
   *
   * @param layoutId 布局ID
   * @return 生成的Builder
   */
  public static GuideBuilder fromLayout(int layoutId) {
    Context context = ActivityStack.getCurrentContext();
    LayoutInflater inflater = LayoutInflater.from(context);
    // Inflated with no parent, so the root gets no layout params and the guide is not attached to
    // any window.
    View view = inflater.inflate(layoutId, null);
    return new GuideBuilder(view, layoutId);
  }

  /**
   * 从Activity中获取高亮的View来生成Builder
   *
   * @param activity 目标Activity
   * @return 生成的Builder
   */
  public static GuideBuilder fromActivity(Activity activity) {
    // This is the content frame, not the whole decor view. The guide takes its place inside the
    // decor.
    View decor = activity.findViewById(android.R.id.content);
    return new GuideBuilder(decor, activity);
  }

  /**
   * 从Fragment中获取高亮的View来生成Builder
   *
   * @param fragment 目标Fragment
   * @return 生成的Builder
   */
  public static GuideBuilder fromFragment(Fragment fragment) {
    // getView() is null outside the fragment's view lifecycle, and build() then throws.
    return new GuideBuilder(fragment.getView(), fragment);
  }

  /**
   * 从View中获取高亮的View来生成Builder
   *
   * @param view 目标View
   * @return 生成的Builder
   */
  public static GuideBuilder fromView(View view) {
    return new GuideBuilder(view, view);
  }

  /**
   * 从SupportFragment中获取高亮的View来生成Builder
   *
   * @param supportFragment 目标SupportFragment
   * @return 生成的Builder
   */
  public static GuideBuilder fromSupportFragment(androidx.fragment.app.Fragment supportFragment) {
    // Same null-view rule as fromFragment.
    return new GuideBuilder(supportFragment.getView(), supportFragment);
  }

  /**
   * 直接显示的对应的引导界面
   *
   * @param id 生成引导界面时使用的布局ID
   */
  public static void showById(int id) {
    // All show methods return silently if no guide was built for the key or the guide has been
    // detached.
    GuideController guide = guides.get(id);
    if (guide == null) {
      return;
    }
    guide.show();
  }

  /**
   * 直接显示对应布局的指定的步骤
   *
   * @param id     生成引导界面时使用的布局ID
   * @param stepId 指定的步骤ID
   */
  public static void showStepById(int id, int stepId) {
    GuideController guide = guides.get(id);
    if (guide == null) {
      return;
    }
    guide.showStep(stepId);
  }

  /**
   * 显示当前Activity拥有的引导界面
   *
   * @param activity 当前Activity
   */
  public static void showForActivity(Activity activity) {
    GuideController guide = guides.get(activity);
    if (guide == null) {
      return;
    }
    guide.show();
  }

  /**
   * 显示当前Activity拥有的指定的的引导界面
   *
   * @param activity 当前Activity
   * @param id       具体的步骤ID
   */
  public static void showStepForActivity(Activity activity, int id) {
    GuideController guide = guides.get(activity);
    if (guide == null) {
      return;
    }
    guide.showStep(id);
  }

  /**
   * 显示当前Fragment拥有的引导界面
   *
   * @param fragment 当前Fragment
   */
  public static void showForFragment(Fragment fragment) {
    GuideController guide = guides.get(fragment);
    if (guide == null) {
      return;
    }
    guide.show();
  }

  /**
   * 显示当前Fragment拥有的指定的的引导界面
   *
   * @param fragment 当前Fragment
   * @param id       具体的步骤ID
   */
  public static void showStepForFragment(Fragment fragment, int id) {
    GuideController guide = guides.get(fragment);
    if (guide == null) {
      return;
    }
    guide.showStep(id);
  }

  /**
   * 显示当前目标View的引导界面
   *
   * @param view 当前目标View
   */
  public static void showForView(View view) {
    GuideController guide = guides.get(view);
    if (guide == null) {
      return;
    }
    guide.show();
  }

  /**
   * 显示当前目标View拥有的指定的的引导界面
   *
   * @param view 当前目标View
   * @param id   具体的步骤ID
   */
  public static void showStepForView(View view, int id) {
    GuideController guide = guides.get(view);
    if (guide == null) {
      return;
    }
    guide.showStep(id);
  }

  /**
   * 显示SupportFragment拥有的引导界面
   *
   * @param supportFragment 当前SupportFragment
   */
  public static void showForSupportFragment(androidx.fragment.app.Fragment supportFragment) {
    GuideController guide = guides.get(supportFragment);
    if (guide == null) {
      return;
    }
    guide.show();
  }

  /**
   * 显示当前SupportFragment拥有的指定的的引导界面
   *
   * @param supportFragment 当前SupportFragment
   * @param id              具体的步骤ID
   */
  public static void showStepForSupportFragment(androidx.fragment.app.Fragment supportFragment, int id) {
    GuideController guide = guides.get(supportFragment);
    if (guide == null) {
      return;
    }
    guide.showStep(id);
  }
}
