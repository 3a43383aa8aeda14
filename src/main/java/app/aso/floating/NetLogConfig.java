package app.aso.floating;

/** The floating window that shows the current step's hint of a task flow. */
public class NetLogConfig extends FloatWindow {

    private NetLogConfig(int x, int y, int gravity) {
        super(x, y, gravity);
    }

    public static NetLogConfig create(int x, int y, int gravity) {
        return new NetLogConfig(x, y, gravity);
    }
}
