/*
 * Tests the customer hotline screen, which shows the hotline and WeChat id for the current user.
 * Its call button starts ACTION_CALL once CALL_PHONE is granted, and its copy button puts the
 * WeChat id on the clipboard. An account with only a phone number gets a toast instead of a copy,
 * and a denied call permission leads to the app details settings page.
 */
package apptest;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.beltara.activity.CustomerHotActivity;
import com.jiameng.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CustomerHotTest extends AppTest {
    private static ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Test
    public void showsHotlineCallsAndCopiesWeChat() {
        // Granting CALL_PHONE up front lets the call button start ACTION_CALL directly, with no
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        CustomerHotActivity a = start(CustomerHotActivity.class);
        assertEquals("客服热线", text(a, R.id.centerText));
        assertEquals("客服热线：4008001234", text(a, R.id.customerHotText));
        assertEquals("微信号：kefu_wx", text(a, R.id.weChatText));
        click(a, R.id.callCustomerHot);
        Intent i = started(a);
        assertEquals(Intent.ACTION_CALL, i.getAction());
        assertEquals("tel:4008001234", i.getDataString());
        click(a, R.id.copyWeChat);
        assertEquals("复制成功", toast());
        assertEquals("kefu_wx", clipboard().getText().toString());
    }

    @Test
    public void phoneOnlyHotcallHasNoWeChat() {
        // The second account has a different hotline and no WeChat id; a title extra replaces the
        // default header text.
        login("13900000000", "654321");
        CustomerHotActivity a = start(CustomerHotActivity.class, new Intent().putExtra("title", "联系我们"));
        assertEquals("联系我们", text(a, R.id.centerText));
        assertEquals("客服热线：4008005678", text(a, R.id.customerHotText));
        click(a, R.id.copyWeChat);
        assertEquals("未能获取到微信号", toast());
        assertFalse(clipboard().hasPrimaryClip());
    }

    @Test
    public void deniedCallOpensSettings() {
        CustomerHotActivity a = start(CustomerHotActivity.class);
        click(a, R.id.callCustomerHot);
        // Feeds a denial for request code 1024 into the fragment registered under the
        // XXPermissions tag; the activity then toasts and starts the app details settings intent.
        a.getFragmentManager().findFragmentByTag("XXPermissions").onRequestPermissionsResult(1024,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请打开权限后再使用", toast());
        Intent i = started(a);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
    }
}
