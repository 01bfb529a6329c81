package com.meldalia.videochat2;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.squareup.picasso.PicassoProvider;

import devserver.StubServer;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.prefs.ActivityTracker;
import app.prefs.SpUtils;

import static org.junit.Assert.assertTrue;

/**
 * Base of the tests that reach the network: starts the stub server (the JVM's HTTP proxy points at it),
 * runs the app's io and main-thread work in line so a tap's request and its reply happen within the tap,
 * and drops the preference caches that outlive a test's application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        Utils.init(RuntimeEnvironment.getApplication());
        Field cache = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        SpUtils.cache.clear();
        ActivityTracker.activities.clear();
        App.registrationId = null;
        server = StubServer.start(0);
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopServer() {
        server.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        // Timers a test's screens left on the shared thread pools would otherwise fire in later tests.
        Schedulers.shutdown();
        Schedulers.start();
    }

    /** Stores the seed's lawyer as the logged-in user, as a login does. */
    protected void logIn() {
        SPUtils.getInstance("user").put("user", server.db.getAsJsonArray("lawyers").get(0).toString());
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main thread until work on other threads (a download, an upload) has made the condition true. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
