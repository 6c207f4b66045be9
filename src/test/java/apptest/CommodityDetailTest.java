/*
 * Exercises CommodityDetailActivity against seeded items: the detail and pop ad rendering, the
 * shop icon and opener for each item type, favourite toggling, exchange with and without a confirm
 * dialog, and links to other screens. It also tests JingDongHelper's scheme rewriting,
 * WebViewActivity and ProcessingDataHelper. Helpers register app handlers for link schemes and
 * read icons, the clipboard and dialog views.
 */
package apptest;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bralavik.activity.CommodityDetailActivity;
import com.bralavik.activity.FeedBackActivity;
import com.bralavik.utils.ProcessingDataHelper;
import com.google.gson.JsonPrimitive;
import com.jiameng.R;
import com.jiameng.lib.custom.CustomDialog;
import com.utils.JingDongHelper;
import com.webview.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import standin.server.Backend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CommodityDetailTest extends AppTest {
    private CommodityDetailActivity open(String id) {
        CommodityDetailActivity a = start(CommodityDetailActivity.class, new Intent().putExtra("item_id", id));
        // Both conditions must hold, the detail having filled its title and the pop ad dialog
        // being up, so each test begins with both loads done.
        waitFor(() -> !text(a, R.id.commodity_detail_title).isEmpty() && ShadowDialog.getLatestDialog() != null);
        return a;
    }

    private static void handles(String scheme) throws Exception {
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        // resolveActivity on an implicit intent only matches activities that declare
        // CATEGORY_DEFAULT, so the filter needs that category.
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme(scheme);
        // Registers a component named after the scheme with a VIEW filter for it, so the package
        // manager resolves such links and openApp takes its app branch instead of the web view.
        ComponentName c = new ComponentName("app." + scheme, "app.Main");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(c);
        pm.addIntentFilterForActivity(c, f);
    }

    private static int icon(Activity a, int id) {
        // Compares icons by the resource id the drawable was created from, not by pixels.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String clip(Activity a) {
        // Throws if the clipboard holds nothing.
        return a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static void clickIn(Dialog d, int id) {
        ((CustomDialog) d).getView(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertWeb(Intent i, String title, String url) {
        // Checks that the intent targets WebViewActivity and carries the title and url extras that
        // TaoShopHelper.openWebView sets.
        assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(title, i.getStringExtra("title"));
        assertEquals(url, i.getStringExtra("url"));
    }

    @Test
    public void detailFlipperAndPopLoad() {
        CommodityDetailActivity a = open("101");
        ViewFlipper flipper = a.findViewById(R.id.flipper);
        // The flipper is awaited on its own, because a filled title does not mean all three
        // entries are in.
        waitFor(() -> flipper.getChildCount() == 3);
        assertEquals("透气纯棉，百搭宽松版型", text(a, R.id.commodity_detail_sub_title));
        assertEquals("￥39.90", text(a, R.id.commodity_detail_price));
        assertEquals("￥59.90", text(a, R.id.commodity_detail_old_price));
        assertEquals("销量：1280", text(a, R.id.commodity_detail_number));
        assertEquals("20元优惠券", text(a, R.id.commodity_detail_coupon));
        assertEquals("有效期：2025.06.01-2026.12.31", text(a, R.id.commodity_detail_coupon_time));
        assertEquals("返￥2.39", text(a, R.id.commodity_detail_fan_price));
        assertEquals(3, ((ViewPager) a.findViewById(R.id.commodity_detail_banner)).getAdapter().getCount());
        assertEquals(3, ((GridView) a.findViewById(R.id.commodity_detail_like)).getAdapter().getCount());
        assertEquals(R.drawable.w_favorite, icon(a, R.id.iv_favorite));
        // The expected time is formatted from the same instant in the default zone, so the check
        // holds whatever zone the test runs in.
        String time = new SimpleDateFormat("HH:mm:ss").format(new Date(1718000000000L));
        assertEquals("用户：李**  " + time + "购买了此商品", ((TextView) flipper.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        Dialog pop = ShadowDialog.getLatestDialog();
        // Opening the detail shows the pop ad and puts its code on the clipboard without any tap.
        assertEquals("今日领券满99减20", ((CustomDialog) pop).getText(R.id.ad_content));
        assertEquals("领券口令：SUMMER20", clip(a));
        // Confirm closes the pop and opens a page on the backend host.
        clickIn(pop, R.id.ad_confirm);
        assertFalse(pop.isShowing());
        assertEquals(Backend.HOST + "sm/index/coupon", started(a).getStringExtra("url"));
    }

    @Test
    public void unknownItemToastsServerMessage() {
        start(CommodityDetailActivity.class, new Intent().putExtra("item_id", "999"));
        // Of the two toasts, the latest must carry the server's message for a missing item.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("商品不存在", toast());
    }

    @Test
    public void itemTypePicksShopIconAndOpener() throws Exception {
        // Without these handlers the app links would not resolve, and every case would fall back
        // to the web view.
        handles("taobao");
        handles("pinduoduo");
        // Each case gives an item id, the expected shop icon, and the app link the open button
        // should start; null means the web view with the item page is expected instead.
        Object[][] cases = {{"101", R.drawable.shop_tao, "taobao://item.taobao.com/item.htm?id=101"},
                {"103", R.drawable.shop_cat, "taobao://detail.tmall.com/item.htm?id=103"},
                {"108", R.drawable.shop_jd, null},
                {"111", R.drawable.shop_pdd, "pinduoduo://mobile.yangkeduo.com/goods.html?goods_id=111"}};
        for (Object[] c : cases) {
            CommodityDetailActivity a = open((String) c[0]);
            assertEquals(c[1], icon(a, R.id.commodity_detail_shop_icon));
            click(a, R.id.commodity_detail_look_layout);
            Intent i = started(a);
            if (c[2] == null) assertWeb(i, "商品详情", "https://item.jd.com/108");
            else assertEquals(c[2], i.getDataString());
        }
    }

    @Test
    public void favouriteToggles() {
        CommodityDetailActivity a = open("102");
        TextView label = a.findViewById(R.id.tv_favorite);
        // In the seed, item 102 starts as a favourite.
        assertEquals(R.drawable.w_favorite_checked, icon(a, R.id.iv_favorite));
        click(a, R.id.commodity_detail_collection_layout);
        // The change is awaited rather than asserted at once; the store must then drop 102 and the
        // label must turn grey.
        waitFor(() -> icon(a, R.id.iv_favorite) == R.drawable.w_favorite);
        assertEquals(Color.parseColor("#808080"), label.getCurrentTextColor());
        assertFalse(backend.store().getAsJsonArray("favourites").contains(new JsonPrimitive("102")));
        // A second tap restores the checked icon, the red label and the stored entry.
        click(a, R.id.commodity_detail_collection_layout);
        waitFor(() -> icon(a, R.id.iv_favorite) == R.drawable.w_favorite_checked);
        assertEquals(Color.parseColor("#FF0002"), label.getCurrentTextColor());
        assertTrue(backend.store().getAsJsonArray("favourites").contains(new JsonPrimitive("102")));
    }

    @Test
    public void exchangeAsksFirstWhenIsBuyZero() {
        CommodityDetailActivity a = open("101");
        Dialog pop = ShadowDialog.getLatestDialog();
        // Item 101 asks first: exchange opens a new confirm dialog, distinct from the pop ad.
        click(a, R.id.commodity_detail_goods_exchange);
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotSame(pop, d);
        assertEquals("确定使用20元优惠券兑换该商品吗？", ((CustomDialog) d).getText(R.id.exchange_content));
        // Cancelling closes the dialog and creates no order.
        clickIn(d, R.id.exchange_cancel);
        assertFalse(d.isShowing());
        assertEquals(0, backend.store().getAsJsonArray("tk_orders").size());
        // The coupon button also opens a confirm dialog, and accepting it runs the exchange.
        click(a, R.id.commodity_detail_exchange_coupon);
        clickIn(ShadowDialog.getLatestDialog(), R.id.exchange_confirm);
        waitFor(() -> "兑换成功".equals(toast()));
        // On success the clipboard gets the item title and coupon link, the web view opens that
        // link, and an order for 101 is stored.
        assertEquals("纯棉宽松T恤女夏季 领券：https://uland.taobao.com/coupon/edetail?itemId=101", clip(a));
        assertWeb(started(a), "兑换商品", "https://uland.taobao.com/coupon/edetail?itemId=101");
        assertNotNull(record("tk_orders", "item_id", "101"));
    }

    @Test
    public void exchangeAtOnceWhenIsBuyOneThroughKeplerFallback() {
        // Item 109 skips the confirm, so the latest dialog stays the pop ad.
        CommodityDetailActivity a = open("109");
        Dialog pop = ShadowDialog.getLatestDialog();
        click(a, R.id.commodity_detail_exchange_coupon);
        waitFor(() -> "兑换成功".equals(toast()));
        assertSame(pop, ShadowDialog.getLatestDialog());
        // Idles again so that work posted after the toast has started its activity before the
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertWeb(started(a), "兑换商品", "https://union-click.jd.com/jdc?sku=109");
        assertNotNull(record("tk_orders", "item_id", "109"));
    }

    @Test
    public void feedbackShareAndRecommendationOpenScreens() {
        CommodityDetailActivity a = open("101");
        // Feedback and share both open FeedBackActivity, carrying the item id.
        for (int id : new int[]{R.id.commodity_detail_feed_back, R.id.commodity_detail_goods_share}) {
            click(a, id);
            Intent i = started(a);
            assertEquals(FeedBackActivity.class.getName(), i.getComponent().getClassName());
            assertEquals("101", i.getStringExtra("item_id"));
        }
        GridView like = a.findViewById(R.id.commodity_detail_like);
        // Position 1 of the recommendation grid holds item 103 and opens its detail.
        like.performItemClick(null, 1, 1);
        Intent i = started(a);
        assertEquals(CommodityDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("103", i.getStringExtra("item_id"));
    }

    @Test
    public void jingDongRewritesSchemesAndFallsBackToWebView() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        JingDongHelper jd = JingDongHelper.getInstance();
        // With no https handler registered, each listed scheme is rewritten to https and opened in
        // the web view under the given title.
        for (String s : new String[]{"taobao", "tbopen", "tmall", "yangkeduo", "pinduoduo"}) {
            jd.openJingDongApp(a, "t", s + "://x.com/p");
            shadowOf(Looper.getMainLooper()).idle();
            assertWeb(started(a), "t", "https://x.com/p");
        }
        // Once https resolves, the rewritten link goes out as a plain ACTION_VIEW intent and
        // nothing else is started.
        handles("https");
        jd.openJingDongApp(a, "t", "tmall://x.com/q");
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = started(a);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://x.com/q", i.getDataString());
        // started consumes entries, so null here shows the web view was not opened as well.
        assertNull(started(a));
    }

    @Test
    public void webViewShowsTitleAndUrlAndCacheClears() throws Exception {
        WebViewActivity w = start(WebViewActivity.class, new Intent().putExtra("title", "T").putExtra("url", Backend.HOST + "p"));
        assertEquals("T", text(w, R.id.centerText));
        assertEquals(Backend.HOST + "p", shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
        // A missing title extra shows as empty text.
        assertEquals("", text(start(WebViewActivity.class, new Intent().putExtra("url", Backend.HOST)), R.id.centerText));
        File dir = new File(w.getCacheDir(), "org.chromium.android_webview");
        // A nested file makes the recursive delete deal with a non-empty subfolder.
        new File(dir, "a").mkdirs();
        assertTrue(new File(dir, "a/b").createNewFile());
        CookieManager.getInstance().setCookie(Backend.HOST, "k=v");
        WebViewActivity.clearWebViewCache();
        assertFalse(dir.exists());
        assertNull(CookieManager.getInstance().getCookie(Backend.HOST));
    }

    @Test
    public void processingDataHelperRules() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Empty input comes back empty, and other text comes back unchanged.
        assertEquals("", ProcessingDataHelper.INSTANCE.processingEmptyData(""));
        assertEquals("x", ProcessingDataHelper.INSTANCE.processingEmptyData("x"));
        // dataIsEmpty returns false and stays silent for text, and returns true with the given
        // toast for null.
        assertFalse(ProcessingDataHelper.INSTANCE.dataIsEmpty("x", a, "empty"));
        assertNull(toast());
        assertTrue(ProcessingDataHelper.INSTANCE.dataIsEmpty(null, a, "empty"));
        assertEquals("empty", toast());
    }
}
