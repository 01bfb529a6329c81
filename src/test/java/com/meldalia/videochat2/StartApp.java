/*
 * Runs the app from its launcher activity in Robolectric and prints and saves whatever screen it
 * ends on. `follow` keeps starting each activity the current one asked for until none is left.
 * With the `login` system property set and the chain stopping at login, `logIn` types the first
 * stub lawyer's phone, reads the SMS code that the stub server wrote to its log, logs in and
 * follows again. `show` then prints every visible text and draws the window, at 1080x1920, to a
 * PNG.
 */
package com.meldalia.videochat2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.meldalia.videochat2.activity.login.LoginActivity;
import com.meldalia.videochat2.tongxiang.R;

import devserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/** The README's start command: launches the launcher activity as a device would and shows the screen it reaches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The stub server answers the app's requests for the length of the run and is stopped at
        // the end.
        StubServer server = StubServer.start(0);
        Activity screen = follow(Robolectric.buildActivity(SchemeControlActivity.class).setup().get());
        // Login is only walked through when asked for and when the launch chain actually stops at
        // the login screen.
        if (System.getProperty("login") != null && screen instanceof LoginActivity) {
            screen = logIn(screen, server.db.getAsJsonArray("lawyers").get(0).getAsJsonObject().get("cellphoneNumber").getAsString());
        }
        ShadowLooper.idleMainLooper();
        show(screen);
        server.stop();
    }

    static Activity follow(Activity screen) throws Exception {
        Intent next;
        // Intents without a component, such as implicit ones, end the walk, since there is no
        // class to build.
        while ((next = shadowOf(screen).getNextStartedActivity()) != null && next.getComponent() != null) {
            // Each step builds the next activity by the class name the intent holds, so the walk
            // ends on the last screen started.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        return screen;
    }

    /** The login walk (-Dlogin=1): types the phone, asks for a code, reads the SMS from the server's log, logs in. */
    static Activity logIn(Activity login, String phone) throws Exception {
        // The log's length before the request marks where to start reading, so a code logged
        // earlier for the same phone is not matched.
        long logStart = new File(StubServer.LOG).length();
        ((EditText) login.findViewById(R.id.etAccount)).setText(phone);
        login.findViewById(R.id.tvGetVerifyCode).performClick();
        String code = await(() -> {
            Matcher m = Pattern.compile("SMS to " + phone + ": code (\\d+)").matcher(stubLogSince(logStart));
            return m.find() ? m.group(1) : null;
        });
        System.out.println("== code " + code + " read from " + StubServer.LOG);
        ((EditText) login.findViewById(R.id.etVerifyCode)).setText(code);
        ((CheckBox) login.findViewById(R.id.cbAgree)).setChecked(true);
        login.findViewById(R.id.btnLogin).performClick();
        // `peekNextStartedActivity` leaves the intent in place, so `follow` can still take it and
        // open the screen login led to.
        await(() -> shadowOf(login).peekNextStartedActivity());
        return follow(login);
    }

    /** What the stub server logged after its log was `start` bytes long. */
    static String stubLogSince(long start) throws IOException {
        byte[] log = Files.readAllBytes(Paths.get(StubServer.LOG));
        // Decodes only the bytes after `start`.
        return new String(log, (int) start, log.length - (int) start, StandardCharsets.UTF_8);
    }

    /** Idles the main looper until the answer is there (requests run on io threads). */
    static <T> T await(Callable<T> answer) throws Exception {
        // 150 tries with 100 ms sleeps make the 15 s in the failure message; the main looper is
        // idled before each check so posted responses get handled.
        for (int i = 0; i < 150; i++) {
            ShadowLooper.idleMainLooper();
            T value = answer.call();
            if (value != null) return value;
            Thread.sleep(100);
        }
        throw new AssertionError("no answer in 15 s");
    }

    static void show(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName());
        texts(root);
        // Measured and laid out again here because the window has not necessarily been given a
        // size before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // Drawing gives real pixels because the class runs in native graphics mode.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== window saved to target/screen.png");
    }

    static void texts(View v) {
        // A hidden view is skipped together with all its children.
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // An empty EditText prints its hint in brackets; any other TextView prints its text,
            // and empty texts are not printed.
            CharSequence s = t.getText().length() > 0 || !(v instanceof EditText) ? t.getText() : "[" + t.getHint() + "]";
            if (s != null && s.length() > 0) System.out.println("  " + s);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i));
        }
    }
}
