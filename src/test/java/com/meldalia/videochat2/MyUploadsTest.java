/*
 * Robolectric tests for the uploads screen opened from the mine entry, with pending, approved and
 * rejected tabs that each page through the server's "articles" array. They also cover an upload's
 * detail screen and the image gallery it opens. @Before logs in and opens the screen before each
 * test. Helpers find each tab's fragment by class and read its adapter, and waiting() adds
 * articles by copying the last one, which the tests expect to land in the pending tab. Gallery
 * tests use native graphics so bitmaps have real sizes and rotate.
 */
package com.meldalia.videochat2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldalia.videochat2.activity.GalleryActivity;
import com.meldalia.videochat2.activity.mine.upload.UploadActivity;
import com.meldalia.videochat2.activity.mine.upload.UploadDetailActivity;
import com.meldalia.videochat2.tongxiang.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import devserver.StubServer;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


import app.main.ui.PhotoFragment;
import app.upload.list.UploadListFragment;
import app.upload.list.UploadApprovedFragment;
import app.upload.list.UploadPendingFragment;
import app.upload.list.UploadRejectedFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.meldalia.videochat2.Screens.layout;
import static com.meldalia.videochat2.Screens.pull;
import static com.meldalia.videochat2.Screens.start;
import static com.meldalia.videochat2.Screens.tapMineEntry;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8, jobs 6-8: my uploads by review status, an upload's detail, and the image gallery. */
public class MyUploadsTest extends AppTestCase {
    /**
     * Both fields are set afresh by openFromMine before each test.
     */
    UploadActivity uploads;
    TabLayout tabs;

    @Before
    public void openFromMine() {
        logIn();
        // tapMineEntry clicks the uploads entry and returns the intent it starts, which start()
        // uses to build the activity.
        uploads = start(UploadActivity.class, tapMineEntry(R.id.sivUpload));
        tabs = uploads.findViewById(R.id.tab);
    }

