// Stands in for the obfuscated name of NewbieGuide's entry com.app.hubert.guide.NewbieGuide (not served):
// b(activity) and d(fragment) are with(...); on the builder f = setLabel, b = alwaysShow, a = addGuidePage,
// i = setShowCounts, g = setOnGuideChangedListener, j = show.
package i.e.a.a;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;

public final class b {
    private b() {
    }

    public static Guide b(Activity activity) {
        return new Guide(new Builder(activity));
    }

    public static Guide d(Fragment fragment) {
        return new Guide(new Builder(fragment));
    }

    public static final class Guide {
        private final Builder builder;

        Guide(Builder builder) {
            this.builder = builder;
        }

        public Guide f(String label) { builder.setLabel(label); return this; }
        public Guide b(boolean alwaysShow) { builder.alwaysShow(alwaysShow); return this; }
        public Guide a(i.e.a.a.g.a page) { builder.addGuidePage(page.page); return this; }
        public Guide i(int counts) { builder.setShowCounts(counts); return this; }

        public Guide g(i.e.a.a.f.b listener) {
            builder.setOnGuideChangedListener(listener == null ? null : new OnGuideChangedListener() {
                @Override public void onShowed(Controller controller) { listener.a(controller); }
                @Override public void onRemoved(Controller controller) { listener.b(controller); }
            });
            return this;
        }

        public Controller j() { return builder.show(); }
    }
}
