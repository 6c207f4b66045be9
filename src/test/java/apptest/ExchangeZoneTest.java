/*
 * Tests the exchange zone flow: the zone page with its banner, class tabs and items, the keyword
 * search, and item details with their price line and stock. It also covers the exchange order that
 * ends on a web payment page. Helpers lay out lists through MerchantTest.layout, open a detail
 * page and wait for its stock text, and click confirm while waiting for a new dialog. Several
 * tests then read the backend store to check the order record and the stock the exchange wrote.
 */
package apptest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jiameng.R;
import com.jiameng.lib.custom.CustomDialog;
import com.jiameng.lib.util.EncryptionUtil;
import com.quaderia.activity.QuadeRiaActivity;
import com.quaderia.activity.VolumeDetailsActivity;
import com.quaderia.activity.VolumeRecordListActivity;
import com.quaderia.activity.VolumeSearchActivity;
import com.webview.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Backend;

import static org.junit.Assert.*;

public class ExchangeZoneTest extends AppTest {

    private static RecyclerView list(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        MerchantTest.layout(rv);
        return rv;
    }

    private static String row(RecyclerView rv, int pos) {
        return ((TextView) rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.title_text)).getText().toString();
    }

    private VolumeDetailsActivity details(String id) {
        VolumeDetailsActivity a = start(VolumeDetailsActivity.class, new Intent().putExtra("item_id", id));
        waitFor(() -> !text(a, R.id.exchange_details_number).isEmpty());
        return a;
    }

    /**
     * Remembers the latest dialog before clicking, so the wait ends only on a newly shown
     * CustomDialog. A dialog that has a progressText view is the loading indicator and is skipped,
     * so the result is the prompt the confirm click opened.
     */
    private static CustomDialog confirm(Activity a) {
        Dialog before = ShadowDialog.getLatestDialog();
        click(a, R.id.confirmBtn);
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof CustomDialog
                && ((CustomDialog) ShadowDialog.getLatestDialog()).getView(R.id.progressText) == null);
        return (CustomDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * A one-element array lets the lambda keep the intent it polled, since a lambda cannot assign
     * a captured local.
     */
    private static Intent startedWait(Activity a) {
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = started(a)) != null);
        return i[0];
    }

    @Test
    public void zoneShowsBannerTabsAndClassItems() {
        QuadeRiaActivity a = start(QuadeRiaActivity.class);
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        // Tabs and the notice text both come from the backend, so the test waits until three tabs
        // exist and the text is filled.
        waitFor(() -> tabs.getTabCount() == 3 && !text(a, R.id.ledText).isEmpty());
        assertEquals("兑换专区每周一补货", text(a, R.id.ledText));
        assertEquals("家居", tabs.getTabAt(1).getText().toString());
        assertEquals("兑换记录", text(a, R.id.rightText));
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // Called only to lay out the list found above; its return value is not needed.
        list(a);
        assertEquals("数据线三合一", row(rv, 1));
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = started(a);
        assertEquals(VolumeDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("item_id"));

        android.view.ViewGroup banner = a.findViewById(R.id.bannerView);
        // The banner is measured and laid out by hand so its first child exists to click; that
        // click opens the web page for the super1 path.
        banner.measure(0, 0);
        banner.layout(0, 0, 1080, 540);
        banner.getChildAt(0).performClick();
        Intent web = started(a);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Backend.HOST + "sm/index/super1", web.getStringExtra("url"));

        // The right header opens the exchange records with mold 1.
        click(a, R.id.rightLayout);
        Intent records = started(a);
        assertEquals(VolumeRecordListActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("1", records.getStringExtra("mold"));
    }

    @Test
    public void zoneWithoutBannerOrClassDataStaysOpen() {
        // With the banner and class data removed from the store there is no load to wait for, so
        // the test waits one second of wall time. It then checks that the page has no tabs and an
        // empty notice.
        backend.store().remove("super");
        backend.store().remove("superclasses");
        QuadeRiaActivity a = start(QuadeRiaActivity.class);
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(0, ((TabLayout) a.findViewById(R.id.tabLayout)).getTabCount());
        assertEquals("", text(a, R.id.ledText));
    }

    @Test
    public void searchToastsHintWhenEmptyElseListsMatches() {
        QuadeRiaActivity a = start(QuadeRiaActivity.class);
        // An empty search input toasts a hint and starts nothing; once text is entered, the
        // keyword travels in the keyWords extra.
        click(a, R.id.searchBtn);
        assertEquals("请输入商品名称", toast());
        assertNull(started(a));
        ((TextView) a.findViewById(R.id.searchInput)).setText("面膜");
        click(a, R.id.searchBtn);
        Intent i = started(a);
        assertEquals("面膜", i.getStringExtra("keyWords"));
        // The search intent is started directly so the result list for the keyword can be checked.
        VolumeSearchActivity s = start(VolumeSearchActivity.class, i);
        RecyclerView rv = s.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        list(s);
        assertEquals("保湿面膜10片", row(rv, 0));
    }

    @Test
    public void detailsExchangeWithRemark() {
        VolumeDetailsActivity a = details("1");
        assertEquals("蓝牙耳机", text(a, R.id.exchange_details_title));
        // Deduction, cash and gold parts are joined with two spaces each.
        assertEquals("可抵扣：5  付现金：19.9  金币：50", text(a, R.id.exchange_details_price));
        assertEquals("剩余数量：20", text(a, R.id.exchange_details_number));
        // Cancel closes the remark dialog. Confirm with an empty remark toasts and keeps the
        // dialog open, and confirm with a remark closes it and submits the order.
        CustomDialog remark = confirm(a);
        remark.getView(R.id.input_cancel).performClick();
        assertFalse(remark.isShowing());
        remark = confirm(a);
        remark.getView(R.id.input_confirm).performClick();
        assertEquals("请输入商品备注", toast());
        assertTrue(remark.isShowing());
        ((TextView) remark.getView(R.id.input_address)).setText("黑色");
        remark.getView(R.id.input_confirm).performClick();
        assertFalse(remark.isShowing());
        // After submission, order SO1001 stores the remark 黑色 and item 1's stock drops from 20 to
        // 19.
        Intent web = startedWait(a);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Backend.HOST + "goldshop/supertlement/order_id/SO1001", web.getStringExtra("url"));
        assertEquals("黑色", record("orders", "orderId", "SO1001").get("remark").getAsString());
        assertEquals("19", record("superitems", "id", "1").get("number").getAsString());
    }

    @Test
    public void priceLineKeepsPositivePartsAndRemarkOneExchangesAtOnce() {
        // Item 2 has no cash part, so only deduction and gold appear. Item 4 has only cash, which
        // keeps the two trailing spaces after that part.
        assertEquals("可抵扣：2  金币：20", text(details("2"), R.id.exchange_details_price));
        VolumeDetailsActivity a = details("4");
        assertEquals("付现金：29.9  ", text(a, R.id.exchange_details_price));
        // For item 4 the confirm click goes straight to the payment page with no prompt, and the
        // order stores an empty remark and address_id 1.
        click(a, R.id.confirmBtn);
        Intent web = startedWait(a);
        assertEquals(Backend.HOST + "goldshop/supertlement/order_id/SO1001", web.getStringExtra("url"));
        assertEquals("", record("orders", "orderId", "SO1001").get("remark").getAsString());
        assertEquals("1", record("orders", "orderId", "SO1001").get("address_id").getAsString());
    }

    @Test
    public void noAddressOpensSignedAddressPage() {
        // This account has no address, so confirm shows a prompt; cancel only closes it, while add
        // closes it and opens the address web page.
        login("13900000000", "654321");
        VolumeDetailsActivity a = details("2");
        CustomDialog prompt = confirm(a);
        prompt.getView(R.id.cancelBtn).performClick();
        assertFalse(prompt.isShowing());
        prompt = confirm(a);
        prompt.getView(R.id.addBtn).performClick();
        assertFalse(prompt.isShowing());
        Intent web = started(a);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The sign is the MD5 of the package id, username and manager key joined by commas, and it
        // ends the address URL; no order is written.
        String sign = EncryptionUtil.md5Encode(a.getString(R.string.package_id) + ",13900000000," + a.getString(R.string.main_manager_key));
        assertEquals(Backend.HOST + "sync/address/aid/1/username/13900000000/sign/" + sign, web.getStringExtra("url"));
        assertEquals(0, backend.store().getAsJsonArray("orders").size());
    }

    @Test
    public void serverRefusalsAreToasted() {
        // Item 6 is refused by the server for stock and id 99 does not exist; both refusals arrive
        // as toasts, and the first starts no page.
        VolumeDetailsActivity a = details("6");
        CustomDialog remark = confirm(a);
        ((TextView) remark.getView(R.id.input_address)).setText("x");
        remark.getView(R.id.input_confirm).performClick();
        waitFor(() -> "库存不足".equals(toast()));
        assertNull(started(a));
        start(VolumeDetailsActivity.class, new Intent().putExtra("item_id", "99"));
        waitFor(() -> "商品不存在".equals(toast()));
    }

    @Test
    public void hotlineOffersFirstNumber() {
        VolumeDetailsActivity a = details("1");
        click(a, R.id.customerHotLayout);
        CustomDialog call = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否呼叫号码：4008001234", call.getText(R.id.contentText));
        call.getView(R.id.confirmBtn).performClick();
        assertFalse(call.isShowing());
        Intent dial = started(a);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
        login("13900000000", "654321");
        click(a, R.id.customerHotLayout);
        call = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否呼叫号码：4008005678", call.getText(R.id.contentText));
        call.getView(R.id.cancelBtn).performClick();
        assertFalse(call.isShowing());
        assertNull(started(a));
    }
}
