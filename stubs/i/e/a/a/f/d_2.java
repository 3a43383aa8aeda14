// Stands in for the obfuscated name of NewbieGuide's listener.OnLayoutInflatedListener (not served):
// a(view, controller) is onLayoutInflated.
package i.e.a.a.f;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public interface d_2 {
    void a(View view, Controller controller);
}
