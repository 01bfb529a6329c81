package app.support.text.util;

import android.content.SharedPreferences;

/**
 * Small string and preference helpers used to build storage paths and save settings.
 */
public final class PathUtils {
    private PathUtils() {
    }

    /** Appends child to parent as given; the callers' directory constants carry their own slashes. */
    public static String join(String parent, String child) {
        return parent + child;
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static void putString(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
