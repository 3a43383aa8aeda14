/*
 * Collects the settings for one guide overlay and turns them into a GuideView. The target view and
 * owner come from the constructor. Factories, listeners, IDs to drop, animation and the inherit
 * flag are set through chained calls that each return this. build() passes the whole builder to
 * GuideView, which merges and filters the lists. It then stores the guide in GuideManager.guides
 * under the owner, so it can later be shown by owner.
 */
package i.t0.d.l.o.guide;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来建造引导View的Builder
 */
public class GuideBuilder {

    /**
     * 高亮的View
     */
    public View targetView;

    /**
     * 引导View的拥有者
     */
    public Object owner;

    /**
     * 注册的用来生成引导view的工厂回调
     */
    public List<ViewFactory> viewFactories;

    /**
     * 注册引导View生成时的回调
     */
    public List<StepListener> listeners;

    /**
     * 引导界面改变的交互方式，默认为无动画
     */
    public boolean animated;

    /**
     * 是否需要继承静态引导中的监听以及工厂
     */
    public boolean inheritGlobals;

    /**
     * 需要删除的监听的，包括静态的
     */
    public List<Integer> removeListenerIds;

    /**
     * 需要删除的工厂，包括静态的
     */
    @SuppressWarnings("WeakerAccess")
    public List<Integer> removeViewIds;

    /**
     * Starts with empty lists and both flags false, so a guide built without further calls has
     * only its target view and uses no global registrations.
     */
    public GuideBuilder(View view, Object owner) {
        viewFactories = new ArrayList<>();
        listeners = new ArrayList<>();
        removeListenerIds = new ArrayList<>();
        removeViewIds = new ArrayList<>();
        animated = false;
        inheritGlobals = false;
        targetView = view;
        this.owner = owner;
    }

    /**
     * 要去除的引导界面的回调
     *
     * @param ids 需要去除的回调ID列表
     * @return Builder 本
     */
    @SuppressWarnings("WeakerAccess")
    public GuideBuilder removeListeners(int... ids) {
        // Duplicate IDs are skipped, so removeListeners(3, 3) stores 3 once. The IDs are applied
        // in GuideView after global and local listeners are merged, so they can drop either.
        for (int id : ids) {
            if (!removeListenerIds.contains(id)) {
                removeListenerIds.add(id);
            }
        }
        return this;
    }

    /**
     * 删除不想要的引导界面
     *
     * @param ids 将要删除的引导界面回调的ID
     * @return Builder 本
     */
    @SuppressWarnings("WeakerAccess")
    public GuideBuilder removeViews(int... ids) {
        // Same de-duplication as removeListeners; these IDs are removed from the merged factory
        // table, global entries included.
        for (int id : ids) {
            if (!removeViewIds.contains(id)) {
                removeViewIds.add(id);
            }
        }
        return this;
    }

    /**
     * 是否继承全局的生成回调
     *
     * @param inherit 是否要继承全局的回调方式
     * @return Builder 本
     */
    @SuppressWarnings("WeakerAccess")
    public GuideBuilder setInheritGlobals(boolean inherit) {
        inheritGlobals = inherit;
        return this;
    }

    /**
     * 只添加Step来构建引导界面
     *
     * @param id        步骤的ID
     * @param onStepper 步骤的操作回调
     * @return Builder 本
     */
    public GuideBuilder addListener(int id, StepListener onStepper) {
        // Each call makes a new ListenerWrapper, which the equals check in addListeners never
        // matches, so two calls with ID 5 both stay listed; GuideView keeps the later one when it
        // puts them by ID.
        return addListeners(new ListenerWrapper(id, onStepper));
    }

    /**
     * 通过Step的ID以及生成view的工厂方法来构建引导界面的Step
     *
     * @param id          Step 的ID
     * @param viewFactory Step对应的界面生产工厂方法
     * @return Builder 本
     */
    public GuideBuilder addViewFactory(int id, ViewFactory viewFactory) {
        return addViewFactories(new ViewFactoryWrapper(id, viewFactory));
    }

    /**
     * 通过一些Step的集合来构建引导界面，包括一系列生成对应界面的View的回调以及操作回调
     *
     * @param steps 一系列Step对象
     * @return Builder　本
     */
    @SuppressWarnings("WeakerAccess")
    public GuideBuilder addListeners(StepListener... steps) {
        for (StepListener step : steps) {
            if (!listeners.contains(step)) {
                listeners.add(step);
            }
        }
        return this;
    }

    /**
     * 添加一系列Step的界面生产回调，并通过该生产回调构造出Step的对象
     *
     * @param factories 引导界面生产回调的列表
     * @return Builder 对象
     */
    @SuppressWarnings("WeakerAccess")
    public GuideBuilder addViewFactories(ViewFactory... factories) {
        for (ViewFactory factory : factories) {
            if (!viewFactories.contains(factory)) {
                viewFactories.add(factory);
            }
        }
        return this;
    }

    /**
     * 是否需要使用动画来进行引导界面的切换
     *
     * @param animated 是否需要动画
     * @return 构造好的Builder
     */
    @SuppressWarnings("WeakerAccess")
    public GuideBuilder setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    /**
     * 根据该builder对象来生成引导界面
     *
     * @return 生成好的引导界面的控制器
     */
    public GuideController build() {
        // Checked here because GuideView reads the target's context and parent in its constructor.
        if (targetView == null) {
            throw new RuntimeException("targetView can not be NULL");
        }
        GuideView guide = new GuideView(this);
        // Replaces any guide already stored for the same owner.
        GuideManager.guides.put(owner, guide);
        return guide;
    }
}
