package com.meldalia.videochat2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.meldalia.videochat2.activity.MainActivity;
import com.meldalia.videochat2.activity.index.upload.AddArticleActivity;
import com.meldalia.videochat2.tongxiang.R;

import devserver.OssRoutes;
import devserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import app.dialog.IosChoose3Dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8, jobs 1-5: writing an article with a field, images or a video, and publishing it. */
public class AddArticleTest extends AppTestCase {
    AddArticleActivity a;

    @Before
    public void openFromHome() {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.tvUpload).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        a = Robolectric.buildActivity(AddArticleActivity.class, next).setup().get();
        idle();
    }

    @Test
    public void fieldPickerAndCounter() {
        TextView domain = a.findViewById(R.id.tvDomain);
        domain.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, picker.getListView().getAdapter().getCount());
        shadowOf(picker).clickOnItem(1);
        assertEquals("劳动争议", domain.getText().toString());

        ((EditText) a.findViewById(R.id.etContent)).setText("婚姻 法");
        assertEquals("4/2000", ((TextView) a.findViewById(R.id.tvFilter)).getText().toString());
    }

    @Test
    public void imagesAskPermissionUploadAndDelete() throws Exception {
        a.findViewById(R.id.ivAddImg).performClick();
        assertEquals("未授权", ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        pick(R.id.ivAddImg, image("a.jpg"), image("b.jpg"));
        assertEquals(9, PictureSelectionConfig.getInstance().maxSelectNum);
        assertEquals(2, a.getSelectedFiles().size());
        assertEquals(2, OssRoutes.objects.size());
        RecyclerView grid = a.findViewById(R.id.rvPhoto);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        Screens.layout(a);
        assertEquals(2, grid.getChildCount());
        String key = a.getSelectedFiles().get(0).getUrl().split("aliyuncs.com/")[1];
        assertTrue(OssRoutes.objects.containsKey(key));

        grid.getChildAt(0).findViewById(R.id.ivClose).performClick();
        assertEquals(1, a.getSelectedFiles().size());
        await(() -> !OssRoutes.objects.containsKey(key));

        pick(R.id.ivAddImg, image("c.jpg"));
        assertEquals(8, PictureSelectionConfig.getInstance().maxSelectNum);
        assertEquals(2, a.getSelectedFiles().size());
    }

    @Test
    public void imageUploadFailureShowsMessage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        server.on("/oss/getStstoken", (path, p) -> StubServer.fail("STS 不可用"));
        pick(R.id.ivAddImg, image("a.jpg"));
        assertEquals("图片上传失败，请重新上传", ShadowToast.getTextOfLatestToast());
        assertTrue(a.getSelectedFiles().isEmpty());
    }

    @Test
    public void videoMustBeMp4UpTo200MbAndCanBeRemoved() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        View group = a.findViewById(R.id.groupVideo);
        pick(R.id.ivAddVideo, video("clip.avi", 1000));
        assertEquals("请选择mp4格式的视频", ShadowToast.getTextOfLatestToast());
        pick(R.id.ivAddVideo, video("big.mp4", 201L * 1024 * 1024));
        assertEquals("请选择大小不超过200M的视频", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, group.getVisibility());

        pick(R.id.ivAddVideo, video("clip.mp4", 1000));
        assertEquals(View.VISIBLE, group.getVisibility());
        assertEquals("video", a.getSelectedFiles().get(0).getMimeType());
        group.findViewById(R.id.ivClose).performClick();
        assertEquals(View.GONE, group.getVisibility());
        assertTrue(a.getSelectedFiles().isEmpty());
    }

    @Test
    public void publishNeedsTitleContentAndField() throws Exception {
        View confirm = a.getTitleBar().getRightBtn();
        confirm.performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.etTitle)).setText("  ");
        confirm.performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.etTitle)).setText("工伤认定");
        confirm.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.etContent)).setText("工伤认定的申请时限。");
        confirm.performClick();
        assertEquals("请选择领域", ShadowToast.getTextOfLatestToast());
        assertEquals(4, server.db.getAsJsonArray("articles").size());

        pickField(2);
        server.db.add("fields", new JsonArray());
        confirm.performClick();
        assertEquals("领域不存在 3", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void publishWithImages() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        pick(R.id.ivAddImg, image("a.jpg"), image("b.jpg"));
        fill();
        a.getTitleBar().getRightBtn().performClick();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        JsonObject saved = last();
        assertEquals("工伤认定", saved.get("title").getAsString());
        assertEquals(1, saved.get("fieldId").getAsInt());
        assertEquals("1001", saved.get("publisherId").getAsString());
        assertEquals(3, saved.get("status").getAsInt());
        String[] urls = saved.get("fileUrls").getAsString().split(";");
        assertEquals(2, urls.length);
        for (String url : urls) assertTrue(url, OssRoutes.objects.containsKey(url.split("aliyuncs.com/")[1]));
    }

    @Test
    public void publishWithVideoUploadsItFirst() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        pick(R.id.ivAddVideo, video("clip.mp4", 1000));
        fill();
        a.getTitleBar().getRightBtn().performClick();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        String url = last().get("fileUrls").getAsString();
        assertTrue(url, url.endsWith("_clip.mp4"));
        assertEquals(1000, OssRoutes.objects.get(url.split("aliyuncs.com/")[1]).length);
        assertEquals(View.GONE, a.findViewById(R.id.flProgress).getVisibility());
    }

    @Test
    public void backWithInputAsksFirst() {
        ((EditText) a.findViewById(R.id.etTitle)).setText("草稿");
        a.onBackPressed();
        idle();
        IosChoose3Dialog ask = (IosChoose3Dialog) a.getSupportFragmentManager().findFragmentByTag("back");
        assertFalse(a.isFinishing());
        ask.requireView().findViewById(R.id.tvConfirm).performClick();
        assertTrue(a.isFinishing());
    }

    private void fill() {
        ((EditText) a.findViewById(R.id.etTitle)).setText("工伤认定");
        ((EditText) a.findViewById(R.id.etContent)).setText("工伤认定的申请时限。");
        pickField(0);
    }

    private void pickField(int index) {
        Screens.pick(a.findViewById(R.id.tvDomain), index);
    }

    private JsonObject last() {
        JsonArray all = server.db.getAsJsonArray("articles");
        return all.get(all.size() - 1).getAsJsonObject();
    }

    /** Taps an add button and answers the picker it opens with the given media. */
    private void pick(int button, LocalMedia... media) throws Exception {
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        a.findViewById(button).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(media))));
        idle();
    }

    private LocalMedia image(String name) throws Exception {
        LocalMedia m = new LocalMedia();
        m.setPath(file(name, 10).getPath());
        m.setCompressPath(m.getPath());
        m.setCompressed(true);
        m.setMimeType("image/jpeg");
        return m;
    }

    private LocalMedia video(String name, long size) throws Exception {
        LocalMedia m = new LocalMedia();
        m.setPath(file(name, 1000).getPath());
        m.setRealPath(m.getPath());
        m.setSize(size);
        m.setMimeType("video/mp4");
        return m;
    }

    private static File file(String name, int bytes) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(new byte[bytes]); }
        return f;
    }
}
