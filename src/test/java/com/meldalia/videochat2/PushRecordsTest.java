/*
 * Drives the lawyer's push screens against the stub server's data: the push list opened from the
 * Mine tab, a push's detail with its articles, the article screens, and the comment thread under
 * an article. Each test starts from the list that `openFromMine` opens after logging in, and
 * reaches deeper screens by tapping rows and starting the intent each tap records through the
 * `openPush`, `articleIntent` and `article` helpers. Tests change the server's JSON tables
 * (`pushes`, `comments`) before a load or a pull, so the next request returns the changed rows.
 * Replies are checked both on screen and by reading the last row `last` finds in the server's
 * table.
 */
package com.meldalia.videochat2;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldalia.videochat2.activity.GalleryActivity;
import com.meldalia.videochat2.activity.mine.push.MyPushDetailInfoActivity;
import com.meldalia.videochat2.activity.mine.push.PushDetailActivity;
import com.meldalia.videochat2.activity.mine.push.PushDetailInfoActivity;
import com.meldalia.videochat2.activity.mine.push.PushListActivity;
import com.meldalia.videochat2.tongxiang.R;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.meldalia.videochat2.Screens.layout;
import static com.meldalia.videochat2.Screens.pull;
import static com.meldalia.videochat2.Screens.start;
import static com.meldalia.videochat2.Screens.tapMineEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9, jobs 3-6: push records, their articles, and the users' comments the lawyer answers. */
public class PushRecordsTest extends AppTestCase {
    /**
     * The push list every test starts from; helpers tap its rows to open a push.
     */
    PushListActivity pushes;

    @Before
    public void openFromMine() {
        logIn();
        // Logging in comes first, so the Mine entry opens the push list rather than a login
        // screen.
        pushes = start(PushListActivity.class, tapMineEntry(R.id.sivPush));
    }

    @Test
    public void pushRecordsPageAndOpenTheirArticles() throws Exception {
        RecyclerView list = pushes.findViewById(R.id.rvPush);
        assertEquals(3 + 1, list.getAdapter().getItemCount());
        assertEquals("区域：梧桐街道,乌镇镇", text(list.getChildAt(2), R.id.tvTitle));

        PushDetailActivity push = openPush(2);
        assertEquals("领域：婚姻家庭", text(push.getWindow().getDecorView(), R.id.tvDomain));
        assertEquals("区域：梧桐街道,乌镇镇", text(push.getWindow().getDecorView(), R.id.tvArea));
        assertEquals("2024-03-05 09:00:00", text(push.getWindow().getDecorView(), R.id.tvTime));
        RecyclerView articles = push.findViewById(R.id.rvPush);
        assertEquals(2, push.getAdapter().getData().size());
        // Only the intent is checked here; the article screen is started in later steps and in
        // other tests.
        articles.getChildAt(0).performClick();
        Intent original = shadowOf(push).getNextStartedActivity();
        assertEquals(MyPushDetailInfoActivity.class.getName(), original.getComponent().getClassName());

        push = openPush(1);
        ((RecyclerView) push.findViewById(R.id.rvPush)).getChildAt(0).performClick();
        // Unlike the tap above, this intent is started, so the article is loaded from the server
        // before its content is read.
        MyPushDetailInfoActivity fetched = start(MyPushDetailInfoActivity.class, shadowOf(push).getNextStartedActivity());
        assertEquals("<p>婚前个人财产婚后仍归个人所有。</p>", fetched.getArticle().getCont());

        JsonArray all = server.db.getAsJsonArray("pushes");
        // Ten copies of the first push make 13 in the table, enough that the list shows them all
        // followed by the no-more-data footer.
        for (int i = 0; i < 10; i++) all.add(all.get(0).getAsJsonObject().deepCopy());
        pull(pushes.findViewById(R.id.srl));
        // Layout, idle, layout: the first pass binds the list after the pull, idling delivers the
        // server's answer, and the second pass binds the rows it added.
        layout(pushes);
        idle();
        layout(pushes);
        assertEquals(13 + 1, list.getAdapter().getItemCount());
        // The last child is the footer, which shows the no-more-data text once every push has
        // loaded.
        assertEquals("没有更多数据", ((TextView) list.getChildAt(list.getChildCount() - 1)).getText().toString());
    }

