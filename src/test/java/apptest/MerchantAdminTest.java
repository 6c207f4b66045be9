/*
 * Tests of the merchant admin screens for banners and activities, run against the backend store.
 * Helpers read merchant 1's banner array, wait until a RecyclerView holds a given number of rows
 * and lay it out so view holders exist, open the banner editor with a prepared bean, and fake an
 * image pick with a temp PNG. Each test changes data through the app's screens and then checks the
 * store's JSON. A test waits for the screen to finish or for a toast before checking, so the
 * request has completed.
 */
package apptest;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.business.activity.BannerImageActivity;
import com.business.activity.EditBannerImageActivity;
import com.business.activity.LatestActivitiesActivity;
import com.business.activity.LatestActivitiesDetailsActivity;
import com.business.bean.MzBannerBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jiameng.R;
import com.jiameng.data.bean.UserInfo;
import com.jiameng.data.cache.UserDataCache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MerchantAdminTest extends AppTest {
    /**
     * Banners of the merchant record with id 1, read again on each call so edits made by the app
     * are seen.
     */
    private JsonArray banners() {
        return record("merchants", "id", "1").getAsJsonArray("mzbanner");
    }

    /**
     * Waits until the adapter has exactly n rows, then forces a 1080×1920 layout; without that
     * layout findViewHolderForAdapterPosition finds no holder for rows that were never bound.
     */
    private static RecyclerView rows(Activity a, int n) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == n);
        MerchantTest.layout(rv);
        return rv;
    }

    /**
     * An id of 0 returns the row's root view; any other id returns that child inside the row.
     */
    private static View row(RecyclerView rv, int i, int id) {
        View v = rv.findViewHolderForAdapterPosition(i).itemView;
        return id == 0 ? v : v.findViewById(id);
    }

    private static void setText(Activity a, String s) {
        ((EditText) a.findViewById(R.id.inputText)).setText(s);
    }

    /**
     * Builds the bean the list screen would pass, with an image name derived from the id; in
     * "edit" mode the editor fills its link field from this bean.
     */
    private static EditBannerImageActivity editBanner(String id) {
        MzBannerBean b = new MzBannerBean(id, "http://127.0.0.1:8089/img/mzb" + id + ".png", "http://127.0.0.1:8089/sm/index/mz1");
        return start(EditBannerImageActivity.class, new Intent().putExtra("editType", "edit").putExtra("data", b));
    }

    /**
     * Grants camera and storage first, so the click leads to a content-pick intent instead of a
     * permission request. A 40×40 PNG written to a temp file is returned as the pick result. The
     * helper then waits for the upload's finish log line, and the final byte comparison confirms
     * the source file was not changed.
     */
    private static void pickImage(Activity a, int image) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(a, image);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File f = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] picked = Files.readAllBytes(f.toPath());
        // The log is cleared so the wait matches only a finish entry written for this pick.
        ShadowLog.clear();
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        waitFor(() -> ShadowLog.getLogsForTag("data===").stream().anyMatch(l -> l.msg.equals("onFinished===")));
        assertArrayEquals(picked, Files.readAllBytes(f.toPath()));
    }

    /**
     * Expects exactly one upload in the store and builds the address the backend serves it from; a
     * second pick in the same test would fail the size check.
     */
    private String uploaded() {
        JsonArray up = backend.store().getAsJsonArray("uploads");
        assertEquals(1, up.size());
        return "http://127.0.0.1:8089/uploads/" + up.get(0).getAsString();
    }

    @Test
    public void bannerListOpensEditAndAdd() {
        BannerImageActivity a = start(BannerImageActivity.class);
        // The seeded merchant has three banners. The first row passes id "1" to the editor in
        // "edit" mode, and the header's right button opens it in "add" mode.
        RecyclerView rv = rows(a, 3);
        assertEquals("添加", text(a, R.id.rightText));
        row(rv, 0, 0).performClick();
        Intent edit = started(a);
        assertEquals("edit", edit.getStringExtra("editType"));
        assertEquals("1", ((MzBannerBean) edit.getSerializableExtra("data")).getId());
        click(a, R.id.rightLayout);
        Intent add = started(a);
        assertEquals(EditBannerImageActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("add", add.getStringExtra("editType"));
    }

    @Test
    public void addShownOnlyBelowFiveBanners() {
        // With four banners the add button stays visible, and with five it is hidden. With no
        // mzbanner key at all the list is empty but the add text still appears.
        banners().add(new Gson().toJsonTree(new MzBannerBean("4", "", "")));
        BannerImageActivity four = start(BannerImageActivity.class);
        rows(four, 4);
        assertEquals(View.VISIBLE, four.findViewById(R.id.rightText).getVisibility());
        banners().add(new Gson().toJsonTree(new MzBannerBean("5", "", "")));
        BannerImageActivity five = start(BannerImageActivity.class);
        rows(five, 5);
        assertEquals(View.GONE, five.findViewById(R.id.rightText).getVisibility());
        record("merchants", "id", "1").remove("mzbanner");
        BannerImageActivity none = start(BannerImageActivity.class);
        // Waits on the header text because an empty list gives no row count to wait for.
        waitFor(() -> text(none, R.id.rightText).equals("添加"));
        assertEquals(0, none.<RecyclerView>findViewById(R.id.recyclerView).getAdapter().getItemCount());
    }

    @Test
    public void addBannerUploadsPickedImageAndSaves() throws IOException {
        EditBannerImageActivity a = start(EditBannerImageActivity.class, new Intent().putExtra("editType", "add"));
        assertEquals("发布", text(a, R.id.centerText));
        assertEquals(View.GONE, a.findViewById(R.id.rightText).getVisibility());
        pickImage(a, R.id.imageView);
        setText(a, "http://127.0.0.1:8089/sm/new");
        click(a, R.id.editBtn);
        waitFor(a::isFinishing);
        assertEquals("保存成功", toast());
        // The new banner is appended after the three seeded ones, at index 3, with the uploaded
        // file's address as ico.
        JsonObject b = banners().get(3).getAsJsonObject();
        assertEquals(uploaded(), b.get("ico").getAsString());
        assertEquals("http://127.0.0.1:8089/sm/new", b.get("url").getAsString());
    }

    @Test
    public void editBannerSavesAndDeletes() {
        EditBannerImageActivity a = editBanner("1");
        assertEquals("http://127.0.0.1:8089/sm/index/mz1", text(a, R.id.inputText));
        setText(a, "http://127.0.0.1:8089/sm/other");
        click(a, R.id.editBtn);
        waitFor(a::isFinishing);
        assertEquals("保存成功", toast());
        JsonObject b = banners().get(0).getAsJsonObject();
        // Without a new pick the image stays the one from the bean, and only the link changes.
        assertEquals("http://127.0.0.1:8089/img/mzb1.png", b.get("ico").getAsString());
        assertEquals("http://127.0.0.1:8089/sm/other", b.get("url").getAsString());
        EditBannerImageActivity d = editBanner("2");
        click(d, R.id.rightLayout);
        waitFor(d::isFinishing);
        assertEquals("删除成功", toast());
        // Deleting banner 2 leaves two of the three.
        assertEquals(2, banners().size());
    }

    @Test
    public void refusedMerchantKeepsEditOpen() {
        // Copies the stored user info with mzpass set to a wrong value and caches it, so the
        // editor sends merchant credentials the backend refuses; the screen must stay open.
        UserInfo info = new Gson().fromJson(record("users", "username", USER).get("info"), UserInfo.class);
        info.mzpass = "bad";
        UserDataCache.getSingle().setLogin(USER, PASS, info);
        EditBannerImageActivity a = editBanner("1");
        click(a, R.id.editBtn);
        waitFor(() -> toast() != null);
        assertEquals("商家账号或密码错误", toast());
        assertFalse(a.isFinishing());
        // Logging in again restores the correct merchant password for the next case.
        login(USER, PASS);
        // No seeded banner has id 9, so delete shows the not-found toast, the screen stays open
        // and three banners remain.
        EditBannerImageActivity gone = editBanner("9");
        click(gone, R.id.rightLayout);
        waitFor(() -> "banner不存在".equals(toast()));
        assertFalse(gone.isFinishing());
        assertEquals(3, banners().size());
    }

    @Test
    public void activitiesEditAndDelete() {
        LatestActivitiesActivity a = start(LatestActivitiesActivity.class);
        // The first row holds activity 5 and passes its id and merchant id 1 to the details
        // screen. Deleting the second row removes activity 3 from the store and shrinks the list
        // to three rows.
        RecyclerView rv = rows(a, 4);
        row(rv, 0, R.id.editText).performClick();
        Intent edit = started(a);
        assertEquals(LatestActivitiesDetailsActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("5", edit.getStringExtra("id"));
        assertEquals("1", edit.getStringExtra("mz_agentid"));
        row(rv, 1, R.id.deleteText).performClick();
        rows(a, 3);
        assertEquals("删除成功", toast());
        assertNull(record("activities", "id", "3"));
    }

    @Test
    public void activitiesPullUpAppendsNextPage() {
        // Eight extra activities (ids 10 to 17) give twelve in total; the first page shows ten, so
        // the list starts at 10 rows.
        JsonArray acts = backend.store().getAsJsonArray("activities");
        for (int i = 10; i < 18; i++) acts.add(activity(i));
        LatestActivitiesActivity a = start(LatestActivitiesActivity.class);
        View refresh = a.findViewById(R.id.refreshLayout);
        rows(a, 10);
        long t = SystemClock.uptimeMillis();
        // Down at y 800, move to 300, up at 100 is an upward drag that the refresh layout treats
        // as load-more; it appends the remaining two rows, for twelve.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 800, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
        rows(a, 12);
    }

    /**
     * Minimal activity record with a string id, merchant 1 and title "t" plus the id; for example,
     * 12 gives "t12".
     */
    private static JsonObject activity(int id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(id));
        o.addProperty("mz_agentid", "1");
        o.addProperty("title", "t" + id);
        return o;
    }

    @Test
    public void activityDetailsRejectEmptyTitleThenSaveUpload() throws IOException {
        LatestActivitiesDetailsActivity a = start(LatestActivitiesDetailsActivity.class, new Intent().putExtra("mz_agentid", "1").putExtra("id", "2"));
        // Waits until the loaded title fills the input before clearing it.
        waitFor(() -> text(a, R.id.inputText).equals("端午粽子预订"));
        // The empty-title refusal happens without a request, so the toast is checked without
        // waiting.
        setText(a, "");
        click(a, R.id.editBtn);
        assertEquals("请输入动态", toast());
        assertFalse(a.isFinishing());
        pickImage(a, R.id.imageView);
        setText(a, "端午粽子买一送一");
        click(a, R.id.editBtn);
        waitFor(a::isFinishing);
        assertEquals("保存成功", toast());
        JsonObject act = record("activities", "id", "2");
        assertEquals("端午粽子买一送一", act.get("title").getAsString());
        assertEquals(uploaded(), act.get("img").getAsString());
    }
}
