package i.t0.d.l.o.guide;

/**
 * showStep with an id that has no factory does nothing. show() returns to the highlighted target
 * view.
 */
public interface GuideController {
    /**
     * 通过步骤的ID来显示指定的步骤
     *
     * @param id Step 的ID
     */
    void showStep(int id);

    /**
     * 显示生成好的引导界面
     */
    void show();
}
