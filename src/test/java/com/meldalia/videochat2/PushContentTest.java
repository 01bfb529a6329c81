/*
 * Robolectric tests for pushing content to towns. A field and towns are chosen on the area screen,
 * then items from one of five source tabs on the content screen. @Before seeds three towns into
 * the StubServer db, opens the main screen, taps push and starts the area screen. Tests check the
 * extras passed between the two screens, the toasts for missing choices and server errors, footer
 * paging and retry, and the push record each tab writes to the "pushes" array. toContent() always
 * picks the first field and the first town, which the push assertions rely on.
 */
package com.meldalia.videochat2;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldalia.videochat2.activity.MainActivity;
import com.meldalia.videochat2.activity.index.push.PushAreaChooseActivity;
import com.meldalia.videochat2.activity.index.push.choose.PushArticleChooseActivity;
import com.meldalia.videochat2.activity.mine.upload.UploadDetailActivity;
import com.meldalia.videochat2.tongxiang.R;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import devserver.StubServer;
import org.robolectric.shadows.ShadowToast;

import static com.meldalia.videochat2.Screens.layout;
import static com.meldalia.videochat2.Screens.pick;
import static com.meldalia.videochat2.Screens.pull;
import static com.meldalia.videochat2.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9, jobs 1-2: choosing a field and towns, then content, and pushing it. */
public class PushContentTest extends AppTestCase {
    /**
     * Set by openFromHome before each test and already laid out.
     */
    PushAreaChooseActivity areas;

