/*
 * Wraps a target view in a FrameLayout that takes its place in the parent, and switches between
 * the target and step views made by factories. configure copies the static global tables only when
 * the builder asks to inherit, then layers the builder's entries and removals on top. showStep
 * creates each step view once, caches it by ID and makes it the visible child; show returns to the
 * target. Detaching from the window removes the owner's entry from GuideManager.guides.
 */
package i.t0.d.l.o.guide;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

public class GuideView extends FrameLayout implements GuideController {
  /**
   * Global tables keyed by ID, filled by GuideManager; guides already built hold clones, so later
   * registrations do not reach them.
   */
  public static SparseArray<ViewFactory> viewFactories = new SparseArray<>();
  public static SparseArray<StepListener> listeners = new SparseArray<>();
  private SparseArray<ViewFactory> factories;
  private SparseArray<StepListener> stepListeners;
  /**
   * Step views already created, keyed by step ID; showStep reuses them instead of calling the
   * factory again.
   */
  private SparseArray<View> views = new SparseArray<>();
  private View targetView;
  private Object owner;
  private View currentView;

  private GuideView(Context context) {
    super(context);
  }

  public GuideView(GuideBuilder builder) {
    this(builder.targetView.getContext());
    configure(builder);
  }

  private GuideView(Context context, AttributeSet attrs) {
    super(context, attrs);
    GuideBuilder builder = makeBuilder(context, attrs, 0);
    configure(builder);
  }

  private GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    GuideBuilder builder = makeBuilder(context, attrs, defStyleAttr);
    configure(builder);
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  private GuideView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    GuideBuilder builder = makeBuilder(context, attrs, defStyleAttr);
    configure(builder);
  }

  private GuideBuilder makeBuilder(Context context, AttributeSet attributeSet, int defStyle) {
    // Building from XML attributes is not supported
    return null;
  }

  private void configure(GuideBuilder builder) {
    if (builder == null) {
      throw new RuntimeException("builder cannot be NULL");
    }
    targetView = builder.targetView;
    owner = builder.owner;
    if (builder.animated) {
      setLayoutTransition(new LayoutTransition());
    }
    if (builder.inheritGlobals) {
      factories = viewFactories.clone();
      stepListeners = listeners.clone();
    } else {
      factories = new SparseArray<>();
      stepListeners = new SparseArray<>();
    }
    currentView = targetView;
    // Builder entries are put after the cloned globals, so one with the same ID replaces the
    // global entry for this guide only.
    for (int i = 0; i < builder.viewFactories.size(); ++i) {
      ViewFactory viewFactory = builder.viewFactories.get(i);
      factories.put(viewFactory.getId(), viewFactory);
    }
    for (int i = 0; i < builder.listeners.size(); ++i) {
      StepListener stepListener = builder.listeners.get(i);
      stepListeners.put(stepListener.getId(), stepListener);
    }

    // Removals run after the merge, so an ID listed here is gone whether it came from the globals
    // or the builder.
    for (int id : builder.removeListenerIds) {
      stepListeners.remove(id);
    }

    for (int id : builder.removeViewIds) {
      factories.remove(id);
    }

    // The guide takes over the target's layout params so it fills the same slot in the parent,
    // while the target now fills the guide.
    setLayoutParams(targetView.getLayoutParams());
    targetView.setLayoutParams(new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    ViewParent parent = targetView.getParent();
    if (parent instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) parent;
      // Reinserting at the same index keeps the sibling order; with no ViewGroup parent the guide
      // stays unattached.
      int index = group.indexOfChild(targetView);
      group.removeViewAt(index);
      group.addView(this, index);
    }
    this.addView(targetView);
  }

  @Override
  public void showStep(int id) {
    View view = views.get(id);
    if (view == null) {
      ViewFactory factory = factories.get(id);
      if (factory != null) {
        view = factory.createView(this, LayoutInflater.from(getContext())
            , targetView, this);
        // A null view leaves the current view shown and caches nothing, so the factory runs again
        // on the next call; an ID with no factory does nothing.
        if (view != null) {
          view.setLayoutParams(currentView.getLayoutParams());
          addView(view);
          // The listener runs only when the view is first created, not when a cached view is shown
          // again.
          StepListener listener = stepListeners.get(id);
          if (listener != null) {
            listener.onStep(view, targetView, this);
          }
          currentView.setVisibility(GONE);
          currentView = view;
          views.put(id, view);
        }
      }
    } else {
      currentView.setVisibility(GONE);
      view.setVisibility(VISIBLE);
      currentView = view;
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    GuideManager.guides.remove(owner);
  }

  @Override
  public void show() {
    targetView.setVisibility(VISIBLE);
    if (targetView != currentView) {
      currentView.setVisibility(GONE);
    }
    currentView = targetView;
  }
}
