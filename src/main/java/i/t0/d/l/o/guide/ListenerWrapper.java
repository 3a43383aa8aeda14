/*
 * Pairs a fixed ID with another StepListener, reporting that ID and forwarding onStep unchanged,
 * so any listener can be registered under a chosen step ID.
 */
package i.t0.d.l.o.guide;

import android.view.View;

public class ListenerWrapper implements StepListener {
    private int id;
    private StepListener listener;

    public ListenerWrapper(int id, StepListener listener) {
        this.id = id;
        this.listener = listener;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void onStep(View view, View pivot, GuideController guideController) {
        listener.onStep(view, pivot, guideController);
    }
}
