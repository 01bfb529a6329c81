/*
 * Login tests drive LoginActivity through the launcher against the stub server. The server's codes
 * and devices maps, keyed by phone number, hold the sent verification code and the device code it
 * expects. The tests cover the get-code checks and countdown, the order of input checks on login,
 * the stored-user shortcut to MainActivity, the permission request, and being kicked out when the
 * server sees another device. The Rx computation scheduler is swapped for a TestScheduler, so the
 * countdown and delayed follow-ups run only when a test advances the clock.
 */
package com.meldalia.videochat2;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.meldalia.videochat2.activity.MainActivity;
import com.meldalia.videochat2.activity.WebActivity;
import com.meldalia.videochat2.activity.login.LoginActivity;
import com.meldalia.videochat2.bean.LawyerBeanKt;
import com.meldalia.videochat2.tongxiang.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.dialog.IosChoose2Dialog;
import app.main.ApiConfig;
import com.lzy.okgo.model.HttpParams;
import com.meldalia.lawyermanager.bean.BaseBean;
import net.rx.HttpApi;
import app.prefs.SpUtils;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import net.http.HttpClientManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestCase {
    /**
     * The registered phone the stub server answers for. The codes and devices maps are read with
     * it, and a successful login stores user id 1001.
     */
    static final String PHONE = "13812345678";
    final TestScheduler clock = new TestScheduler();

    @Before
    public void clock() {
        // Set before each test builds an activity, so countdown and delayed timers land on the
        // virtual clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    LoginActivity open() {
        SchemeControlActivity launcher = Robolectric.buildActivity(SchemeControlActivity.class).setup().get();
        // The intent the launcher started is the one LoginActivity receives, matching a real cold
        // start.
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    static void type(LoginActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String next() {
        // Reads the application-level queue, which catches starts from any activity, and pops one
        // entry per call.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void getCodeChecksPhoneAndCountsDown() {
        LoginActivity login = open();
        TextView getCode = login.findViewById(R.id.tvGetVerifyCode);
        // Rejected for format before any request is made; the number with a 139 prefix gets past
        // that check but the server reports it unregistered.
        type(login, R.id.etAccount, "12812345678");
        getCode.performClick();
        assertEquals("手机号码不合法", ShadowToast.getTextOfLatestToast());
        type(login, R.id.etAccount, "13900000000");
        getCode.performClick();
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        type(login, R.id.etAccount, PHONE);
        getCode.performClick();
        // Runs only actions already due at time zero, such as delivering the reply, without
        // starting the 60-second countdown.
        clock.triggerActions();
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertNotNull(server.codes.get(PHONE));
        assertEquals("60 S", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        // Exactly 60 virtual seconds take the label from "60 S" back to the retry text and
        // re-enable it.
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
    }

    @Test
    public void loginChecksInputsThenSavesLawyerAndOpensMain() {
        LoginActivity login = open();
        // The checks run in this order: phone format, code length, agreement box, then the server.
        // Each step fixes only the field that failed last.
        type(login, R.id.etAccount, "12812345678");
        type(login, R.id.etVerifyCode, "123456");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.etAccount, PHONE);
        type(login, R.id.etVerifyCode, "12");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(login, R.id.etVerifyCode, "123456");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("请勾选服务协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.cbAgree)).setChecked(true);
        login.findViewById(R.id.btnLogin).performClick();
        // The six-digit code passes every local check, but the server refuses it because no code
        // was requested. No user may be stored.
        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        assertNull(LawyerBeanKt.user());

        login.findViewById(R.id.tvGetVerifyCode).performClick();
        // A code is requested first, so the server's map holds the right one to type.
        type(login, R.id.etVerifyCode, server.codes.get(PHONE));
        login.findViewById(R.id.btnLogin).performClick();
        idle();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1001", LawyerBeanKt.user().getId());
        assertEquals("1001", SpUtils.getDefault().prefs.getString("jpush_alia", ""));
        // After login, the shared HTTP headers carry the phone and the device code the server
        // recorded for it.
        Map<String, String> headers = HttpClientManager.Holder.INSTANCE.getCommonHeaders().headersMap;
        assertEquals(PHONE, headers.get("telPhoneNumber"));
        assertEquals(server.devices.get(PHONE), headers.get("equipmentCode"));
        assertEquals(MainActivity.class.getName(), next());
        assertTrue(login.isFinishing());
    }

    @Test
    public void storedUserStartsAtMain() {
        logIn();
        // No assertion on the launcher itself; idle() lets the stored-user path finish before the
        // next started activity is read.
        Robolectric.buildActivity(SchemeControlActivity.class).setup();
        idle();
        assertEquals(MainActivity.class.getName(), next());
        assertEquals("1001", SpUtils.getDefault().prefs.getString("jpush_alia", ""));
    }

    @Test
    public void agreementLinksOpenAssetPages() {
        LoginActivity login = open();
        login.findViewById(R.id.tvAgree1).performClick();
        // The first link only starts WebActivity with a url extra. The second is built, to check
        // the WebView really loads its asset page.
        assertEquals("file:///android_asset/lytysxy.html", shadowOf(login).getNextStartedActivity().getStringExtra("url"));
        login.findViewById(R.id.tvAgree).performClick();
        Intent lawyer = shadowOf(login).getNextStartedActivity();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, lawyer).setup().get();
        assertEquals("file:///android_asset/lytxy.html", shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void grantedPermissionsOpenMainForStoredUser() {
        logIn();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains("android.permission.CAMERA"));
        // The result arrays below have 8 entries, matching the count of requested permissions
        // asserted here.
        assertEquals(8, asked.requestedPermissions.length);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[8];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Permissions are granted in the shadow application first, so any re-check inside the
        // callback also sees them as granted.
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        assertEquals(MainActivity.class.getName(), next());
    }

    @Test
    public void permissionsDeniedForGoodAreNotAskedAgain() {
        LoginActivity login = open();
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        int[] denied = new int[8];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        // assertSame shows no new request was recorded after a full denial.
        assertSame(asked, shadowOf(login).getLastRequestedPermission());
    }

    @Test
    public void kickOutWithNoScreenOpenStillHandsOnTheReply() {
        logIn();
        // The device code is changed after login, so the next health check finds a mismatch.
        App.getInstance().bindAlias("1001");
        server.devices.put(PHONE, "another-device");
        BaseBean reply = HttpApi.getObservable(ApiConfig.healthyUrl, new HttpParams("lawyerId", "1001"), BaseBean.class).blockingFirst();
        // The reply still reaches the caller with code 10032 even though no screen is open. The
        // 3-second advance then runs any delayed follow-up, and the test fails only if that
        // throws.
        assertEquals(10032, reply.getCode());
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
    }

    @Test
    public void replyFromAnotherDeviceKicksOutToLogin() {
        logIn();
        server.devices.put(PHONE, "another-device");
        SchemeControlActivity launcher = Robolectric.buildActivity(SchemeControlActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        idle();
        IosChoose2Dialog kick = (IosChoose2Dialog) main.getSupportFragmentManager().findFragmentByTag("kickout");
        // The kick-out dialog offers no cancel. Confirming is the only way out.
        assertFalse(kick.getView().findViewById(R.id.tvCancel).isShown());
        kick.getView().findViewById(R.id.tvConfirm).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(PHONE, login.getStringExtra("phone"));
        assertNull(LawyerBeanKt.user());
        // Read with a null default, so the assertion tells an alias reset to "" apart from a
        // missing key.
        assertEquals("", SpUtils.getDefault().prefs.getString("jpush_alia", null));
        assertTrue(main.isFinishing());
        // Flushes any timer left on the virtual clock after the kick-out.
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
    }
}
