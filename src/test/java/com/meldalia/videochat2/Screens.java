package com.meldalia.videochat2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldalia.videochat2.activity.MainActivity;
import com.meldalia.videochat2.tongxiang.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the screen tests share: opening the screen an intent names, laying it out, pulling to refresh, picking. */
final class Screens {
    private Screens() { }

    /** Starts the activity the intent names (checking it is the expected one) and lays it out. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        layout(screen);
        return screen;
    }

    /** Measures and lays out the window on a 1080x1920 screen, so lists bind their rows. */
    static void layout(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Does what a pull on the refresh layout does: calls its refresh listener. */
    static void pull(SwipeRefreshLayout srl) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
    }

    /** The next activity the app was asked to start. */
    static Intent opened() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts MainActivity for the stored user, taps the entry on its Mine tab and returns the intent that starts. */
    static Intent tapMineEntry(int entry) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((ViewGroup) main.findViewById(R.id.bottom)).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(entry).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Taps a view that opens the option picker and picks the option at index. */
    static void pick(View opener, int index) {
        opener.performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
    }
}
