/*
 * Keeps a theme resource id and a primary color in one instance that the host sets. applyTheme
 * applies the theme id to an activity, and applyThemeColor rewrites HTML font colors to the
 * primary color before parsing.
 */
package app.runtime;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;

import app.task.api.core.annotation.Keep;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Keep
public class ThemeConfig {
    private int themeId;
    private int primaryColor;

    // Replaces every hex font color in the HTML with the primary color, written as a decimal RGB value.
    public static Spanned applyThemeColor(String text) {
        int color = getInstance().getPrimaryColor();
        // The mask drops alpha: 0xFFFF0000 becomes 16711680, so color="#00F" turns into
        // color="16711680"; with the default primary color of 0 every match becomes color="0".
        int hex = color & 0xFFFFFF;
        Matcher matcher = Pattern.compile("color=\"#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})\"").matcher(text);
        return Html.fromHtml(matcher.replaceAll("color=\"" + hex + "\""));
    }

    public static ThemeConfig getInstance() {
        return Holder.getInstance();
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getThemeId() {
        return themeId;
    }

    public void applyTheme(Activity activity) {
        try {
            // themeId is 0 until setThemeId is called; any exception from setTheme is swallowed,
            // leaving the activity's theme unchanged.
            activity.setTheme(getThemeId());
        } catch (Exception ignored) {
        }
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    private ThemeConfig() {
    }

    public static class Holder {
        private static ThemeConfig instance;

        static {
            instance = new ThemeConfig();
        }

        public static ThemeConfig getInstance() {
            return instance;
        }

        private Holder() {
        }
    }
}
