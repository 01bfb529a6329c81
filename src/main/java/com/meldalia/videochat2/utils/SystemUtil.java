/*
 * Holds a DEFAULT_TYPE of 0 and a source-retained TypeRange annotation; loading the class also
 * calls App.getInstance().
 */
package com.meldalia.videochat2.utils;

import com.meldalia.videochat2.App;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SystemUtil {
    public static final int DEFAULT_TYPE;

    static {
        DEFAULT_TYPE = 0;
        App.getInstance();
    }


    /**
     * Source retention means the annotation is dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TypeRange {

    }


}
