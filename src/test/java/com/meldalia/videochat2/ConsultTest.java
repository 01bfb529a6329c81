/*
 * Exercises the consultation-history tab of a logged-in lawyer against the stub server: the
 * left-message list, the calendar-based video consult list, and the conversation screen a left
 * message opens. setUp opens the tab through the bottom bar. Most checks then find a child
 * fragment of ConsultTabsFragment, lay the window out at 1080x1920 so RecyclerViews bind rows, and
 * read or tap those rows. Paging, refresh and retry are triggered by binding the list footer or
 * calling the refresh listener. A test first changes the stub server's data for lawyer 1001
 * (adding or removing rows, changing fields), then checks what the screen shows. Replies are
 * checked by reading the records the server stored.
 */
package com.meldalia.videochat2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.haibin.calendarview.CalendarLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.meldalia.lawyermanager.bean.ChatBean;
import com.meldalia.videochat2.activity.GalleryActivity;
import com.meldalia.videochat2.activity.MainActivity;
import com.meldalia.videochat2.activity.WebActivity;
import com.meldalia.videochat2.activity.his.history.MessageActivity;
import com.meldalia.videochat2.bean.MsgExtra;
import com.meldalia.videochat2.tongxiang.R;
import com.squareup.picasso.PicassoProvider;

import devserver.OssRoutes;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import devserver.StubServer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.consult.ConsultHistoryFragment;
import app.consult.ConsultTabsFragment;
import app.consult.LeaveMessageFragment;
import app.prefs.SpUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "解答记录" tab of a logged-in lawyer and the conversation a left message opens. */
public class ConsultTest extends AppTestCase {
    private MainActivity main;

