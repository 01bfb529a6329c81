/*
 * Robolectric tests for the signed-in user's own area, driven against a local StubServer whose
 * JSON db each test edits to set up its case. Covered here are the settings tab of the main
 * screen, credit history by month, password change, comments grouped by review status, and the
 * in-app web page. Each test finds views by id, clicks them, and lays the window out so that
 * RecyclerViews bind rows and ask for further pages. It then asserts on shown texts, adapter data
 * and started intents. Some tests stop the server partway and start a new one on port 0, assigned
 * back to the inherited server field, to check that a failed page can be retried from the list
 * footer.
 */
package com.meldalia.videochat2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.meldalia.videochat2.activity.MainActivity;
import com.meldalia.videochat2.activity.WebActivity;
import com.meldalia.videochat2.activity.mine.CreditActivity;
import com.meldalia.videochat2.activity.mine.CreditRuleActivity;
import com.meldalia.videochat2.activity.mine.PwdActivity;
import com.meldalia.videochat2.activity.mine.CreditHisAdapter;
import com.meldalia.videochat2.activity.mine.comment.CommentActivity;
import com.meldalia.videochat2.activity.mine.comment.CommentAdapter;
import com.meldalia.videochat2.activity.mine.push.PushListActivity;
import com.meldalia.videochat2.activity.mine.upload.UploadActivity;
import com.meldalia.videochat2.tongxiang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import devserver.StubServer;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.mine.settings.SettingsFragment;
import app.prefs.SpUtils;

