/*
 * Tests of the shop home tab in the main screen: its first load, pull refresh and load-more,
 * pop-up dialog modes, routing of buttons, banners and group images, banner colours on the top
 * bar, and the sign-in dialog. home starts the main screen, waits until the like grid has items
 * and a dialog is shown, and stores the activity in main for the other helpers. drag simulates a
 * vertical pull on the refresh layout after scrolling its content to the matching edge. pop
 * rewrites the store's pop settings and refreshes until a new dialog and toast appear, and next
 * and nextView check the latest started intent.
 */
package apptest;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bralavik.activity.CommodityDetailActivity;
import com.bralavik.activity.CommodityGridActivity;
import com.bralavik.activity.CommodityListActivity;
import com.bralavik.activity.LimitSaleActivity;
import com.bralavik.bean.ItemBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.jiameng.R;
import com.jiameng.activity.MainActivity;
import com.jiameng.activity.share.ShareFriendsActivity;
import com.nornero.view.SignDialog;
import com.shake_coupon.AtyShakeCoupon;
import com.utils.ColorHelper;
import com.utils.StatusBarHelper;
import com.webview.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import standin.server.Backend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ShopHomeTest extends AppTest {
    /**
     * Base address of the pages the test backend serves, for expected web links.
     */
    private static final String PAGES = Backend.HOST + "sm/index/";
    /**
     * Set by home(); grid, next, nextView, clickPage, topBar, clipboard, pop and drag all read it,
     * so home must run first.
     */
    private MainActivity main;

    private MainActivity home() {
        main = start(MainActivity.class);
        // The like grid must have items and a pop-up must be showing, so tests can inspect either
        // at once.
        waitFor(() -> grid(R.id.like_list).getAdapter().getCount() > 0 && ShadowDialog.getLatestDialog() != null);
        return main;
    }

    private AdapterView<?> grid(int id) {
        return main.findViewById(id);
    }

    /**
     * Extras come as name/value pairs; a null value asserts the extra is absent, as in ("cid",
     * null). An odd count would index past the array end.
     */
    private Intent next(Class<?> cls, String... extras) {
        Intent i = started(main);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        for (int k = 0; k < extras.length; k += 2) assertEquals(extras[k], extras[k + 1], i.getStringExtra(extras[k]));
        return i;
    }

    private void nextView(String url) {
        Intent i = started(main);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(url, i.getDataString());
    }

    /**
     * Selects the page without smooth scrolling and idles until it settles. It then clicks each
     * child whose left edge equals the pager's scroll position, which is the page on screen.
     */
    private void clickPage(ViewPager pager, int i) {
        pager.setCurrentItem(i, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int k = 0; k < pager.getChildCount(); k++)
            if (pager.getChildAt(k).getLeft() == pager.getScrollX()) pager.getChildAt(k).performClick();
    }

    /**
     * Reads the two gradient colours of the top bar; the cast fails if the background is not a
     * GradientDrawable.
     */
    private int[] topBar() {
        return ((GradientDrawable) main.findViewById(R.id.topBar).getBackground()).getColors();
    }

    private String clipboard() {
        return main.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Records the latest dialog and the toast count, pulls down to refresh and waits for a
     * different dialog plus at least one more toast, then returns that new pop-up. The clipboard
     * field is blanked.
     */
    private Dialog pop(String mode, String urlMode, String url) {
        JsonObject p = backend.store().getAsJsonObject("pop");
        p.addProperty("pop_mode", mode);
        p.addProperty("url_mode", urlMode);
        p.addProperty("url", url);
        p.addProperty("clipboard", "");
        Dialog old = ShadowDialog.getLatestDialog();
        int toasts = ShadowToast.shownToastCount();
        drag(50, 400);
        waitFor(() -> ShadowDialog.getLatestDialog() != old && ShadowToast.shownToastCount() > toasts);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * For an upward drag (to < from) the content is scrolled to its bottom, clamped from 100000,
     * and otherwise to its top. Down at from, then move and up at to, all at x 10. So drag(50,
     * 400) pulls to refresh and drag(400, 50) loads more.
     */
    private void drag(float from, float to) {
        ScrollView content = (ScrollView) ((ViewGroup) main.findViewById(R.id.refresh_layout)).getChildAt(0);
        content.scrollTo(0, to < from ? 100000 : 0);
        View layout = main.findViewById(R.id.refresh_layout);
        long t = SystemClock.uptimeMillis();
        for (int a : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, a, 10, a == MotionEvent.ACTION_DOWN ? from : to, 0));
    }

    @Test
    public void homeLoadsAndPullUpAppendsNextPage() {
        home();
        // The toast reports 12 items. The first page shows 10, load-more adds 2 with the last item
        // id "112", a refresh drops back to 10, and a second load-more works again.
        assertEquals("今日更新12个商品", toast());
        assertEquals(main.getString(R.string.app_name) + "头条", text(main, R.id.led_name));
        assertEquals("新用户首单立减5元，每天10点上新", text(main, R.id.led_text));
        assertEquals("553200", text(main, R.id.save_money));
        assertEquals(5, ((RecyclerView) main.findViewById(R.id.good_choice)).getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.recommend_list)).getAdapter().getItemCount());
        assertEquals(10, grid(R.id.like_list).getCount());
        // The countdown must be a 24-hour HH:MM:SS string.
        assertTrue(text(main, R.id.count_down_view).matches("([01]\\d|2[0-3]):[0-5]\\d:[0-5]\\d"));
        drag(400, 50);
        waitFor(() -> grid(R.id.like_list).getCount() > 10);
        assertEquals(12, grid(R.id.like_list).getCount());
        assertEquals("112", ((ItemBean) grid(R.id.like_list).getItemAtPosition(11)).getItem_id());
        drag(50, 400);
        waitFor(() -> grid(R.id.like_list).getCount() == 10);
        drag(400, 50);
        waitFor(() -> grid(R.id.like_list).getCount() > 10);
    }

    @Test
    public void refreshWithEmptyListsOrNoBannersUpdatesEverySection() {
        home();
        RecyclerView good = main.findViewById(R.id.good_choice), recommend = main.findViewById(R.id.recommend_list);
        MerchantTest.layout(good);
        MerchantTest.layout(recommend);
        assertTrue(good.getChildCount() > 0 && recommend.getChildCount() > 0);
        // Removing tags from every item empties both lists on refresh. The banner arrays are set
        // to JSON null and the led text is changed.
        for (JsonElement e : backend.store().getAsJsonArray("items")) e.getAsJsonObject().remove("tags");
        JsonObject m = backend.store().getAsJsonObject("main");
        m.add("banner", JsonNull.INSTANCE);
        m.add("main_banner", JsonNull.INSTANCE);
        m.addProperty("led", "今日无轮播");
        int toasts = ShadowToast.shownToastCount();
        drag(50, 400);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        MerchantTest.layout(good);
        MerchantTest.layout(recommend);
        assertEquals(0, good.getChildCount());
        assertEquals(0, recommend.getChildCount());
        assertEquals("今日无轮播", text(main, R.id.led_text));
        // After three seconds of idling, banner_layout's page 0 still routes to the grid for cid
        // "3".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        clickPage(main.findViewById(R.id.banner_layout), 0);
        next(CommodityGridActivity.class, "title", "数码专场", "cid", "3");
    }

    @Test
    public void popUpClosesWithTheScreen() {
        // Built directly so the test controls the lifecycle; destroying the activity must dismiss
        // the showing pop-up.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        c.pause().stop().destroy();
        assertFalse(d.isShowing());
    }

    @Test
    public void topButtonsRouteByClickClass() {
        JsonArray btns = backend.store().getAsJsonObject("main").getAsJsonArray("top_btn");
        // Blanks button 0's click_param and button 8's click_url before loading. Button 0 then
        // opens the grid with no cid or tag, and button 8 starts nothing and shows the
        // empty-address toast.
        btns.get(0).getAsJsonObject().addProperty("click_param", "");
        btns.get(8).getAsJsonObject().addProperty("click_url", "");
        home();
        AdapterView<?> grid = grid(R.id.tao_shop_btn);
        grid.performItemClick(null, 0, 0);
        // Buttons 0 to 4 open the grid at the position of the tab they select; button 1 also
        // passes a four-entry list, and button 4 with cid "0" turns sub-tabs on.
        assertEquals(0, next(CommodityGridActivity.class, "cid", null, "tag", null, "isShowSubTab", "no").getIntExtra("position", -1));
        grid.performItemClick(null, 1, 0);
        Intent i = next(CommodityGridActivity.class, "cid", "2", "isShowSubTab", "no");
        assertEquals(0, i.getIntExtra("position", -1));
        assertEquals(4, ((List<?>) i.getSerializableExtra("list")).size());
        grid.performItemClick(null, 3, 0);
        assertEquals(2, next(CommodityGridActivity.class, "tag", "brand", "cid", null, "isShowSubTab", "no").getIntExtra("position", -1));
        grid.performItemClick(null, 4, 0);
        assertEquals(3, next(CommodityGridActivity.class, "cid", "0", "isShowSubTab", "yes").getIntExtra("position", -1));
        grid.performItemClick(null, 5, 0);
        next(AtyShakeCoupon.class, "type", "show");
        grid.performItemClick(null, 6, 0);
        next(ShareFriendsActivity.class);
        grid.performItemClick(null, 7, 0);
        next(WebViewActivity.class, "url", PAGES + "help");
        grid.performItemClick(null, 8, 0);
        assertNull(started(main));
        assertEquals("网页地址不能为空", toast());
        grid.performItemClick(null, 9, 0);
        nextView(PAGES + "site");
    }

    @Test
    public void bannersAndGroupImagesRouteByClickParam() {
        home();
        // The banner view's first child is its pager. Banner pages and the six group images route
        // by their click settings to a grid, the shake-coupon screen, item details, a web view, or
        // an external ACTION_VIEW.
        clickPage((ViewPager) ((ViewGroup) main.findViewById(R.id.bannerView)).getChildAt(0), 0);
        next(CommodityGridActivity.class, "title", "夏季上新", "cid", "1");
        clickPage(main.findViewById(R.id.banner_layout), 1);
        next(AtyShakeCoupon.class, "type", "show");
        click(main, R.id.tao_shop_group_one);
        next(CommodityGridActivity.class, "title", "女装", "cid", "1");
        click(main, R.id.tao_shop_group_two);
        next(CommodityDetailActivity.class, "item_id", "108");
        click(main, R.id.tao_shop_group_three);
        next(CommodityGridActivity.class, "title", "品牌", "tag", "brand");
        click(main, R.id.tao_shop_group_four);
        next(WebViewActivity.class, "url", PAGES + "event");
        click(main, R.id.tao_shop_group_five);
        next(WebViewActivity.class, "url", PAGES + "help");
        click(main, R.id.tao_shop_group_six);
        nextView(PAGES + "site");
    }

    @Test
    public void bannerPageColoursReachTopBar() {
        // Banner 2's colour has 0x80 alpha, yet the bar shows opaque 0xFF11998E; page 4 turns the
        // bar white and the status bar transparent.
        backend.store().getAsJsonObject("main").getAsJsonArray("banner").get(2).getAsJsonObject().addProperty("color", "#8011998E");
        home();
        assertArrayEquals(new int[]{0xFFFF5A5F, 0xFFFF9A8B}, topBar());
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.bannerView)).getChildAt(0);
        pager.setCurrentItem(1);
        assertArrayEquals(new int[]{0xFF3A7BD5, 0xFF00D2FF}, topBar());
        pager.setCurrentItem(2);
        assertArrayEquals(new int[]{0xFF11998E, 0xFF38EF7D}, topBar());
        pager.setCurrentItem(4);
        assertArrayEquals(new int[]{Color.WHITE, Color.WHITE}, topBar());
        assertEquals(Color.TRANSPARENT, main.getWindow().getStatusBarColor());
    }

    @Test
    public void statusBarHelperColours() {
        Activity a = start(MainActivity.class);
        // getColor accepts hex with or without "#" and returns opaque ints. setTopColor with a
        // colour resource sets the status bar, and with a view and an int pair sets a gradient
        // background.
        assertArrayEquals(new int[]{0xFF3A7BD5, 0xFF00D2FF}, StatusBarHelper.INSTANCE.getColor("#3A7BD5", "00d2ff"));
        StatusBarHelper.INSTANCE.setTopColor(a, R.color.main_color);
        assertEquals(0xFFFF4A4A, a.getWindow().getStatusBarColor());
        assertEquals(0xFFFF4A4A, ColorHelper.INSTANCE.getColor(a, R.color.main_color));
        View v = new View(a);
        StatusBarHelper.INSTANCE.setTopColor(v, new int[]{1, 2});
        assertArrayEquals(new int[]{1, 2}, ((GradientDrawable) v.getBackground()).getColors());
    }

    @Test
    public void popTextModeConfirmOpensPageAndCopiesClipboard() {
        home();
        Dialog d = ShadowDialog.getLatestDialog();
        // The seeded pop-up is text mode: the text is shown, the image is hidden and the clipboard
        // already holds the code. Confirm dismisses the dialog and opens the web page.
        assertEquals(View.VISIBLE, d.findViewById(R.id.ad_text).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.ad_image_layout).getVisibility());
        assertEquals("今日领券满99减20", ((TextView) d.findViewById(R.id.ad_content)).getText().toString());
        assertEquals("领券口令：SUMMER20", clipboard());
        d.findViewById(R.id.ad_confirm).performClick();
        assertFalse(d.isShowing());
        next(WebViewActivity.class, "url", PAGES + "coupon");
    }

    @Test
    public void popModesOnEachRefresh() {
        home();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.ad_cancel).performClick();
        assertFalse(d.isShowing());
        // pop_mode "1" shows the image only. url_mode "1" opens the link via ACTION_VIEW and "2"
        // opens the brand list. An empty link gives the empty-address toast, and url_mode "0"
        // closes without starting anything. The clipboard keeps its first text.
        d = pop("1", "1", PAGES + "coupon");
        assertEquals(View.GONE, d.findViewById(R.id.ad_text).getVisibility());
        d.findViewById(R.id.ad_image).performClick();
        nextView(PAGES + "coupon");
        pop("1", "2", PAGES + "coupon").findViewById(R.id.ad_image).performClick();
        next(CommodityListActivity.class, "title", "品牌精选", "tag", "brand");
        pop("0", "2", "").findViewById(R.id.ad_confirm).performClick();
        assertEquals("网页地址不能为空", toast());
        d = pop("1", "0", PAGES + "coupon");
        d.findViewById(R.id.ad_close).performClick();
        assertFalse(d.isShowing());
        assertNull(started(main));
        assertEquals("领券口令：SUMMER20", clipboard());
    }

    @Test
    public void itemClicksAndShortcuts() {
        home();
        // Like-grid item 1 is item 102, good-choice row 1 is 103 and recommend row 0 is 102.
        grid(R.id.like_list).performItemClick(null, 1, 0);
        next(CommodityDetailActivity.class, "item_id", "102");
        ((RecyclerView) main.findViewById(R.id.good_choice)).getChildAt(1).performClick();
        next(CommodityDetailActivity.class, "item_id", "103");
        ((RecyclerView) main.findViewById(R.id.recommend_list)).getChildAt(0).performClick();
        next(CommodityDetailActivity.class, "item_id", "102");
        click(main, R.id.buy_share);
        Intent i = next(CommodityGridActivity.class);
        // buy_share passes the ten loaded items with position 0.
        assertEquals(10, ((List<?>) i.getSerializableExtra("list")).size());
        assertEquals(0, i.getIntExtra("position", -1));
        click(main, R.id.pinpaijingxuan);
        next(CommodityGridActivity.class, "tag", "brand", "title", "品牌精选");
        click(main, R.id.limit_layout);
        next(LimitSaleActivity.class);
    }

    @Test
    public void signDayShowsServerMessage() {
        home();
        click(main, R.id.signDay);
        // The first sign-in adds 5 gold, for 105 in the store; after confirming, a second tap
        // opens a new dialog with the already-signed message.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("签到成功，获得5金币", ((TextView) d.findViewById(R.id.signMessage)).getText().toString());
        assertEquals("105", record("users", "username", USER).getAsJsonObject("info").get("gold").getAsString());
        d.findViewById(R.id.signConfirm).performClick();
        assertFalse(d.isShowing());
        click(main, R.id.signDay);
        waitFor(() -> ShadowDialog.getLatestDialog() != d);
        assertEquals("今天已经签到过了", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.signMessage)).getText().toString());
    }
}