    @Before
    public void openFromHome() {
        logIn();
        // The order matters: the tests tap rows by index, so row 1 is the second town code here.
        server.db.add("towns", com.google.gson.JsonParser.parseString("[{\"townCode\":\"330483001\",\"townName\":\"梧桐街道\"},"
                + "{\"townCode\":\"330483101\",\"townName\":\"乌镇镇\"},{\"townCode\":\"330483102\",\"townName\":\"濮院镇\"}]"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.tvPush).performClick();
        // This screen asks for towns before it makes their adapter: replies must come after onCreate, as on a device.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> s);
        areas = start(PushAreaChooseActivity.class, shadowOf(main).getNextStartedActivity());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        layout(areas);
    }

    @Test
    public void fieldAndTownsComeFirst() {
        RecyclerView towns = areas.findViewById(R.id.rvArea);
        assertEquals(3, towns.getAdapter().getItemCount());
        View next = areas.findViewById(R.id.btnNext);
        // Next with neither a field nor a town chosen gives the toast. A town alone, checked
        // below, still does, so both are needed.
        next.performClick();
        assertEquals("请先选择", ShadowToast.getTextOfLatestToast());
        towns.getChildAt(1).performClick();
        layout(areas);
        assertTrue(towns.getChildAt(1).findViewById(R.id.ivChoose).isSelected());
        next.performClick();
        assertEquals("请先选择", ShadowToast.getTextOfLatestToast());

        // The first item of the field picker is sent on as fieldId 1.
        pick(areas.findViewById(R.id.tvDomain), 0);
        next.performClick();
        Intent choose = shadowOf(areas).getNextStartedActivity();
        assertEquals(1, choose.getIntExtra("fieldId", -1));
        assertEquals("330483101", choose.getStringExtra("areas"));
        assertEquals("乌镇镇", choose.getStringExtra("areaNames"));

        // The select-all control keeps the town picked first and then adds the others in list
        // order, which is why 330483101 leads the list.
        areas.findViewById(R.id.tvAll).performClick();
        next.performClick();
        choose = shadowOf(areas).getNextStartedActivity();
        assertEquals("330483101,330483001,330483102", choose.getStringExtra("areas"));
        assertEquals("乌镇镇,梧桐街道,濮院镇", choose.getStringExtra("areaNames"));
        // A second tap on select-all clears every town, so Next refuses again.
        areas.findViewById(R.id.tvAll).performClick();
        next.performClick();
        assertEquals("请先选择", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabsTickAndPushEachSourceType() {
        PushArticleChooseActivity choose = toContent();
        TabLayout tabs = choose.findViewById(R.id.tab);
        assertEquals("光影说法", ((TextView) tabs.getTabAt(4).getCustomView().findViewById(R.id.tv_header)).getText().toString());
        View submit = choose.findViewById(R.id.btnSubmit);
        submit.performClick();
        assertEquals("请选择推送内容", ShadowToast.getTextOfLatestToast());

        RecyclerView mine = list(choose, 0);
        // The count minus the footer row leaves two uploads in the first tab.
        assertEquals(2, mine.getAdapter().getItemCount() - 1);
        mine.getChildAt(0).performClick();
        // Tapping a row's body opens its detail screen, while tapping ivChoose ticks it.
        start(UploadDetailActivity.class, shadowOf(choose).getNextStartedActivity());
        // Expected content id and source type per tab: tab 0 pushes an upload as type 1, tabs 1 to
        // 3 type 2, and tab 4 type 3.
        int[] ids = {1, 21, 22, 23, 24};
        int[] sourceTypes = {1, 2, 2, 2, 3};
        for (int tab = 0; tab < 5; tab++) {
            tabs.getTabAt(tab).select();
            idle();
            layout(choose);
            RecyclerView rows = list(choose, tab);
            rows.getChildAt(0).findViewById(R.id.ivChoose).performClick();
            submit.performClick();
            assertEquals("推送成功", ShadowToast.getTextOfLatestToast());
            // Each successful push returns to the main screen.
            assertEquals(MainActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
            JsonObject push = lastPush();
            assertEquals(String.valueOf(ids[tab]), push.get("contentId").getAsString());
            assertEquals(sourceTypes[tab], push.get("sourceType").getAsInt());
            // The areas come from the first town that toContent picked.
            assertEquals("330483001", push.get("areas").getAsString());
            assertEquals("梧桐街道", push.get("areaNames").getAsString());
            // The pusher is the id of the logged-in account in the stub data.
            assertEquals(1001, push.get("pusher").getAsInt());
        }
    }

    @Test
    public void contentPagesToTheEndAndServerErrorsShow() throws Exception {
        JsonArray contents = server.db.getAsJsonArray("contents");
        for (int i = 0; i < 10; i++) {
            JsonObject c = contents.get(0).getAsJsonObject().deepCopy();
            // The ten copies get ids 100 to 109 so each row is distinct.
            c.addProperty("id", 100 + i);
            contents.add(c);
        }
        PushArticleChooseActivity choose = toContent();
        ((TabLayout) choose.findViewById(R.id.tab)).getTabAt(1).select();
        idle();
        layout(choose);
        RecyclerView rows = list(choose, 1);
        // 10 rows plus a footer make 11. The next layout loads the one remaining item, giving 12.
        assertEquals(11, rows.getAdapter().getItemCount());
        idle();
        layout(choose);
        assertEquals(12, rows.getAdapter().getItemCount());
        assertEquals("没有更多数据", ((TextView) rows.getChildAt(rows.getChildCount() - 1)).getText().toString());
        pull(fragment(choose, 1).requireView().findViewById(R.id.srl));
        // The pull goes back to the first page, so the count returns to 10 plus the footer.
        assertEquals(11, rows.getAdapter().getItemCount());

        layout(choose);
        rows.getChildAt(0).findViewById(R.id.ivChoose).performClick();
        // Replacing the fields array with an empty one leaves field 1 unknown to the server, whose
        // error message is then shown as a toast.
        server.db.add("fields", new JsonArray());
        choose.findViewById(R.id.btnSubmit).performClick();
        assertEquals("领域不存在 1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullToRefreshDropsTheTickedRows() throws Exception {
        PushArticleChooseActivity choose = toContent();
        ((TabLayout) choose.findViewById(R.id.tab)).getTabAt(1).select();
        idle();
        layout(choose);
        // The row ticked here is reloaded by the pull, and its tick does not survive, so submit
        // finds nothing chosen.
        list(choose, 1).getChildAt(0).findViewById(R.id.ivChoose).performClick();
        pull(fragment(choose, 1).requireView().findViewById(R.id.srl));
        choose.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请选择推送内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contentPageLostToTheNetworkIsAskedAgainFromTheFooter() throws Exception {
        eleventhContent();
        PushArticleChooseActivity choose = toContent();
        ((TabLayout) choose.findViewById(R.id.tab)).getTabAt(1).select();
        // Stopping the server before the tab's list is laid out makes its page request fail.
        server.stop();
        idle();
        layout(choose);
        idle();
        layout(choose);
        RecyclerView rows = list(choose, 1);
        TextView footer = (TextView) rows.getChildAt(rows.getChildCount() - 1);
        assertEquals("加载失败，点击重试", footer.getText().toString());
        // The ten copies are added to the restarted server's db as well, so the retried load again
        // has an eleventh item.
        server = StubServer.start(0);
        eleventhContent();
        footer.performClick();
        layout(choose);
        idle();
        layout(choose);
        assertEquals(12, rows.getAdapter().getItemCount());
    }

    private void eleventhContent() {
        JsonArray contents = server.db.getAsJsonArray("contents");
        // Copies keep the first content's id, so this only makes the list longer than one page of
        // 10.
        for (int i = 0; i < 10; i++) contents.add(contents.get(0).getAsJsonObject().deepCopy());
    }

    /** Picks the first field and town and goes on to the content screen. */
    private PushArticleChooseActivity toContent() {
        pick(areas.findViewById(R.id.tvDomain), 0);
        ((RecyclerView) areas.findViewById(R.id.rvArea)).getChildAt(0).performClick();
        areas.findViewById(R.id.btnNext).performClick();
        return start(PushArticleChooseActivity.class, shadowOf(areas).getNextStartedActivity());
    }

    private static Fragment fragment(PushArticleChooseActivity choose, int tab) {
        // Fragments are stored in a map keyed by class, and the tab index picks the class from
        // getFragmentClasses in tab order.
        return choose.getFragmentMap().get(choose.getFragmentClasses().get(tab));
    }

    private static RecyclerView list(PushArticleChooseActivity choose, int tab) {
        return fragment(choose, tab).requireView().findViewById(R.id.recyclerView);
    }

    private JsonObject lastPush() {
        JsonArray pushes = server.db.getAsJsonArray("pushes");
        // The last element is the most recently recorded push.
        return pushes.get(pushes.size() - 1).getAsJsonObject();
    }
}