    @Test
    public void tabsListByStatusWithRefreshAndLoadMore() throws Exception {
        String[] titles = {"待审核", "审核通过", "审核拒绝"};
        for (int i = 0; i < 3; i++)
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_header)).getText().toString());
        assertEquals("合同违约怎么办", title(UploadPendingFragment.class, 0));
        select(1);
        assertEquals("离婚时房产如何分割", title(UploadApprovedFragment.class, 0));
        select(2);
        assertEquals("加班费怎么算", title(UploadRejectedFragment.class, 0));

        // With these 10 added the pending tab has 11 items.
        for (int i = 0; i < 10; i++) waiting("稿件" + i);
        select(0);
        RecyclerView list = list(UploadPendingFragment.class);
        // The first page of 10 plus a footer row gives 11.
        assertEquals(11, list.getAdapter().getItemCount());
        // Layout, idle and layout again bind the footer, send the next-page request and show its
        // reply: 11 items plus the footer make 12.
        layout(uploads);
        idle();
        layout(uploads);
        assertEquals(12, list.getAdapter().getItemCount());
        // The last child is the footer, which now reports that there is no more data.
        assertEquals("没有更多数据", ((TextView) list.getChildAt(list.getChildCount() - 1)).getText().toString());

        waiting("新稿件");
        // The pull reloads from the first page, with the newly added item first. 10 rows plus the
        // footer again give 11.
        pull(fragment(UploadPendingFragment.class).requireView().findViewById(R.id.srl));
        assertEquals("新稿件", title(UploadPendingFragment.class, 0));
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void detailShowsRejectReasonImagesOrVideo() {
        // The tab is selected before open() so that its fragment exists and its rows are bound.
        select(2);
        UploadDetailActivity rejected = open(UploadRejectedFragment.class);
        assertEquals("加班费怎么算", ((TextView) rejected.findViewById(R.id.tvUploadTitle)).getText().toString());
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.llReject).getVisibility());
        assertEquals("内容需注明法律依据", ((TextView) rejected.findViewById(R.id.tvRejectReason)).getText().toString());

        select(1);
        UploadDetailActivity passed = open(UploadApprovedFragment.class);
        assertEquals(View.GONE, passed.findViewById(R.id.llReject).getVisibility());
        assertEquals(View.GONE, passed.findViewById(R.id.jz_video).getVisibility());
        // This stub upload has three images and no video, so the player is hidden.
        assertEquals(3, ((RecyclerView) passed.findViewById(R.id.rvImages)).getAdapter().getItemCount());

        select(0);
        UploadDetailActivity waiting = open(UploadPendingFragment.class);
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.jz_video).getVisibility());
        // This one has a video, so the player shows and the image list binds no rows.
        assertEquals(0, ((RecyclerView) waiting.findViewById(R.id.rvImages)).getChildCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryOpensAtTappedImageRotatesAndCloses() {
        GalleryActivity gallery = start(GalleryActivity.class, tapThirdImage());
        ViewPager pager = gallery.findViewById(R.id.vp);
        TextView info = gallery.findViewById(R.id.tv_image_info);
        // The tapped third image, index 2, is where the pager opens.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("图片资料1", info.getText().toString());

        // Picasso cannot reach the image host here, so the shown page gets the picture it would have loaded.
        PhotoFragment shown = (PhotoFragment) ((GalleryActivity.ImagePagerAdapter) pager.getAdapter()).fragments.get(2);
        ImageView photo = shown.requireView().findViewById(R.id.photo_view);
        shown.requireView().findViewById(R.id.btn_rotate).performClick();
        // Rotating while no picture is loaded leaves the photo empty.
        assertNull(photo.getDrawable());
        photo.setImageBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        // The third child of the caption's parent is the button bar. Its rotate button acts on the
        // page currently shown.
        View bar = ((ViewGroup) info.getParent()).getChildAt(2);
        bar.findViewById(R.id.btn_rotate).performClick();
        Bitmap rotated = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // A quarter turn swaps the sides, so 40×20 becomes 20×40.
        assertEquals(20, rotated.getWidth());
        assertEquals(40, rotated.getHeight());

        pager.setCurrentItem(1);
        // Moving the pager also updates the caption.
        assertEquals("图片资料2", info.getText().toString());
        bar.findViewById(R.id.btn_close).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryRebuiltForAConfigurationChangeStillRotates() {
        Intent intent = tapThirdImage();
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class, intent).setup();
        layout(controller.get());
        // After recreate the fragment manager restores the page fragments itself. The shown page
        // is therefore found by its "image" argument matching the third URL rather than through
        // the adapter.
        GalleryActivity gallery = controller.recreate().get();
        layout(gallery);
        ViewPager pager = gallery.findViewById(R.id.vp);
        String third = intent.getStringArrayListExtra("images").get(2);
        PhotoFragment shown = (PhotoFragment) gallery.getSupportFragmentManager().getFragments().stream()
                .filter(f -> third.equals(f.requireArguments().getString("image"))).findFirst().get();
        ImageView photo = shown.requireView().findViewById(R.id.photo_view);
        photo.setImageBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        View bar = ((ViewGroup) gallery.findViewById(R.id.tv_image_info).getParent()).getChildAt(2);
        bar.findViewById(R.id.btn_rotate).performClick();
        // The rebuilt pager keeps position 2, and rotating turns the 40×20 bitmap so its height
        // becomes 40.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(40, ((BitmapDrawable) photo.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void uploadsPageLostToTheNetworkIsAskedAgainFromTheFooter() throws Exception {
        for (int i = 0; i < 10; i++) waiting("稿件" + i);
        // The pull makes the list see the 10 added articles, so its first page is full and the
        // next one will be requested.
        pull(fragment(UploadPendingFragment.class).requireView().findViewById(R.id.srl));
        RecyclerView list = list(UploadPendingFragment.class);
        // Stopping the server before the load-more layout makes that request fail and shows the
        // retry footer.
        server.stop();
        layout(uploads);
        idle();
        layout(uploads);
        TextView footer = (TextView) list.getChildAt(list.getChildCount() - 1);
        assertEquals("加载失败，点击重试", footer.getText().toString());
        server = StubServer.start(0);
        // The ten copies are added to the restarted server's db so the retried page finds an
        // eleventh item: 11 plus the footer give 12.
        for (int i = 0; i < 10; i++) waiting("稿件" + i);
        footer.performClick();
        layout(uploads);
        idle();
        layout(uploads);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    /** Opens the first upload of the 审核通过 tab, taps its third image and returns the gallery intent that starts. */
    private Intent tapThirdImage() {
        select(1);
        UploadDetailActivity detail = open(UploadApprovedFragment.class);
        ((RecyclerView) detail.findViewById(R.id.rvImages)).getChildAt(2).performClick();
        return shadowOf(detail).getNextStartedActivity();
    }

    private void waiting(String title) {
        // The copy takes id size+1, so with 5 articles it gets 6. The tests expect this to land in
        // the pending tab.
        JsonArray all = server.db.getAsJsonArray("articles");
        JsonObject a = all.get(all.size() - 1).getAsJsonObject().deepCopy();
        a.addProperty("id", all.size() + 1);
        a.addProperty("title", title);
        all.add(a);
    }

    private void select(int tab) {
        // Idling after the select lets the fragment fetch its page, and the layout binds its rows.
        tabs.getTabAt(tab).select();
        idle();
        layout(uploads);
    }

    private UploadListFragment fragment(Class<? extends UploadListFragment> type) {
        for (Object f : uploads.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return (UploadListFragment) f;
        // Throws an AssertionError naming the class when no such fragment is attached yet.
        throw new AssertionError(type);
    }

    private RecyclerView list(Class<? extends UploadListFragment> type) {
        return fragment(type).requireView().findViewById(R.id.recyclerView);
    }

    private String title(Class<? extends UploadListFragment> type, int row) {
        // Reads the adapter's data rather than views, so a row can be checked even if it is not
        // laid out.
        return fragment(type).getMAdapter().getData().get(row).getTitle();
    }

    /** Taps the first row of a tab's list and opens the detail screen it starts. */
    private UploadDetailActivity open(Class<? extends UploadListFragment> type) {
        list(type).getChildAt(0).performClick();
        // The detail intent is read from the uploads activity because the fragment starts it
        // through that activity.
        return start(UploadDetailActivity.class, shadowOf(uploads).getNextStartedActivity());
    }
}
