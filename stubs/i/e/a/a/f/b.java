// Stands in for the obfuscated name of NewbieGuide's listener.OnGuideChangedListener (not served):
// a(controller) is onShowed, b(controller) is onRemoved.
package i.e.a.a.f;

import com.app.hubert.guide.core.Controller;

public interface b {
    void a(Controller controller);
    void b(Controller controller);
}
