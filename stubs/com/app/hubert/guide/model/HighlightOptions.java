// Stands in for NewbieGuide's com.app.hubert.guide.model.HighlightOptions (not served): per-highlight options.
package com.app.hubert.guide.model;

import com.app.hubert.guide.listener.OnHighlightDrewListener;

public class HighlightOptions {
    public final OnHighlightDrewListener onHighlightDrewListener;

    private HighlightOptions(Builder b) {
        onHighlightDrewListener = b.listener;
    }

    /**
     * This builder takes only the draw listener; NewbieGuide's builder also sets a click listener
     * and a relative guide.
     */
    public static class Builder {
        private OnHighlightDrewListener listener;

        public Builder setOnHighlightDrewListener(OnHighlightDrewListener listener) {
            this.listener = listener;
            return this;
        }

        public HighlightOptions build() {
            return new HighlightOptions(this);
        }
    }
}
