/*
 * Resolves colors, drawables and strings against the context ActivityStack reports as current: the
 * current activity when there is one, otherwise the Application. On newer API levels the color and
 * drawable getters call the Context methods and otherwise the older Resources calls. A single
 * instance is created when Holder is first loaded.
 */
package app.runtime;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class ResourceHelper {
    private ResourceHelper() {
    }

    private Context getContext() {
        return ActivityStack.getCurrentContext();
    }

    public static ResourceHelper getInstance() {
        return Holder.getInstance();
    }

    public int getColor2(int resourceId) {
        // Context.getColor, added in API 23, resolves colors with the context's theme; older
        // releases use the Resources call without a theme.
        if (Build.VERSION.SDK_INT >= 23) {
            return getContext().getColor(resourceId);
        }
        return getContext().getResources().getColor(resourceId);
    }

    public Drawable getDrawable2(int resourceId) {
        if (Build.VERSION.SDK_INT >= 21) {
            return getContext().getDrawable(resourceId);
        }
        return getContext().getResources().getDrawable(resourceId);
    }

    public String getString2(int resourceId) {
        return getContext().getString(resourceId);
    }

    public static class Holder {
        private static ResourceHelper instance;

        static {
            instance = new ResourceHelper();
        }

        public static ResourceHelper getInstance() {
            return instance;
        }

        private Holder() {
        }
    }
}
