/*
 * Hands out one SpUtils per preferences file name, each wrapping a private SharedPreferences taken
 * from the tracked Application. Wrappers are cached by name so repeated lookups return the same
 * one.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.collection.SimpleArrayMap;

/**
 * Configuration information class
 */

@SuppressLint("ApplySharedPref")
public final class SpUtils {
    public SpUtils(final String spName) {
        // Needs ActivityTracker.application to be set, or getApplication throws. This constructor
        // does not consult the cache.
        prefs = ActivityTracker.getApplication().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static SpUtils getDefault() {return getInstance("");}
    public static SimpleArrayMap<String, SpUtils> cache = new SimpleArrayMap<>();
    /**
     * Example: "" and "   " both map to "spUtils", so getDefault shares that wrapper. A null name
     * throws at spName.length().
     */
    public static SpUtils getInstance(String spName) {
        // A name made only of whitespace (or an empty one) falls back to the default file
        boolean blank = true;
        for (int i = 0; i < spName.length(); i++) {
            if (!Character.isWhitespace(spName.charAt(i))) {
                blank = false;
                break;
            }
        }
        if (blank) spName = "spUtils";
        if (cache.get(spName) == null) {
            SpUtils spUtils = new SpUtils(spName);
            cache.put(spName, spUtils);
        }
        return cache.get(spName);
    }

    public SharedPreferences prefs;
}
