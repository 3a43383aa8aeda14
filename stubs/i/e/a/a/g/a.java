// Stands in for the obfuscated name of NewbieGuide's model.GuidePage (not served): D() is newInstance(),
// q(view, shape, round, padding, options) is addHighLight, I(layout, ids...) is setLayoutRes,
// J(listener) is setOnLayoutInflatedListener.
package i.e.a.a.g;

import android.view.View;

import com.app.hubert.guide.model.GuidePage;

public final class a {
    public final GuidePage page = GuidePage.newInstance();

    public static a D() {
        return new a();
    }

    public a q(View view, i.e.a.a.g.b.a shape, int round, int padding, c options) {
        page.addHighLight(view, shape.shape, round, padding, options == null ? null : options.options);
        return this;
    }

    public a I(int resId, int... ids) {
        page.setLayoutRes(resId, ids);
        return this;
    }

    public a J(i.e.a.a.f.d_2 listener) {
        page.setOnLayoutInflatedListener(listener == null ? null : listener::a);
        return this;
    }
}
