/*
 * Main screen tests run MainActivity for a logged-in user against the stub server. They cover the
 * bottom tabs, the privacy consent dialog, the network banner, the signalling heartbeat and online
 * switch, the town chips, map and area picker, and the shortcut buttons. start() sets the stored
 * privacy flag before building the activity, since that flag decides whether the consent dialog
 * appears. The list helpers lay out each RecyclerView so every row is bound before its text is
 * read. Server answers are changed by editing server.db or by registering a failing handler before
 * start(). Rx computation timers run on a TestScheduler that @After removes again.
 */
package com.meldalia.videochat2;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.meldalia.videochat2.activity.MainActivity;
import com.meldalia.videochat2.activity.WebActivity;
import com.meldalia.videochat2.bean.LawyerBeanKt;
import com.meldalia.videochat2.tongxiang.R;
import com.meldalia.videochat2.view.map.MapView;
import com.meldalia.videochat2.view.map.model.ChildMapModel;

import devserver.StubServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import android.os.Looper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import app.agora.AgoraApiManager;
import app.main.StoragePaths;
import app.prefs.SpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestCase {
    private final TestScheduler clock = new TestScheduler();
    /**
     * Set by start(), and read by every view helper below, so start() must run first.
     */
    private MainActivity main;

    @Before
    public void logInAndStart() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        App.isOnline = true;
        logIn();
    }

    @After
    public void resetClock() {
        // Passing null restores the default scheduler, so later test classes do not inherit this
        // test's virtual clock.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    private MainActivity start(boolean privacyShown) {
        // Written before the build, because MainActivity reads it while creating. false makes the
        // consent dialog appear.
        SpUtils.getDefault().prefs.edit().putBoolean("has_show_privacy", privacyShown).apply();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs main-looper tasks posted with delays of up to 100 ms, which setup alone would leave
        // pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main;
    }

    private <T extends View> T view(int id) {
        return main.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The texts a list shows, joined by "|". */
    private String rows(int id) {
        RecyclerView list = view(id);
        // A RecyclerView binds only rows that fit its laid-out area. A 1000x5000 layout makes room
        // for every row. Without it, findViewHolderForAdapterPosition returns null and the loop
        // throws.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // A row is either a TextView or a group whose first child holds the text. Three rows
            // "a", "b", "c" give "a|b|c".
            s.append(i > 0 ? "|" : "").append(((TextView) (row instanceof TextView ? row : ((ViewGroup) row).getChildAt(0))).getText());
        }
        return s.toString();
    }

    private void tapRow(int id, int position) {
        // Lays the list out, so the holder for the position exists before it is clicked.
        rows(id);
        ((RecyclerView) view(id)).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void tabsSwitchAndBackKeepsTheTask() {
        start(true);
        ViewGroup bar = view(R.id.bottom);
        assertEquals(3, bar.getChildCount());
        String[] classes = {"IndexFragment", "ConsultTabsFragment", "SettingsFragment"};
        // The order 1, 2, 0 makes each click change the visible tab, ending on the first one. The
        // check picks the one non-hidden fragment inside R.id.frag.
        for (int i : new int[]{1, 2, 0}) {
            bar.getChildAt(i).performClick();
            idle();
            assertEquals(classes[i], main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> !f.isHidden() && f.getId() == R.id.frag).findFirst().get().getClass().getSimpleName());
        }
        assertEquals("首页", ((TextView) ((ViewGroup) bar.getChildAt(0)).getChildAt(1)).getText().toString());
        // Back on the first tab must leave the activity running.
        main.onBackPressed();
        assertFalse(main.isFinishing());
    }

    @Test
    public void privacyConsentConfirmCancelAndLinks() {
        start(false);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("privacy");
        TextView content = dialog.getDialog().findViewById(R.id.tvContent);
        // Two clickable spans: the first opens the service agreement page, the second the privacy
        // page.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] pages = {"file:///android_asset/lytxy.html", "file:///android_asset/lytysxy.html"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(content);
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i], page.getStringExtra("url"));
        }
        dialog.getDialog().findViewById(R.id.tvConfirm).performClick();
        idle();
        assertTrue(SpUtils.getDefault().prefs.getBoolean("has_show_privacy", false));
        assertFalse(dialog.isAdded());

        // A fresh activity with the flag false again. Cancel must finish the activity instead of
        // storing consent.
        start(false);
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("privacy")).getDialog().findViewById(R.id.tvCancel).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void networkBannerFollowsConnectivity() throws Exception {
        start(true);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Disconnecting mobile data and broadcasting CONNECTIVITY_ACTION must show the error
        // banner. Its button opens Wi-Fi settings.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.VISIBLE, view(R.id.layout_error).getVisibility());
        view(R.id.btn_net).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // The app id is changed and the log length noted before reconnecting, so the check below
        // sees only requests made after this point.
        server.db.getAsJsonObject("agora").addProperty("appId", "second-app-id");
        long logStart = new File(StubServer.LOG).length();
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.GONE, view(R.id.layout_error).getVisibility());
        assertEquals("second-app-id", StoragePaths.APP_KEY);
        // split with limit -1 keeps trailing empty parts, so n occurrences give n+1 pieces. One
        // occurrence gives 2, minus 1 means the app id was fetched exactly once on reconnect.
        assertEquals(1, StartApp.stubLogSince(logStart).split("/agorakey/appId", -1).length - 1);
    }

    @Test
    public void signallingLoginAndHeartbeatPaintTheSwitch() {
        start(true);
        assertEquals("stub-agora-app-id", StoragePaths.APP_KEY);
        assertEquals(main.getPresenter().getAgoraCallback(), AgoraApiManager.getInstance().api.getCallback());
        assertEquals(1, AgoraApiManager.getInstance().api.isOnline());

        // Each 60-second advance fires one heartbeat, whose reply sets the switch. State 2 shows
        // as offline and 1 as online.
        server.db.getAsJsonArray("lawyers").get(0).getAsJsonObject().addProperty("onlineState", 2);
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        assertEquals("离线", text(R.id.tvSwitch));
        server.db.getAsJsonArray("lawyers").get(0).getAsJsonObject().addProperty("onlineState", 1);
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        assertEquals("在线", text(R.id.tvSwitch));
        // A heartbeat the server refuses changes nothing.
        server.db.getAsJsonArray("lawyers").get(0).getAsJsonObject().addProperty("id", "gone");
        server.db.getAsJsonArray("lawyers").get(0).getAsJsonObject().addProperty("onlineState", 2);
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        assertEquals("在线", text(R.id.tvSwitch));
    }

    @Test
    public void onlineSwitchFlipsOnceEveryThreeSeconds() throws InterruptedException {
        start(true);
        view(R.id.tvSwitch).performClick();
        assertEquals("离线", text(R.id.tvSwitch));
        assertEquals("已切换为“离线”", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.db.getAsJsonArray("lawyers").get(0).getAsJsonObject().get("onlineState").getAsInt());

        // A second tap inside the three-second window is refused with a toast and leaves the
        // switch as it was.
        view(R.id.tvSwitch).performClick();
        assertEquals("请不要操作过于频繁，\n歇3秒再试试", ShadowToast.getTextOfLatestToast());
        assertEquals("离线", text(R.id.tvSwitch));

        // The window is not tied to the virtual clock, so the test waits just over three seconds
        // of real time.
        Thread.sleep(3100);
        view(R.id.tvSwitch).performClick();
        assertEquals("在线", text(R.id.tvSwitch));
        assertEquals(1, server.db.getAsJsonArray("lawyers").get(0).getAsJsonObject().get("onlineState").getAsInt());

        // A refused switch keeps the state and shows the server's message.
        server.db.getAsJsonArray("lawyers").get(0).getAsJsonObject().addProperty("id", "gone");
        Thread.sleep(3100);
        view(R.id.tvSwitch).performClick();
        assertEquals("律师不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("在线", text(R.id.tvSwitch));
    }

    @Test
    public void townChipsShowEachTownsLists() {
        start(true);
        String city = "公司股东可以用来出资的财产有哪些？|拖欠工资怎么维权？|离婚时房产如何分割？";
        assertEquals(city, rows(R.id.rvHot));
        assertEquals("劳动争议|婚姻家庭|合同纠纷", rows(R.id.rvKey));
        // Thirteen entries: the whole city at position 0, then the towns in the server's order.
        assertEquals("全市|梧桐街道|凤鸣街道|龙翔街道|高桥街道|濮院镇|屠甸镇|石门镇|河山镇|洲泉镇|大麻镇|崇福镇|乌镇镇", rows(R.id.rvTownList));

        tapRow(R.id.rvTownList, 1);
        assertEquals("梧桐街道", text(R.id.tvSelected));
        assertEquals("梧桐街道：宅基地能继承吗？|拖欠工资怎么维权？", rows(R.id.rvHot));
        assertEquals("宅基地|劳动争议", rows(R.id.rvKey));
        // Position 0 brings back the city-wide lists saved above.
        tapRow(R.id.rvTownList, 0);
        assertEquals("全市", text(R.id.tvSelected));
        assertEquals(city, rows(R.id.rvHot));
    }

    @Test
    public void townPickedBeforeWarningsKeepsThePlaceholderLists() {
        // Registered before start(), so the warnings request fails on its first call. Picking a
        // town must then keep the placeholder rows.
        server.on("/txysf/common/v2/warning", (path, p) -> StubServer.fail("热点加载失败"));
        start(true);
        String placeholder = rows(R.id.rvHot);
        tapRow(R.id.rvTownList, 1);
        assertEquals("梧桐街道", text(R.id.tvSelected));
        assertEquals(placeholder, rows(R.id.rvHot));
    }

    @Test
    public void screenRebuiltForAConfigurationChangeStaysLoggedIn() {
        SpUtils.getDefault().prefs.edit().putBoolean("has_show_privacy", true).apply();
        // recreate() destroys and rebuilds the activity. The stored user and the consent flag must
        // both survive.
        Robolectric.buildActivity(MainActivity.class).setup().recreate();
        idle();
        assertNotNull(LawyerBeanKt.user());
        assertTrue(SpUtils.getDefault().prefs.getBoolean("has_show_privacy", false));
    }

    @Test
    public void refusedTownsAndWarningsShowTheMessage() {
        server.on("/txysf/common/v2/towns", (path, p) -> StubServer.fail("乡镇加载失败"));
        server.on("/txysf/common/v2/warning", (path, p) -> StubServer.fail("热点加载失败"));
        start(true);
        // A refused towns request leaves the list empty, and both server messages must be toasted.
        assertEquals(0, ((RecyclerView) view(R.id.rvTownList)).getAdapter().getItemCount());
        assertTrue(ShadowToast.showedToast("乡镇加载失败"));
        assertTrue(ShadowToast.showedToast("热点加载失败"));
    }

    @Test
    public void mapTapSelectsTheTown() {
        start(true);
        MapView map = view(R.id.map);
        RectF all = map.getMapModel().getBounds();
        ChildMapModel town = map.getMapModel().getChildMapModelList().get(5);
        // Models the map as drawn: scaled uniformly to fit the view, then centred. For a 1000x800
        // view over bounds of 500x500, scale = min(2, 1.6) = 1.6 and the left margin is (1000 -
        // 800) / 2 = 100. A town centre 100 units from the left edge lands at x = 100 + 160 = 260.
        float scale = Math.min(map.getWidth() / all.width(), map.getHeight() / all.height());
        float x = (map.getWidth() - all.width() * scale) / 2 + (town.getBounds().centerX() - all.left) * scale;
        float y = (map.getHeight() - all.height() * scale) / 2 + (town.getBounds().centerY() - all.top) * scale;
        // A down and an up at the same point make a tap on child 5, which must become the selected
        // town on the map and in both labels.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("凤鸣街道", town.getName());
        assertTrue(town.isSelect());
        assertEquals("凤鸣街道", text(R.id.tvSelect));
        assertEquals("凤鸣街道", text(R.id.tvSelectArea));
        assertEquals("相邻关系|劳动争议", rows(R.id.rvKey));
    }

    @Test
    public void areaPickerPicksATownOrTheWholeCity() {
        start(true);
        view(R.id.tvSelect).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(13, picker.getListView().getAdapter().getCount());
        // Entry 12 is the last town. The map's child order differs from the picker's, so this pick
        // selects map child 0.
        picker.getListView().performItemClick(null, 12, 12);
        idle();
        assertEquals("乌镇镇", text(R.id.tvSelect));
        assertEquals("乌镇镇：游客消费纠纷怎么处理？|拖欠工资怎么维权？", rows(R.id.rvHot));
        assertEquals("消费维权|劳动争议", rows(R.id.rvKey));
        MapView map = view(R.id.map);
        assertTrue(map.getMapModel().getChildMapModelList().get(0).isSelect());

        view(R.id.tvSelect).performClick();
        // Entry 0 is the whole city. It clears the map selection and restores the city-wide key
        // list.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        idle();
        assertEquals("全市", text(R.id.tvSelectArea));
        assertFalse(map.getMapModel().getChildMapModelList().get(0).isSelect());
        assertEquals("劳动争议|婚姻家庭|合同纠纷", rows(R.id.rvKey));
    }

    @Test
    public void buttonsOpenPushUploadAndWhiteList() {
        start(true);
        // Class names are relative to the app package, which is prefixed in the checks below.
        String[] screens = {"activity.index.push.PushAreaChooseActivity", "activity.index.upload.AddArticleActivity"};
        view(R.id.tvPush).performClick();
        assertEquals("com.meldalia.videochat2." + screens[0], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        view(R.id.tvUpload).performClick();
        assertEquals("com.meldalia.videochat2." + screens[1], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        view(R.id.ivSettings).performClick();
        assertEquals("me.leon.keeplive.WhiteListActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