import static org.junit.Assert.*;
import static com.meldalia.videochat2.Screens.opened;
import static com.meldalia.videochat2.Screens.pull;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppTestCase {

    /**
     * Casts the found view to TextView, so this fails with ClassCastException for a non-text id
     * and NullPointerException for an id the activity lacks.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Same lookup scoped to one view, used for RecyclerView rows and fragment roots where ids
     * repeat across rows.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Lays the window out at phone size, as a frame would, and runs what that posts. */
    static void layout(Activity a) {
        // Idling first lets queued main-thread work, such as server replies, change the views
        // before they are measured. Idling afterwards runs what binding posts, such as a load-more
        // request.
        idle();
        Screens.layout(a);
        idle();
    }

    /**
     * The tests treat the first lawyer record as the logged-in account. They change its score or
     * password in place and expect the next server reply, and the screens, to reflect it.
     */
    JsonObject lawyer() {
        return server.db.getAsJsonArray("lawyers").get(0).getAsJsonObject();
    }

    @Test
    public void mineTabOpensItsScreens() {
        logIn();
        // The launcher is built first and its next started intent is used to build MainActivity,
        // so the main screen opens the way it does after launch.
        SchemeControlActivity launcher = Robolectric.buildActivity(SchemeControlActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottom)).getChildAt(2).performClick();
        idle();
        // idle() before this lets the tab switch commit. Otherwise the fragment may be missing and
        // requireView throws.
        View mine = main.getSupportFragmentManager().findFragmentByTag(SettingsFragment.class.getName()).requireView();
        assertEquals("王律师", text(mine, R.id.tvName));
        mine.findViewById(R.id.sivCredit).performClick();
        Intent credit = opened();
        assertEquals(CreditActivity.class.getName(), credit.getComponent().getClassName());
        // The score travels to CreditActivity as a String extra, not an int.
        assertEquals("95", credit.getStringExtra("score"));
        // Parallel arrays: clicking entries[i] must start screens[i]. opened() is read after each
        // click so each check sees the newest intent.
        int[] entries = {R.id.sivPwd, R.id.sivComment, R.id.sivUpload, R.id.sivPush};
        Class<?>[] screens = {PwdActivity.class, CommentActivity.class, UploadActivity.class, PushListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            mine.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), opened().getComponent().getClassName());
        }
    }

    @Test
    public void creditListsMonthPageByPageWithTotals() throws Exception {
        logIn();
        // The server now reports 97 while the intent still carries "95". The assertion on 97 shows
        // the screen replaces the extra with the fetched score.
        lawyer().addProperty("score", 97);
        CreditActivity credit = Robolectric.buildActivity(CreditActivity.class, new Intent().putExtra("score", "95")).setup().get();
        layout(credit);
        assertEquals("97", text(credit, R.id.tvCredit));
        assertEquals("当月合计：12", text(credit, R.id.tvCurrentMonthScore));
        RecyclerView list = credit.findViewById(R.id.rvHis);
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("留言超时未回复", text(newest, R.id.tvTitle));
        // Negative scores are shown bare as "-1", while positive ones get "+ " with a space, as
        // the next row checks.
        assertEquals("-1", text(newest, R.id.tvScore));
        // Checks which icon resource the adapter picked for this record's type, not just that an
        // icon is present.
        assertEquals(R.drawable.integral_advise, shadowOf(((ImageView) newest.findViewById(R.id.ivType)).getDrawable()).getCreatedFromResId());
        assertEquals("+ 2", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tvScore));

        // The first page holds 10 records. Scrolling to position 10 and laying out twice binds
        // near the end, sends the next-page request, then binds its reply, giving 11 records.
        list.scrollToPosition(10);
        layout(credit);
        layout(credit);
        assertEquals(11, ((CreditHisAdapter) list.getAdapter()).getData().size());
        list.scrollToPosition(11);
        layout(credit);
        // Position 11 follows the 11 records, so it is the footer row, which now reports that
        // there is no more data.
        assertEquals("没有更多数据", ((TextView) list.findViewHolderForAdapterPosition(11).itemView).getText().toString());

        // Appending a copy of the newest record with score 5 raises the month total from 12 to 17.
        // The pull also resets the list to its first page of 10.
        JsonObject record = server.db.getAsJsonArray("scoreRecords").get(0).getAsJsonObject().deepCopy();
        record.addProperty("score", 5);
        server.db.getAsJsonArray("scoreRecords").add(record);
        pull(credit.findViewById(R.id.srl));
        assertEquals("当月合计：17", text(credit, R.id.tvCurrentMonthScore));
        assertEquals(10, ((CreditHisAdapter) list.getAdapter()).getData().size());

        credit.findViewById(R.id.tvRule).performClick();
        assertEquals(CreditRuleActivity.class.getName(), opened().getComponent().getClassName());
    }

    @Test
    public void creditPageLostToTheNetworkIsAskedAgainFromTheFooter() throws Exception {
        logIn();
        // No score extra is given, so the screen depends only on what it fetches.
        CreditActivity credit = Robolectric.buildActivity(CreditActivity.class).setup().get();
        RecyclerView list = credit.findViewById(R.id.rvHis);
        // The first page loaded during setup. Scrolling now and stopping the server makes the
        // next-page request the one that fails.
        list.scrollToPosition(10);
        server.stop();
        layout(credit);
        layout(credit);
        // After the 10 first-page records, position 10 is the footer, which shows the failure text
        // and retries when clicked.
        TextView footer = (TextView) list.findViewHolderForAdapterPosition(10).itemView;
        assertEquals("加载失败，点击重试", footer.getText().toString());
        // Port 0 lets the system choose a free port. The field is replaced so that later server
        // access in the test uses the new instance.
        server = StubServer.start(0);
        footer.performClick();
        layout(credit);
        layout(credit);
        assertEquals(11, ((CreditHisAdapter) list.getAdapter()).getData().size());
    }

    @Test
    public void monthArrowsMoveMonthAndEmptyMonthShowsEmptyView() {
        logIn();
        CreditActivity credit = Robolectric.buildActivity(CreditActivity.class).setup().get();
        // The expected month is derived from the device clock. Calendar.add also moves the year,
        // so in January this expects December of the previous year in tvYear.
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -1);
        credit.findViewById(R.id.ivPre).performClick();
        layout(credit);
        // Calendar.MONTH is zero-based, hence the +1. For example, MONTH 2 is shown as "3月 , ".
        assertEquals((month.get(Calendar.MONTH) + 1) + "月 , ", text(credit, R.id.tvMonth));
        assertEquals(String.valueOf(month.get(Calendar.YEAR)), text(credit, R.id.tvYear));
        // The stub data gives the previous month 3 records that sum to 4.
        assertEquals("当月合计：4", text(credit, R.id.tvCurrentMonthScore));
        assertEquals(3, ((CreditHisAdapter) ((RecyclerView) credit.findViewById(R.id.rvHis)).getAdapter()).getData().size());

        // Two clicks go from the previous month to the month after the current one, for which the
        // stub data has no records.
        credit.findViewById(R.id.ivNext).performClick();
        credit.findViewById(R.id.ivNext).performClick();
        layout(credit);
        assertEquals("当月合计：0", text(credit, R.id.tvCurrentMonthScore));
        assertTrue(credit.findViewById(R.id.tvEmpty).isShown());
        assertEquals("本月暂无积分记录", text(credit, R.id.tvEmpty));
    }

    @Test
    public void passwordRulesEnableConfirmAndServerChecksOldPassword() {
        logIn();
        PwdActivity pwd = Robolectric.buildActivity(PwdActivity.class).setup().get();
        Button confirm = pwd.findViewById(R.id.btnConfirm);
        // Each row is old password, new password, new password again, and the expected enabled
        // state of confirm.
        String[][] steps = {
                {"", "12345", "12345", "false"},    // too short
                {"", "123456", "123457", "false"},  // typed twice unlike
                {"x", "123456", "123456", "false"}, // old differs from the stored (empty) one
                {"", "123456", "123456", "true"},
        };
        for (String[] s : steps) {
            ((EditText) pwd.findViewById(R.id.etOldPwd)).setText(s[0]);
            ((EditText) pwd.findViewById(R.id.etPwd)).setText(s[1]);
            ((EditText) pwd.findViewById(R.id.etPwdAgain)).setText(s[2]);
            // The joined row is the assertion message, so a failure names the row that broke.
            assertEquals(String.join("/", s), Boolean.parseBoolean(s[3]), confirm.isEnabled());
        }
        // The last row passed the client-side check against the empty stored password. The server
        // record now holds a different password, so the server refuses the change and the screen
        // stays open.
        lawyer().addProperty("password", "secret");
        confirm.performClick();
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(pwd.isFinishing());

        // With no password on the record the server accepts the empty old password. The new one is
        // then written both to local prefs and to the server record.
        lawyer().remove("password");
        confirm.performClick();
        assertTrue(pwd.isFinishing());
        assertEquals("123456", SpUtils.getDefault().prefs.getString("password", ""));
        assertEquals("123456", lawyer().get("password").getAsString());

        // A fresh screen whose old password now matches the stored "123456", with that same value
        // typed as the new one, keeps confirm disabled, so reusing the current password is
        // refused.
        PwdActivity again = Robolectric.buildActivity(PwdActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.etOldPwd)).setText("123456");
        ((EditText) again.findViewById(R.id.etPwd)).setText("123456");
        ((EditText) again.findViewById(R.id.etPwdAgain)).setText("123456");
        assertFalse(again.findViewById(R.id.btnConfirm).isEnabled());
    }

    @Test
    public void commentTabsListByReviewStatus() {
        logIn();
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class).setup().get();
        layout(comments);
        TabLayout tabs = comments.findViewById(R.id.tab);
        // The expected first row for status tabs 0, 1 and 2, in order.
        String[] first = {"请问劳动仲裁需要多久？", "已转发给家人", "今天天气不错"};
        for (int status = 0; status < 3; status++) {
            tabs.getTabAt(status).view.performClick();
            layout(comments);
            RecyclerView list = list(comments, status);
            assertEquals(2, ((CommentAdapter) list.getAdapter()).getData().size());
            View row = list.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("留言内容：" + first[status], text(row, R.id.tvTitle));
            // The remark line is visible only on tab 2, the failed-review tab.
            assertEquals(status == 2, row.findViewById(R.id.tvRemark).getVisibility() == View.VISIBLE);
        }
        assertEquals("审核失败", tabs.getTabAt(2).getText().toString());
        assertEquals("失败原因：与文章无关", text(list(comments, 2).findViewHolderForAdapterPosition(0).itemView, R.id.tvRemark));
    }

    static RecyclerView list(CommentActivity comments, int status) {
        // Tab fragments are told apart by their argument_status argument, not by their order in
        // the fragment manager. If none matches, null is returned and the caller fails with
        // NullPointerException.
        for (Fragment f : comments.getSupportFragmentManager().getFragments()) {
            if (f.requireArguments().getInt("argument_status") == status) return f.requireView().findViewById(R.id.recyclerView);
        }
        return null;
    }

    @Test
    public void webPageBacksThroughHistoryAndHandsDownloadsToBrowser() {
        String lawyerPage = "file:///android_asset/lytxy.html";
        // No login is done here, since the page is a bundled asset.
        WebActivity page = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("url", lawyerPage).putExtra("title", "律师协议")).setup().get();
        assertEquals("律师协议", text(page, R.id.tv_title));
        WebView web = page.findViewById(R.id.web);
        assertEquals(lawyerPage, shadowOf(web).getLastLoadedUrl());
        // Two history entries make going back possible once. The first back steps the WebView back
        // and keeps the screen open, and after that only one entry remains, so the second back
        // finishes it.
        shadowOf(web).pushEntryToHistory(lawyerPage);
        shadowOf(web).pushEntryToHistory("file:///android_asset/lytysxy.html"); // a link followed in the page
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());

        // A download URL is handed off as a BROWSABLE ACTION_VIEW intent with the URL as its data.
        shadowOf(web).getDownloadListener().onDownloadStart("http://example.com/law.pdf", "", "", "application/pdf", 1);
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("http://example.com/law.pdf", browser.getDataString());
        // With activity checking on, starting an intent that no activity resolves fails instead of
        // being recorded. The blob: URL must therefore leave no started activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(web).getDownloadListener().onDownloadStart("blob:http://example.com/1", "", "", "application/pdf", 1);
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
