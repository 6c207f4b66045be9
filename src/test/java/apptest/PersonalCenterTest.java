/*
 * Tests of the personal center: refreshed user info, entry rows that open screens or web pages,
 * and the update check. open sets the first user's gold to "250" in the store, starts the screen
 * and waits until the cached user info shows that value; LaunchTest reuses it. Tests then edit the
 * backend store and trigger actions, asserting on started intents, dialogs and toasts.
 */
package apptest;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.beltara.activity.CustomerHotActivity;
import com.beltara.activity.PersonalCenterActivity;
import com.bralavik.activity.BrowseRecordActivity;
import com.bralavik.activity.CollectionActivity;
import com.bralavik.activity.OrderActivity;
import com.exchangezone.activity.ExchangeRecordListActivity;
import com.google.gson.JsonObject;
import com.jiameng.R;
import com.jiameng.activity.DialActivity;
import com.jiameng.activity.MyCouponActivity;
import com.jiameng.activity.manager.FeedBackActivity;
import com.jiameng.activity.share.ShareFriendsActivity;
import com.jiameng.data.cache.UserDataCache;
import com.landalix.FgtAddOilOrder;
import com.quaderia.activity.VolumeRecordListActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.webview.activity.WebViewActivity;
import com.wongxd.AtyContainer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PersonalCenterTest extends AppTest {
    /**
     * The storage permissions the update path needs, used both to grant them and to answer the
     * permission fragment.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Waits until the cached gold equals the expected value, then advances the main looper two
     * seconds so posted UI updates and the refresh animation finish before assertions.
     */
    static void awaitRefresh(String gold) {
        waitFor(() -> gold.equals(UserDataCache.getSingle().getUserInfo().gold));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static PersonalCenterActivity open(JsonObject store) {
        // A gold value set only in the store proves the screen loaded from the backend and not
        // from an older cache.
        store.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("info").addProperty("gold", "250");
        PersonalCenterActivity a = start(PersonalCenterActivity.class);
        awaitRefresh("250");
        return a;
    }

    @Test
    public void refreshShowsUserInfoAndDialEntry() {
        PersonalCenterActivity a = open(backend.store());
        assertEquals("账号：13800000000", text(a, R.id.userName));
        assertEquals("抵扣券：12.50", text(a, R.id.balanceText));
        assertEquals("金币：250", text(a, R.id.goldText));
        // The dial entry is visible and opens the dial screen. After dial_open "0" and gold 260
        // are stored and a refresh is pulled, gold updates and the entry hides.
        assertEquals(View.VISIBLE, a.findViewById(R.id.telephoneRootLayout).getVisibility());
        click(a, R.id.telephoneLayout);
        assertEquals(DialActivity.class.getName(), started(a).getComponent().getClassName());
        JsonObject info = record("users", "username", USER).getAsJsonObject("info");
        info.addProperty("dial_open", "0");
        info.addProperty("gold", "260");
        ((SmartRefreshLayout) a.findViewById(R.id.refreshLayout)).autoRefresh();
        awaitRefresh("260");
        assertEquals("金币：260", text(a, R.id.goldText));
        assertEquals(View.GONE, a.findViewById(R.id.telephoneRootLayout).getVisibility());
    }

    @Test
    public void entriesOpenTheirScreens() {
        PersonalCenterActivity a = open(backend.store());
        // Each pair maps a row id to the activity that row must start, clicked in array order.
        Object[][] entries = {{R.id.commodityCollectionLayout, CollectionActivity.class},
                {R.id.wrowseRecordsLayout, BrowseRecordActivity.class}, {R.id.orderLayoutOne, OrderActivity.class},
                {R.id.orderLayoutFour, ExchangeRecordListActivity.class}, {R.id.cardBagLayout, MyCouponActivity.class},
                {R.id.recommendFriendsLayout, ShareFriendsActivity.class}, {R.id.feedBackLayout, FeedBackActivity.class},
                {R.id.customerHotLayout, CustomerHotActivity.class}};
        for (Object[] e : entries) {
            click(a, (Integer) e[0]);
            assertEquals(((Class<?>) e[1]).getName(), started(a).getComponent().getClassName());
        }
        // The merchant login row toggles the order list open, then closed.
        click(a, R.id.businessmenLoginLayout);
        assertEquals(View.VISIBLE, a.findViewById(R.id.orderListLayout).getVisibility());
        click(a, R.id.businessmenLoginLayout);
        assertEquals(View.GONE, a.findViewById(R.id.orderListLayout).getVisibility());
        click(a, R.id.orderLayoutThree);
        Intent i = started(a);
        assertEquals(VolumeRecordListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("mold"));
        // The second order row opens a container activity; starting it with that intent must host
        // the oil-order fragment as its content.
        click(a, R.id.orderLayoutTwo);
        i = started(a);
        assertEquals(AtyContainer.class.getName(), i.getComponent().getClassName());
        AtyContainer c = start(AtyContainer.class, i);
        assertTrue(c.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof FgtAddOilOrder);
    }

    @Test
    public void entriesOpenTheirWebPages() {
        PersonalCenterActivity a = open(backend.store());
        // Setting ANDROID_ID to "dev1" makes the payment address predictable. Sign-in and balance
        // rows open the same payment page under different titles, and the address row has an empty
        // title and a signed link.
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        String pay = "http://127.0.0.1:8089/share/payment?username=13800000000&imei=dev1&appid=1";
        Object[][] pages = {{R.id.signDayLayout, "充值中心", pay}, {R.id.balanceRechargeLayout, "余额充值", pay},
                {R.id.receivingAddressLayout, "", "http://127.0.0.1:8089/sync/address/aid/1/username/13800000000/sign/5cfd37f8c0ead6a01340c42bb820f3aa"},
                {R.id.instructionsLayout, "使用说明", "http://127.0.0.1:8089/sm/index/u/13800000000/aid/1"}};
        for (Object[] p : pages) {
            click(a, (Integer) p[0]);
            Intent i = started(a);
            assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(p[1], i.getStringExtra("title"));
            assertEquals(p[2], i.getStringExtra("url"));
        }
    }

    @Test
    public void updateOffersNewerVersion() {
        PersonalCenterActivity a = open(backend.store());
        click(a, R.id.softUpdateLayout);
        // The update click first adds the permission library's fragment. The test grants the
        // permissions and delivers the result to it directly with request code 1024.
        waitFor(() -> a.getFragmentManager().findFragmentByTag("XXPermissions") != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        a.getFragmentManager().findFragmentByTag("XXPermissions").onRequestPermissionsResult(1024, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // A non-forced update gives a cancellable dialog with a "later" button. Confirm opens the
        // apk link via ACTION_VIEW once the looper is idled.
        assertTrue(shadowOf(d).isCancelable());
        assertEquals("以后再说", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = started(a);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://127.0.0.1:8089/uploads/app.apk", i.getDataString());
    }

    @Test
    public void updateRule() {
        // Permissions granted in advance let the dialog appear without the fragment step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        PersonalCenterActivity a = open(backend.store());
        JsonObject v = backend.store().getAsJsonObject("version");
        // forced "1" makes the dialog non-cancellable and hides its negative button.
        v.addProperty("forced", "1");
        click(a, R.id.softUpdateLayout);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(d).isCancelable());
        assertEquals(View.GONE, d.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        d.dismiss();
        // A stored version of "1" counts as not newer: a toast appears and no new dialog is made,
        // so the latest dialog is still the dismissed one. Removing the version object gives the
        // same toast.
        v.addProperty("version", "1");
        click(a, R.id.softUpdateLayout);
        waitFor(() -> toast() != null);
        assertEquals("已经是最新版本", toast());
        assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
        backend.store().remove("version");
        // Reset so the wait sees a new toast rather than the previous one.
        ShadowToast.reset();
        click(a, R.id.softUpdateLayout);
        waitFor(() -> toast() != null);
        assertEquals("已经是最新版本", toast());
    }
}
