/*
 * Holds one shared color constant, parsed once from an ARGB hex string.
 */
package app.autostart;

import android.graphics.Color;

public class Colors {
    public static final int SHADOW_COLOR = Color.parseColor("#40000000");
}