    @Before
    public void openConsultTab() {
        // A fresh TestScheduler that is never advanced, so timed computation work never runs in
        // these tests.
        RxJavaPlugins.setComputationSchedulerHandler(s -> new TestScheduler());
        Robolectric.setupContentProvider(PicassoProvider.class);
        logIn();
        // Stored before MainActivity is built, so its check of has_show_privacy already finds it
        // set.
        SpUtils.getDefault().prefs.edit().putBoolean("has_show_privacy", true).apply();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottom)).getChildAt(1).performClick();
        idle();
        // Without a measured and laid-out window, the lists would bind no rows.
        layout(main);
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    @Test
    public void tabsSwitchPagesAndRefreshTheSelectedOne() {
        TabLayout tab = main.findViewById(R.id.tab);
        assertEquals("留言咨询", tab.getTabAt(0).getText());
        // The first load brings 10 left messages, one page.
        assertEquals(10, adapter(LeaveMessageFragment.class).getData().size());
        // Empties lawyer 1001's video consults before switching, so the page that becomes selected
        // must reload to show nothing.
        server.db.getAsJsonObject("videoConsults").add("1001", new JsonArray());
        tab.getTabAt(1).view.performClick();
        idle();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp)).getCurrentItem());
        assertTrue(adapter(ConsultHistoryFragment.class).getData().isEmpty());
        // Switching back to the first tab reloads it too; the count then reads 0.
        server.db.getAsJsonObject("leaveMessages").add("1001", new JsonArray());
        tab.getTabAt(0).view.performClick();
        idle();
        assertEquals("共咨询0次", text(page(LeaveMessageFragment.class), R.id.tvCount));
        assertTrue(adapter(LeaveMessageFragment.class).getData().isEmpty());
    }

    @Test
    public void leftMessagesPageRefreshAndOpen() throws Exception {
        View page = page(LeaveMessageFragment.class);
        // The total comes from the server (12), not from the 10 rows loaded.
        assertEquals("共咨询12次", text(page, R.id.tvCount));
        View first = row(page, 0);
        assertEquals("张先生", text(first, R.id.tvName));
        assertEquals("2024年05月08日 09:40:00", text(first, R.id.tvTime));
        assertEquals(View.VISIBLE, first.findViewById(R.id.vUnread).getVisibility());
        assertEquals(View.VISIBLE, row(page, 1).findViewById(R.id.tvTag).getVisibility());
        // Load more reaches the last page.
        idle();
        layout(main);
        assertEquals(12, adapter(LeaveMessageFragment.class).getData().size());
        // A second layout binds the footer again, which now reports the end of the data.
        layout(main);
        assertEquals("没有更多数据", lastRowText(page));
        // Pull to refresh shows what changed on the server.
        server.db.getAsJsonObject("leaveMessages").getAsJsonArray("1001").get(0).getAsJsonObject().addProperty("readTag", "read");
        SwipeRefreshLayout srl = page.findViewById(R.id.srl);
        // There is no swipe gesture here, so the refresh listener is taken from
        // SwipeRefreshLayout's private field and called directly.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
        layout(main);
        // A refresh starts again from page 1, so only 10 rows remain, and the changed readTag
        // hides the first row's unread dot.
        assertEquals(10, adapter(LeaveMessageFragment.class).getData().size());
        assertEquals(View.INVISIBLE, row(page, 0).findViewById(R.id.vUnread).getVisibility());
        // The evaluation label opens the evaluation dialog.
        row(page, 3).findViewById(R.id.tvEvaluation).performClick();
        idle();
        // The evaluation dialog lives in the list fragment's child manager under "choose".
        Fragment dialog = fragment(LeaveMessageFragment.class).getChildFragmentManager().findFragmentByTag("choose");
        assertTrue(text(dialog.requireView(), R.id.tvContent).contains("满意度：满意\n        采纳度：采纳"));
        // A row opens the conversation.
        row(page, 0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, ((MsgExtra) next.getSerializableExtra("msg")).getId());
    }

    @Test
    public void leftMessagesPageLostToTheNetworkIsAskedAgainFromTheFooter() throws Exception {
        View page = page(LeaveMessageFragment.class);
        // Stopping the server makes the pending page-2 request fail, so the footer offers a retry.
        server.stop();
        idle();
        assertEquals("加载失败，点击重试", lastRowText(page));
        // A new server starts on a free port, reached through the proxy settings that
        // StubServer.start sets up for the JVM.
        server = StubServer.start(0);
        // Row 10 is the footer after the 10 loaded rows; tapping it asks for the page again.
        row(page, 10).performClick();
        layout(main);
        idle();
        assertEquals(12, adapter(LeaveMessageFragment.class).getData().size());
    }

    @Test
    public void consultsOfTheCalendarDay() {
        JsonArray all = server.db.getAsJsonObject("videoConsults").getAsJsonArray("1001");
        // Adds 13 copies, cycling through the 12 stored consults, for 25 in all: pages of 10, 10
        // and 5.
        for (int i = 0; i < 13; i++) all.add(all.get(i % 12).deepCopy());
        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(1).view.performClick();
        idle();
        View page = page(ConsultHistoryFragment.class);
        layout(main);
        assertEquals("视频咨询", text(row(page, 0), R.id.tvType));
        // Load more asks for pages 2 and 3, then ends.
        for (int i = 0; i < 3; i++) { lastRowText(page); idle(); }
        assertEquals(25, adapter(ConsultHistoryFragment.class).getData().size());
        assertEquals("没有更多数据", lastRowText(page));
        // Another day of the calendar.
        LocalDate yesterday = LocalDate.now().minusDays(1);
        dayCell(page, yesterday).performClick();
        // The selected date shows without zero padding, as year/month/day.
        assertEquals(yesterday.getYear() + "/" + yesterday.getMonthValue() + "/" + yesterday.getDayOfMonth(), text(page, R.id.tvSelectedTime));
        // Picking a day replaces the list with that day's consults from the stub data.
        assertEquals(2, adapter(ConsultHistoryFragment.class).getData().size());
        dayCell(page, yesterday.minusDays(1)).performClick();
        assertTrue(adapter(ConsultHistoryFragment.class).getData().isEmpty());
        // Previous/next month, shrink and expand.
        page.findViewById(R.id.ivNext).performClick();
        // After picking the day before yesterday, next moves one month past that day's month.
        assertEquals(LocalDate.now().minusDays(2).plusMonths(1).getMonthValue() + "月 , ", text(page, R.id.tvMonth));
        page.findViewById(R.id.ivPull).performClick();
        // Collapsing the calendar needs a layout pass and the posted animation steps before
        // isExpand reports false.
        layout(main);
        idle();
        assertFalse(((CalendarLayout) page.findViewById(R.id.calendarLayout)).isExpand());
        assertEquals(View.GONE, page.findViewById(R.id.calendarController).getVisibility());
        page.findViewById(R.id.ivPull).performClick();
        assertTrue(((CalendarLayout) page.findViewById(R.id.calendarLayout)).isExpand());
    }

    @Test
    public void conversationPagesTimesAndTaps() {
        MessageActivity chat = open(0);
        RecyclerView rv = chat.findViewById(R.id.rv);
        List<ChatBean> rows = chat.mAdapter.getData();
        // The first page of the conversation holds 21 messages, and the list opens scrolled to the
        // newest one.
        assertEquals(21, rows.size());
        assertEquals(rv.getAdapter().getItemCount() - 1, ((LinearLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition());
        // Image messages carry full URLs under the stub object host.
        assertEquals("http://oss.stub/prod/seed/contract1.jpg", rows.get(1).getMessageContent());
        assertEquals("http://oss.stub/prod/seed/contract2.jpg", rows.get(2).getMessageContent());
        // showTime is set on some messages and not on others; these four pin which ones show a
        // time.
        assertTrue(showTime(rows, "催告函发了还是不退"));
        assertFalse(showTime(rows, "能起诉吗？"));
        assertTrue(showTime(rows, "那我该怎么和房东沟通？"));
        assertFalse(showTime(rows, "他一直不接电话"));
        // Taps: an image opens the gallery, a type-3 message the answer page.
        rowAt(rv, indexOf(rows, "http://oss.stub/prod/seed/notice.jpg")).findViewById(R.id.ivImg).performClick();
        Intent gallery = shadowOf(chat).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(Collections.singletonList("http://oss.stub/prod/seed/notice.jpg"), gallery.getStringArrayListExtra("images"));
        // "1024" is the content of a type-3 message; tapping it opens the answer page for that
        // detail id.
        rowAt(rv, indexOf(rows, "1024")).findViewById(R.id.tvContent).performClick();
        Intent web = shadowOf(chat).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").contains("answer?detailId=1024"));
        // Reaching the top asks for the older page, which comes in above.
        RxAndroidPlugins.setMainThreadSchedulerHandler(null);
        rv.scrollToPosition(0);
        layout(chat);
        idle();
        // Three older messages are added above the existing 21, the oldest first.
        assertEquals(24, chat.mAdapter.getData().size());
        assertEquals("您好，我想咨询押金的问题", chat.mAdapter.getData().get(0).getMessageContent());
    }

    @Test
    public void textReplyIsSavedAndShown() {
        MessageActivity chat = open(0);
        EditText input = chat.findViewById(R.id.etInput);
        // The surrounding spaces are trimmed before the text is sent and saved.
        input.setText("  可以申请支付令 ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idle();
        JsonObject saved = lastRecord();
        assertEquals("可以申请支付令", saved.get("messageContent").getAsString());
        assertEquals(1, saved.get("type").getAsInt());
        // Saved as type 1 (text) with the lawyer as commenter; the input is cleared afterwards.
        assertEquals("lawyer", saved.get("commenterRole").getAsString());
        assertEquals("可以申请支付令", last(chat).getMessageContent());
        assertEquals("", input.getText().toString());
    }

    @Test
    public void imageReplyIsUploadedThenSaved() throws Exception {
        MessageActivity chat = open(0);
        // Without CAMERA, the tap only shows the "未授权" toast and asks for the permission.
        chat.findViewById(R.id.ibTakePhoto).performClick();
        assertEquals("未授权", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(chat).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        chat.findViewById(R.id.ibTakePhoto).performClick();
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The picker returns the one image it compressed; the upload answers on the SDK's thread.
        File compressed = File.createTempFile("compressed", ".jpg");
        byte[] bytes = {1, 2, 3, 4, 5};
        Files.write(compressed.toPath(), bytes);
        // Marked as compressed, so the reply uses compressPath, the file the upload reads.
        LocalMedia media = new LocalMedia();
        media.setPath(compressed.getPath());
        media.setCompressed(true);
        media.setCompressPath(compressed.getPath());
        // The upload answers on another thread, so the main-thread work must go through the looper
        // that await keeps idling instead of running in line.
        RxAndroidPlugins.setMainThreadSchedulerHandler(null);
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // Waits up to 20 s for the image row, type 2, to appear at the end of the list.
        await(() -> last(chat).getType() == 2);
        JsonObject saved = lastRecord();
        assertEquals(2, saved.get("type").getAsInt());
        String url = saved.get("messageContent").getAsString();
        String key = url.substring("http://oss.stub/".length());
        // The object key must start with the lawyer upload prefix and end with the temp file's
        // name; the stored bytes must equal the five written above.
        assertTrue(url, key.startsWith("prod/mobile/lawyerneo/") && key.endsWith(compressed.getName()));
        assertArrayEquals(bytes, OssRoutes.objects.get(key));
        assertEquals(url, last(chat).getMessageContent());
        // The compressed file is deleted once it has been uploaded and saved.
        assertFalse(compressed.exists());
    }

    @Test
    public void voiceReplySendsTheRecognisedText() {
        MessageActivity chat = open(0);
        // The voice button swaps the text input for the touch-to-talk view.
        chat.findViewById(R.id.ibVoiceRecognize).performClick();
        View talk = chat.findViewById(R.id.tvTouchRecognize);
        assertEquals(View.VISIBLE, talk.getVisibility());
        // Pressing down starts recognition; the recognizer is created then, so it is fetched after
        // the touch.
        touch(talk, MotionEvent.ACTION_DOWN);
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        shadowOf(recognizer).triggerOnReadyForSpeech(new Bundle());
        idle();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ivRecognizeState).getVisibility());
        assertTrue(chat.getRecognizeAnimation().isRunning());
        // Releasing stops the animation, and the recognized text is sent as a reply.
        touch(talk, MotionEvent.ACTION_UP);
        shadowOf(recognizer).triggerOnResults(results("请提供租赁合同"));
        idle();
        assertEquals(View.GONE, chat.findViewById(R.id.ivRecognizeState).getVisibility());
        assertFalse(chat.getRecognizeAnimation().isRunning());
        assertEquals("请提供租赁合同", lastRecord().get("messageContent").getAsString());
        // A failed or empty result is only shown.
        int records = server.db.getAsJsonArray("leaveMessageRecords").size();
        shadowOf(recognizer).triggerOnError(SpeechRecognizer.ERROR_NETWORK);
        idle();
        assertEquals("识别错误 " + SpeechRecognizer.ERROR_NETWORK, ShadowToast.getTextOfLatestToast());
        // A blank result is only shown as a toast, not sent.
        shadowOf(recognizer).triggerOnResults(results(" "));
        idle();
        assertEquals(" ", ShadowToast.getTextOfLatestToast());
        assertEquals(records, server.db.getAsJsonArray("leaveMessageRecords").size());
    }

    @Test
    public void markAsNotALegalQuestion() {
        MessageActivity chat = open(0);
        // The footer's container, not the label, takes the tap that opens the confirmation dialog
        // tagged "".
        footer(chat).performClick();
        idle();
        View confirm = ((Fragment) chat.getSupportFragmentManager().findFragmentByTag("")).requireView().findViewById(R.id.tvConfirm);
        confirm.performClick();
        idle();
        assertEquals("标记成功", ShadowToast.getTextOfLatestToast());
        assertTrue(chat.isFinishing());
        JsonObject message = server.db.getAsJsonObject("leaveMessages").getAsJsonArray("1001").get(0).getAsJsonObject();
        // Marking sets tag 1 and messageStatus 2 on the message, then closes the conversation.
        assertEquals("1", message.get("tag").getAsString());
        assertEquals("2", message.get("messageStatus").getAsString());
    }

    @Test
    public void closedConversationAndServerRefusals() {
        // Row 1 is already marked, so the input is hidden and the footer opens no dialog.
        MessageActivity closed = open(1);
        assertEquals(View.GONE, closed.findViewById(R.id.clInput).getVisibility());
        assertEquals("已被您标注为非法律问题", ((TextView) closed.findViewById(R.id.tvFooter)).getText().toString());
        footer(closed).performClick();
        idle();
        assertNull(closed.getSupportFragmentManager().findFragmentByTag(""));
        // The message is gone from the server while its conversation is open.
        MessageActivity chat = open(4);
        // Removes the message from the server while its conversation is open; both the mark and a
        // reply then get "留言不存在", and the screen stays open.
        server.db.getAsJsonObject("leaveMessages").getAsJsonArray("1001").remove(4);
        footer(chat).performClick();
        idle();
        ((Fragment) chat.getSupportFragmentManager().findFragmentByTag("")).requireView().findViewById(R.id.tvConfirm).performClick();
        idle();
        assertEquals("留言不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(chat.isFinishing());
        EditText input = chat.findViewById(R.id.etInput);
        input.setText("在吗");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idle();
        assertEquals("留言不存在", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers

    /** Taps row `row` of the left messages and starts the conversation it asks for. */
    private MessageActivity open(int row) {
        // The tap starts MessageActivity with a MsgExtra; the intent is taken from MainActivity
        // and the activity is built here.
        row(page(LeaveMessageFragment.class), row).performClick();
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        // Laid out so its RecyclerView binds rows before a test reads or taps them.
        layout(chat);
        return chat;
    }

    private static View footer(MessageActivity chat) {
        // The tappable area is the label's parent.
        return (View) chat.findViewById(R.id.tvFooter).getParent();
    }

    private static ChatBean last(MessageActivity chat) {
        List<ChatBean> rows = chat.mAdapter.getData();
        return rows.get(rows.size() - 1);
    }

    private JsonObject lastRecord() {
        JsonArray records = server.db.getAsJsonArray("leaveMessageRecords");
        return records.get(records.size() - 1).getAsJsonObject();
    }

    private static int indexOf(List<ChatBean> rows, String content) {
        for (int i = 0; i < rows.size(); i++) if (content.equals(rows.get(i).getMessageContent())) return i;
        // Fails the test, naming the missing content, when no row matches.
        throw new AssertionError(content);
    }

    private static boolean showTime(List<ChatBean> rows, String content) {
        return rows.get(indexOf(rows, content)).getShowTime();
    }

    private static Bundle results(String text) {
        Bundle b = new Bundle();
        b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(text)));
        return b;
    }

    private static void touch(View v, int action) {
        // Down time and event time are the same, at point (5, 5) inside the view.
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, 5, 0));
    }

    private Fragment fragment(Class<? extends Fragment> type) {
        // The tabs fragment is tagged with its class name; the list fragments are its children.
        Fragment tabs = main.getSupportFragmentManager().findFragmentByTag(ConsultTabsFragment.class.getName());
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError(type);
    }

    private View page(Class<? extends Fragment> type) {
        return fragment(type).requireView();
    }

    private BaseQuickAdapter<?, ?> adapter(Class<? extends Fragment> type) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) page(type).findViewById(R.id.recyclerView)).getAdapter();
    }

    private static View row(View page, int position) {
        return rowAt(page.findViewById(R.id.recyclerView), position);
    }

    private static View rowAt(RecyclerView rv, int position) {
        // Scrolls first and lays out the whole window so the holder at that position exists;
        // otherwise findViewHolderForAdapterPosition returns null.
        rv.scrollToPosition(position);
        layout(rv.getRootView());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Binding the last row, the load-more footer, is what asks for the next page, so calling this
     * can start a request.
     */
    private static String lastRowText(View page) {
        RecyclerView rv = page.findViewById(R.id.recyclerView);
        return ((TextView) row(page, rv.getAdapter().getItemCount() - 1)).getText().toString();
    }

    private static View dayCell(View page, LocalDate day) {
        ViewGroup calendar = page.findViewById(R.id.calendarView);
        // Starts at child 1, skipping child 0; each cell in the week rows is tagged with its date
        // as four-digit year, two-digit month and two-digit day.
        for (int r = 1; r < calendar.getChildCount(); r++) {
            ViewGroup week = (ViewGroup) calendar.getChildAt(r);
            for (int c = 0; c < week.getChildCount(); c++) {
                if (String.format("%04d%02d%02d", day.getYear(), day.getMonthValue(), day.getDayOfMonth()).equals(String.valueOf(week.getChildAt(c).getTag()))) return week.getChildAt(c);
            }
        }
        throw new AssertionError(day);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void layout(Activity activity) {
        layout(activity.getWindow().getDecorView());
    }

    private static void layout(View root) {
        // A fixed 1080x1920 window, so layouts, and the rows they bind, are the same every time.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
