package com.yj.zbsdk.core.floating.action;

/**
 * The actions of an ASO task flow that report progress, with their place in the flow
 * (TaskFloatingController's chain: the task node and its pass-through step, the permissions, the
 * apply check, the app store check, the run of the app, the screenshots).
 */
public enum AsoActionStep {
    /** Checking (and waiting for) the app store the task searches in. */
    STORE_CHECK(4),
    /** Opening the store on the keyword, then trying the installed app. */
    RUN_APP(5);

    public final int step;

    AsoActionStep(int step) {
        this.step = step;
    }
}
