// Stands in for the obfuscated name of AnyLayer's entry per.goweii.anylayer.AnyLayer (not served):
// b(context) is dialog(context), a new DialogLayer for that screen.
package o.a.a;

import android.content.Context;

import per.goweii.anylayer.DialogLayer;

public final class d_2 {
    private d_2() {
    }

    public static DialogLayer b(Context context) {
        return new DialogLayer(context);
    }
}
