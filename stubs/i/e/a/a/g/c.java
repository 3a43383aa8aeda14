// Stands in for the obfuscated name of NewbieGuide's model.HighlightOptions (not served): a() is new Builder();
// on the builder b(listener) is setOnHighlightDrewListener and a() is build().
package i.e.a.a.g;

import com.app.hubert.guide.listener.OnHighlightDrewListener;
import com.app.hubert.guide.model.HighlightOptions;

public final class c {
    final HighlightOptions options;

    private c(HighlightOptions options) {
        this.options = options;
    }

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private final HighlightOptions.Builder builder = new HighlightOptions.Builder();

        public Builder b(OnHighlightDrewListener listener) {
            builder.setOnHighlightDrewListener(listener);
            return this;
        }

        public c a() {
            return new c(builder.build());
        }
    }
}
