/*
 * Robolectric tests for the keep-alive parts of the app. The foreground ExactWorkService, started
 * from MainActivity, reschedules itself with a wake-up alarm and broadcasts back to the main
 * screen. That broadcast logs signalling in again and shows the auto-start dialog. The
 * WhiteListActivity buttons each open a system settings screen or show a toast. A TestScheduler
 * stands in for the Rx computation scheduler, so timed work runs only when a test advances it.
 * Started services and activities are read from Robolectric's queues, so each test drains the
 * queues before acting and then checks exactly what the action started.
 */
package com.meldalia.videochat2;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import com.meldalia.videochat2.activity.MainActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.agora.AgoraApiManager;
import app.prefs.SpUtils;
import me.leon.keeplive.ExactWorkService;
import me.leon.keeplive.Svc;
import me.leon.keeplive.WhiteListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.meldalia.videochat2.Screens.opened;
import static org.robolectric.Shadows.shadowOf;

public class KeepAliveTest extends AppTestCase {
    /**
     * Virtual clock: a timer on the computation scheduler fires only when a test calls
     * advanceTimeBy or triggerActions on it.
     */
    private final TestScheduler clock = new TestScheduler();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logInWithClock() {
        // Installed before logIn and before any activity is built, so every timer created
        // afterwards is scheduled on the virtual clock and not on real threads.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        App.isOnline = true;
        logIn();
    }

    /** The class names of the services started since the last call. */
    static List<String> startedServices() {
        // Each getNextStartedService call removes one intent from the shadow's queue, so the loop
        // empties it and returns the names oldest first. A call whose result is ignored simply
        // clears older starts.
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
            names.add(i.getComponent().getClassName());
        return names;
    }

    @Test
    public void keepAliveLoopRestartsItselfAndLogsSignallingInAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drain the starts made during setup, so the list after the 5-second advance holds only
        // what the timer started.
        idle();
        startedServices();
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        assertTrue(startedServices().contains(ExactWorkService.class.getName()));

        // setupService runs onCreate, which is where the test expects the foreground notification
        // to be posted. The notification must sit on the keep-alive channel and carry a small
        // icon.
        ExactWorkService service = Robolectric.setupService(ExactWorkService.class);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("channel_keep_live", notification.getChannelId());
        assertNotNull(notification.getSmallIcon());

        // A broadcast naming another package is not this app's: nothing happens.
        AgoraApiManager.getInstance().api.logout();
        // Signalling is logged out first, so a later isOnline of 1 can only come from a fresh
        // login.
        idle();
        app.sendBroadcast(new Intent("me.leon.message").putExtra("package", "other.app"));
        idle();
        assertEquals(0, AgoraApiManager.getInstance().api.isOnline());
        assertFalse(main.getPermissionDialog().isShowing());

        // The service's broadcast: the settings dialog shows and signalling logs in again.
        service.onStartCommand(new Intent(app, ExactWorkService.class), 0, 1);
        idle();
        assertEquals(1, AgoraApiManager.getInstance().api.isOnline());
        assertTrue(main.getPermissionDialog().isShowing());
        // The positive button must store auto_start_alert as true and open WhiteListActivity.
        main.getPermissionDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(SpUtils.getDefault().prefs.getBoolean("auto_start_alert", false));
        assertEquals(WhiteListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The exact alarm starts the service again; the dialog is not asked for twice.
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // The service must have set an ELAPSED_REALTIME_WAKEUP alarm. Firing its PendingIntent by
        // hand stands in for the alarm going off.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // Clear the queue, so the singleton check below proves the alarm started the service
        // exactly once.
        startedServices();
        alarm.operation.send();
        idle();
        assertEquals(Collections.singletonList(ExactWorkService.class.getName()), startedServices());
        // Second start, made after auto_start_alert was stored: the dialog must stay hidden.
        service.onStartCommand(new Intent(app, ExactWorkService.class), 0, 2);
        idle();
        assertFalse(main.getPermissionDialog().isShowing());

        // A null next alarm shows nothing is left scheduled after cancelAlarm.
        ExactWorkService.Companion.cancelAlarm(app);
        assertNull(alarms.getNextScheduledAlarm());
    }

