/*
 * Wraps a SharedPreferences file opened in private mode through AppContext, either the default
 * PrefKeys.USER_DATA_FILE or a named one. Each factory call builds a new wrapper rather than
 * sharing one. Generic get and put pick the typed SharedPreferences call from the runtime class of
 * the value. Writes go through EditorCompat, which calls apply when reflection finds it and falls
 * back to commit.
 */
package i.t0.d.l.o.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.util.AppContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

@SuppressWarnings("unchecked")
public class PrefsStore {
    private final SharedPreferences prefs;

    private PrefsStore(@NonNull String prefName) {
        this.prefs = openPrefs(prefName);
    }

    private PrefsStore() {
        this.prefs = getDefaultPrefs();
    }

    private static SharedPreferences getDefaultPrefs() {
        Context context = AppContext.get();
        return context.getSharedPreferences(PrefKeys.USER_DATA_FILE, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getEditor() {
        return this.prefs.edit();
    }

    /**
     * A new wrapper per call; wrappers on the same file name read and write the same stored
     * values.
     */
    public static PrefsStore getDefault() {
        return new PrefsStore();
    }

    /** Same as {@link #getDefault()}, the spelling the task screens use. */
    public static PrefsStore getInstance() {
        return getDefault();
    }

    public static PrefsStore open(String prefName) {
        return new PrefsStore(prefName);
    }

    private static SharedPreferences openPrefs(@NonNull String name) {
        return AppContext.get().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public PrefsStore clear2() {
        getEditor()
                .clear()
                .apply();
        return this;
    }

    public boolean hasKey(String key) {
        return this.prefs.contains(key);
    }

    /**
     * The branch is chosen by the class of defaultValue: get(key, 0) reads an int, get(key, 0L) a
     * long. A null default or an unlisted type returns the default unchanged without reading. A
     * stored value of another type makes SharedPreferences throw ClassCastException.
     */
    public <T> T get(String key, T defaultValue) {
        if (defaultValue instanceof String) {
            return (T) prefs.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return (T) (Integer) prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return (T) (Long) prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return (T) (Float) prefs.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return (T) (Boolean) prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Double) {
            // Doubles are stored as their raw long bits
            long entry = prefs.getLong(key, Double.doubleToRawLongBits((Double) defaultValue));
            // Example: put(key, 1.5) stores the long 4609434218613702656, which this turns back
            // into 1.5; reading that key with a Long default returns the raw long instead.
            return (T) (Double) Double.longBitsToDouble(entry);
        }
        return defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public PrefsStore putLong(String key, long value) {
        EditorCompat.applyOrCommit(getEditor().putLong(key, value));
        return this;
    }

    public Map<String, ?> getAll(Context context) {
        return this.prefs.getAll();
    }

    public <T> PrefsStore put(String key, T value) {
        SharedPreferences.Editor prefEditor = getEditor();

        // A null value deletes the key rather than storing anything.
        if (value == null) {
            prefEditor.remove(key)
                    .apply();
        } else {
            if (value instanceof String) {
                prefEditor.putString(key, (String) value)
                        .apply();
            } else if (value instanceof Integer) {
                prefEditor.putInt(key, (Integer) value)
                        .apply();
            } else if (value instanceof Boolean) {
                prefEditor.putBoolean(key, (Boolean) value)
                        .apply();
            } else if (value instanceof Long) {
                prefEditor.putLong(key, (Long) value)
                        .apply();
            } else if (value instanceof Float) {
                prefEditor.putFloat(key, (Float) value)
                        .apply();
            } else if (value instanceof Double) {
                // The Double branch only stages the long; it is written by the applyOrCommit call
                // below. A value of any other type writes nothing.
                Long entry = Double.doubleToRawLongBits((Double) value);
                prefEditor.putLong(key, entry);
            }
        }
        EditorCompat.applyOrCommit(prefEditor);

        return this;
    }

    public PrefsStore remove2(String key) {
        this.getEditor()
                .remove(key)
                .apply();
        return this;
    }

    /**
     * Works on the named file, not the one this wrapper holds.
     */
    public void removeFrom(String prefFileName, String key) {
        SharedPreferences prefs = PrefsStore.openPrefs(prefFileName);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.remove(key);
        EditorCompat.applyOrCommit(prefEditor);
    }

    public static class EditorCompat {
        /**
         * Looked up once when the class loads; null when Editor has no apply method.
         */
        private static final Method applyMethod = findApplyMethod();

        private EditorCompat() {
        }

        public static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                // Any reflection failure, including an exception thrown inside apply, is swallowed
                // and the write falls back to the synchronous commit.
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException ignored) {
            }
            editor.commit();
        }

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                return null;
            }
        }
    }
}