    @Test
    public void articleDetailShowsTextWithFileHtmlOrVideo() {
        MyPushDetailInfoActivity images = article(2, 0);
        // Child 0 of the article screen's list is the header that holds the article itself;
        // comments follow below it.
        View header = ((RecyclerView) images.findViewById(R.id.rvPush)).getChildAt(0);
        assertEquals("离婚时房产如何分割", text(header, R.id.tvArticleTitle));
        assertEquals("婚姻家庭", text(header, R.id.tvFieldName));
        assertEquals("原创", text(header, R.id.tvPushType));
        assertEquals("婚后共同购买的房产原则上平均分割。", text(header, R.id.tvContent));
        // Tapping the first image opens the gallery at position 0 with all three of the article's
        // image URLs.
        header.findViewById(R.id.ivImg).performClick();
        Intent gallery = shadowOf(images).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(0, gallery.getIntExtra("position", -1));
        assertEquals(3, gallery.getStringArrayListExtra("images").size());
        assertEquals(View.VISIBLE, article(2, 1).findViewById(R.id.jz_video).getVisibility());

        MyPushDetailInfoActivity html = article(1, 0);
        assertEquals("转发", text(html.getWindow().getDecorView(), R.id.tvPushType));
        // A forwarded article with HTML content is loaded into the WebView unchanged, tags
        // included.
        assertEquals("<p>婚前个人财产婚后仍归个人所有。</p>", shadowOf((WebView) html.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data);
        assertEquals(View.VISIBLE, article(0, 0).findViewById(R.id.jz_video).getVisibility());

        // The same extras sent to `PushDetailInfoActivity` show the other article screen, which
        // puts the content in a TextView, so the check compares text without tags and trims the
        // surrounding whitespace.
        Intent twin = new Intent(html.getIntent()).setClass(html, PushDetailInfoActivity.class);
        PushDetailInfoActivity other = start(PushDetailInfoActivity.class, twin);
        assertEquals("漫画：婚前财产归谁", text(other.getWindow().getDecorView(), R.id.tvArticleTitle));
        assertEquals("婚前个人财产婚后仍归个人所有。", text(other.getWindow().getDecorView(), R.id.tvContent).trim());
    }

    @Test
    public void commentsPageWithFirstReplyAndMore() {
        JsonArray comments = server.db.getAsJsonArray("comments");
        for (int i = 0; i < 10; i++) {
            // Each copy of the comment at index 3 gets its own id, 100 to 109, so the ten rows are
            // told apart rather than taken as duplicates.
            JsonObject c = comments.get(3).getAsJsonObject().deepCopy();
            c.addProperty("id", 100 + i);
            comments.add(c);
        }
        MyPushDetailInfoActivity detail = article(2, 0);
        RecyclerView rows = detail.findViewById(R.id.rvPush);
        // Scrolling to the last row asks for the next page; the scroll is repeated after `idle` so
        // the rows that page added are bound too.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        layout(detail);
        idle();
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        layout(detail);
        assertEquals(12, MyPushDetailInfoActivity.getAdapter(detail).getData().size());
        // The second-to-last child is the last comment row; the last child is the list's footer.
        View first = rows.getChildAt(rows.getChildCount() - 2);
        assertEquals("房产证只写一方名字怎么办？", text(first, R.id.tvContent));
        LinearLayout replies = first.findViewById(R.id.replyHolder);
        // Only the first reply shows at first; tapping `tvMore` adds the next one to the same
        // holder.
        assertEquals(1, replies.getChildCount());
        assertTrue(((TextView) replies.getChildAt(0)).getText().toString().endsWith("婚前买的呢？"));
        first.findViewById(R.id.tvMore).performClick();
        assertEquals(2, replies.getChildCount());
        assertEquals(View.GONE, rows.getChildAt(rows.getChildCount() - 3).findViewById(R.id.tvMore).getVisibility());
    }

    @Test
    public void replyToACommentAndToAReply() throws Exception {
        MyPushDetailInfoActivity detail = article(2, 0);
        RecyclerView rows = detail.findViewById(R.id.rvPush);
        View first = rows.getChildAt(2);
        first.findViewById(R.id.ivComment).performClick();
        idle();
        // An empty reply is refused with a toast and the dialog stays open, so the same dialog
        // takes the next text.
        send(detail, "");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        send(detail, "可以协商解决。");
        assertEquals("回复评论提交成功", ShadowToast.getTextOfLatestToast());
        idle();
        // After a successful send the comment dialog is gone from the fragment manager.
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("comment"));
        JsonObject reply = last("comments");
        assertEquals(1, reply.get("pid").getAsInt());
        assertEquals(1, reply.get("articleId").getAsInt());
        assertEquals(2, reply.get("commentRole").getAsInt());
        assertEquals("王律师", reply.get("lawyerName").getAsString());

        pull(detail.findViewById(R.id.srl));
        layout(detail);
        // After the pull, the reply just sent is the first child of row 2's reply holder.
        TextView newest = (TextView) ((LinearLayout) rows.getChildAt(2).findViewById(R.id.replyHolder)).getChildAt(0);
        assertTrue(newest.getText().toString(), newest.getText().toString().endsWith("可以协商解决。"));
        Spanned spans = (Spanned) newest.getText();
        // The reply's text carries a clickable span; clicking it opens the comment dialog aimed at
        // that reply.
        spans.getSpans(0, spans.length(), ClickableSpan.class)[0].onClick(newest);
        idle();
        send(detail, "请补充购房时间。");
        // A reply to a reply still gets `pid` 1, the id of the comment at the top of the thread.
        assertEquals(1, last("comments").get("pid").getAsInt());
        idle();

        // Removing index 3 from the table deletes the comment shown in row 1, so replying to it
        // fails with the server's message naming id 4, and the dialog stays.
        server.db.getAsJsonArray("comments").remove(3);
        rows.getChildAt(1).findViewById(R.id.ivComment).performClick();
        idle();
        send(detail, "需要看具体情况。");
        assertEquals("记录不存在 4", ShadowToast.getTextOfLatestToast());
        assertFalse(((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("comment")).isRemoving());
    }

    @Test
    public void aReplyReachesOnlyTheArticleOpenNow() {
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        Intent intent = articleIntent(2, 0);
        // Both article screens are built and destroyed with the same extras before a live one is
        // opened; sending a reply from the live one must not reach the destroyed ones.
        Robolectric.buildActivity(MyPushDetailInfoActivity.class, intent).setup().pause().stop().destroy();
        Robolectric.buildActivity(PushDetailInfoActivity.class, new Intent(intent).setClass(pushes, PushDetailInfoActivity.class))
                .setup().pause().stop().destroy();
        MyPushDetailInfoActivity again = start(MyPushDetailInfoActivity.class, intent);
        TextView reply = (TextView) ((LinearLayout) ((RecyclerView) again.findViewById(R.id.rvPush)).getChildAt(2)
                .findViewById(R.id.replyHolder)).getChildAt(0);
        Spanned spans = (Spanned) reply.getText();
        spans.getSpans(0, spans.length(), ClickableSpan.class)[0].onClick(reply);
        idle();
        send(again, "请补充购房时间。");
        assertEquals("回复评论提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("请补充购房时间。", last("comments").get("commentContent").getAsString());
        assertEquals(Collections.emptyList(), crashes);
    }

    /**
     * Taps the push list row and starts the detail screen that the tap asked for.
     */
    private PushDetailActivity openPush(int row) {
        ((RecyclerView) pushes.findViewById(R.id.rvPush)).getChildAt(row).performClick();
        return start(PushDetailActivity.class, shadowOf(pushes).getNextStartedActivity());
    }

    /** Opens a push (row of the push list), then one of its articles. */
    private MyPushDetailInfoActivity article(int pushRow, int articleRow) {
        return start(MyPushDetailInfoActivity.class, articleIntent(pushRow, articleRow));
    }

    /** Opens a push and taps one of its articles; returns the intent that asks for the article screen. */
    private Intent articleIntent(int pushRow, int articleRow) {
        // Opening a push goes through the list, so `pushRow` indexes the list's children as laid
        // out on a 1080x1920 screen.
        PushDetailActivity push = openPush(pushRow);
        ((RecyclerView) push.findViewById(R.id.rvPush)).getChildAt(articleRow).performClick();
        return shadowOf(push).getNextStartedActivity();
    }

    private static void send(MyPushDetailInfoActivity detail, String text) {
        // Requires the comment dialog to be showing; with no fragment tagged `comment` the cast
        // dialog is null and the next line throws.
        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("comment");
        ((EditText) dialog.getDialog().findViewById(R.id.comment)).setText(text);
        dialog.getDialog().findViewById(R.id.tvSend).performClick();
    }

    /**
     * Reads the newest row of a stub server table; the table must not be empty.
     */
    private JsonObject last(String table) {
        JsonArray all = server.db.getAsJsonArray(table);
        return all.get(all.size() - 1).getAsJsonObject();
    }

    /**
     * Works for any view under `root` that is a TextView, including ones inside list rows.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