    /**
     * Registers a fake Settings-app match for this exact intent. Without it the package manager
     * resolves nothing, and the screen under test takes its fallback branch.
     */
    private void resolvable(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "com.android.settings.Settings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** Clicks the layout's button with this text, as a finger would. */
    private static void tap(Activity screen, String text) {
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given string. The size check,
        // which uses the text as its failure message, stops an ambiguous label from clicking the
        // wrong view.
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
        found.get(0).performClick();
    }

    @Test
    public void autoStartWhereTheMakersScreenIsMissingFallsBackWithoutCrashing() {
        WhiteListActivity screen = Robolectric.buildActivity(WhiteListActivity.class).setup().get();
        // Its result is dropped here, so the later opened() calls see only what the taps start.
        opened();
        // With checking on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, just as on a device. The maker-specific screen is never
        // registered, so the fallback path must avoid that throw.
        shadowOf(app).checkActivities(true);
        // The manufacturer decides which maker-specific auto-start screen is tried first.
        ShadowBuild.setManufacturer("Xiaomi");
        // Neither the maker's screen nor the app's details page: the general settings screen.
        resolvable(new Intent(Settings.ACTION_SETTINGS));
        tap(screen, "自启动设置");
        assertEquals(Settings.ACTION_SETTINGS, opened().getAction());

        // Once the app-details page is resolvable as well, it wins over the general settings
        // screen. It must carry this app's package URI.
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.meldalia.videochat2"));
        resolvable(details);
        tap(screen, "自启动设置");
        Intent started = opened();
        assertEquals(details.getAction(), started.getAction());
        assertEquals(details.getData(), started.getData());
    }

    @Test
    public void whiteListButtonsOpenTheSettingsTheyName() throws Exception {
        Uri pkg = Uri.parse("package:" + app.getPackageName());
        // Registered before the activity is built, because the request is made during setup.
        resolvable(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, pkg));
        WhiteListActivity screen = Robolectric.buildActivity(WhiteListActivity.class).setup().get();
        // Each resume asks for the battery exemption while the app lacks it.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, opened().getAction());

        tap(screen, "忽略电池优化");
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, opened().getAction());
        // Once the power manager reports the app as exempt, the same button shows a toast instead
        // of asking.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        tap(screen, "忽略电池优化");
        assertEquals("已经开启优化", ShadowToast.getTextOfLatestToast());

        // With nothing resolving the power-usage screen, the button shows a toast. After
        // registering POWER_USAGE_SUMMARY, the same tap opens it.
        tap(screen, "后台运行无限制");
        assertEquals("该设备无法设置,请到其他权限设置", ShadowToast.getTextOfLatestToast());
        resolvable(new Intent("android.intent.action.POWER_USAGE_SUMMARY"));
        tap(screen, "后台运行无限制");
        assertEquals("android.intent.action.POWER_USAGE_SUMMARY", opened().getAction());

        resolvable(new Intent("android.settings.APP_NOTIFICATION_SETTINGS"));
        tap(screen, "通知设置");
        Intent notifications = opened();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", notifications.getAction());
        // The notification settings intent names the app through the APP_PACKAGE extra, not
        // through a data URI.
        assertEquals(app.getPackageName(), notifications.getStringExtra("android.provider.extra.APP_PACKAGE"));

        // No resolvable() call precedes this tap, yet the details intent with the package URI is
        // still expected to start.
        tap(screen, "应用权限");
        Intent details = opened();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(pkg, details.getData());

        // Accessibility: off -> its settings and the recents button refuses; on -> the service performs recents.
        tap(screen, "无障碍服务");
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, opened().getAction());
        tap(screen, "最近任务");
        assertEquals("请先开启App无障碍功能", ShadowToast.getTextOfLatestToast());
        // Android lists enabled accessibility services in this secure setting as flattened
        // component names. Writing Svc there makes the app see its service as on.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, Svc.class).flattenToString());
        tap(screen, "无障碍服务");
        assertEquals(Svc.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("已启动服务", ShadowToast.getTextOfLatestToast());
        Svc svc = Robolectric.setupService(Svc.class);
        // onServiceConnected is protected, and setupService does not call it. It is invoked by
        // reflection so the service acts as if the system had bound it.
        Method connected = Svc.class.getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        connected.invoke(svc);
        tap(screen, "最近任务");
        idle();
        // 3 is AccessibilityService.GLOBAL_ACTION_RECENTS. The recents tap must make the connected
        // service perform it exactly once.
        assertEquals(Collections.singletonList(3), shadowOf(svc).getGlobalActionsPerformed());
    }
}
