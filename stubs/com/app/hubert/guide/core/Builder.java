// Stands in for NewbieGuide's com.app.hubert.guide.core.Builder (not served): what NewbieGuide.with(...) returns.
package com.app.hubert.guide.core;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {
    final Activity activity;
    final Fragment fragment;
    String label;
    boolean alwaysShow;
    int showCounts = 1;
    OnGuideChangedListener onGuideChangedListener;
    final List<GuidePage> guidePages = new ArrayList<>();

    public Builder(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public Builder(Fragment fragment) {
        this.activity = fragment.getActivity();
        this.fragment = fragment;
    }

    public Builder setLabel(String label) { this.label = label; return this; }
    public Builder alwaysShow(boolean b) { alwaysShow = b; return this; }
    public Builder setShowCounts(int count) { showCounts = count; return this; }
    public Builder addGuidePage(GuidePage page) { if (page != null) guidePages.add(page); return this; }
    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) { onGuideChangedListener = listener; return this; }

    /**
     * An unset label only leaves the guide uncounted in this stub, whereas NewbieGuide's builder
     * throws when the label is empty.
     */
    public Controller build() {
        return new Controller(this);
    }

    public Controller show() {
        Controller controller = build();
        controller.show();
        return controller;
    }
}
