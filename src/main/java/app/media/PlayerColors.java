/*
 * Keeps the transparent color constant, set once when the class initializes.
 */
package app.media;

import android.graphics.Color;

public class PlayerColors {

    public static final int TRANSPARENT;

    static {
        TRANSPARENT = Color.TRANSPARENT;
        Color.parseColor("#40000000");
    }

}
