// Stands in for the obfuscated name of NewbieGuide's model.HighLight.Shape (not served).
package i.e.a.a.g.b;

import com.app.hubert.guide.model.HighLight;

public enum a {
    CIRCLE(HighLight.Shape.CIRCLE), RECTANGLE(HighLight.Shape.RECTANGLE), OVAL(HighLight.Shape.OVAL),
    ROUND_RECTANGLE(HighLight.Shape.ROUND_RECTANGLE);

    public final HighLight.Shape shape;

    a(HighLight.Shape shape) {
        this.shape = shape;
    }
}
