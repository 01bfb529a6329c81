/*
 * Lazily creates one ToastHelper on the first getInstance call and returns it afterwards; its
 * context and toast fields start null here.
 */
package app.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    @SuppressLint("StaticFieldLeak") //消除警告，不要在意
    public static ToastHelper instance;
    public Context context;
    public Toast toast;

    public static ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }


}
