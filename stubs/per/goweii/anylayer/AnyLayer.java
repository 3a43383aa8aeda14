// Stands in for AnyLayer's entry per.goweii.anylayer.AnyLayer (not served):
// dialog(context) is a new DialogLayer for that screen.
package per.goweii.anylayer;

import android.content.Context;

public final class AnyLayer {
    private AnyLayer() {
    }

    public static DialogLayer dialog(Context context) {
        return new DialogLayer(context);
    }
}
