/*
 * Tests the shared dialog and permission helpers on a started VolumeRecordListActivity: the tips,
 * balance and progress dialogs, the location service check and the phone permission prompt.
 * latest() casts the most recent dialog to CustomDialog, and later() moves the simulated clock on
 * so a helper call is not taken as a fast repeat.
 */
package apptest;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.beltara.utils.TipsDialogHelper;
import com.beltara.utils.UserBalanceHelper;
import com.elvevo.utils.PermissionsHelper;
import com.jiameng.R;
import com.jiameng.lib.custom.CustomDialog;
import com.quaderia.activity.VolumeRecordListActivity;
import com.utils.ProgressDialogHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HelpersTest extends AppTest {
    private static CustomDialog latest() {
        return (CustomDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * One second is enough for the next tips dialog to open, as the checks below show; a repeat
     * 100 ms later is ignored.
     */
    private static void later() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    @Test
    public void tipsDialogShowsTextIgnoresFastRepeatAndButtonsDismiss() {
        Activity a = start(VolumeRecordListActivity.class);
        later();
        TipsDialogHelper.INSTANCE.tipsDialog(a, "标题", "内容");
        CustomDialog d = latest();
        assertEquals("标题", d.getText(R.id.tipsTitle));
        assertEquals("内容", d.getText(R.id.tipsContent));
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the main looper lets the dialog window lay out, so its decor width can be read.
        assertEquals("keeps the layout's 280dp", 280, d.getWindow().getDecorView().getWidth());
        assertTrue("dark text on the white box", Color.red(((TextView) d.getView(R.id.tipsContent)).getCurrentTextColor()) < 0x60);
        // A call only 100 ms after the first is ignored, so the same dialog stays latest; after a
        // one-second advance a new dialog is created.
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        TipsDialogHelper.INSTANCE.tipsDialog(a, "again", "again");
        assertSame(d, latest());
        d.getView(R.id.tipsLeftBtn).performClick();
        assertFalse(d.isShowing());
        later();
        TipsDialogHelper.INSTANCE.tipsDialog(a, "t", "c");
        assertNotSame(d, latest());
        latest().getView(R.id.tipsRightBtn).performClick();
        assertFalse(latest().isShowing());
    }

    @Test
    public void balanceDialogShowsAccountFiguresAndButtonsDismiss() {
        Activity a = start(VolumeRecordListActivity.class);
        // Each pass opens a fresh balance dialog showing the test user's account figures and
        // checks that the given button dismisses it.
        for (int btn : new int[]{R.id.balance_recharge, R.id.balance_cancler}) {
            later();
            UserBalanceHelper.Companion.balanceDialog(a);
            CustomDialog d = latest();
            assertEquals(USER, d.getText(R.id.balance_account));
            assertEquals("12.50", d.getText(R.id.balance_balance));
            assertEquals("3.00", d.getText(R.id.exchange_balance));
            assertEquals("2027-12-31", d.getText(R.id.balance_time));
            d.getView(btn).performClick();
            assertFalse(d.isShowing());
        }
    }

    @Test
    public void progressDialogDefaultsTextAndKeepsShownOne() {
        Activity a = start(VolumeRecordListActivity.class);
        // Cancels first so no earlier progress dialog is still showing. An empty message falls
        // back to the default loading text, and a second show while one is visible keeps the first
        // dialog.
        ProgressDialogHelper.INSTANCE.cancelProgressDialog();
        ProgressDialogHelper.INSTANCE.showProgressDialog(a, "");
        CustomDialog d = latest();
        assertEquals("正在加载中……", d.getText(R.id.progressText));
        ProgressDialogHelper.INSTANCE.showProgressDialog(a, "其他");
        assertSame(d, latest());
        ProgressDialogHelper.INSTANCE.cancelProgressDialog();
        assertFalse(d.isShowing());
        ProgressDialogHelper.INSTANCE.showProgressDialog(a, "提交中");
        assertEquals("提交中", latest().getText(R.id.progressText));
        assertTrue(latest().isShowing());
    }

    @Test
    public void locationServiceNeedsEitherProvider() {
        Application app = app();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Location service counts as enabled when either the GPS or the network provider is on;
        // only both off gives false.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertFalse(PermissionsHelper.INSTANCE.isLocServiceEnable(app));
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertTrue(PermissionsHelper.INSTANCE.isLocServiceEnable(app));
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(PermissionsHelper.INSTANCE.isLocServiceEnable(app));
    }

    @Test
    public void phonePromptTextFollowsFirstMissingGroup() {
        Activity a = start(VolumeRecordListActivity.class);
        // Groups are granted one by one, and before each grant the prompt names the first group
        // still missing. isHasPermission is true only once the first three groups are granted (i
        // == 3) and isHasLocatinPermissions once the first two are (i >= 2). The last two groups
        // share one prompt text.
        String[][] groups = {
                {Manifest.permission.READ_PHONE_STATE},
                {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                {Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG},
                {Manifest.permission.WRITE_CONTACTS, Manifest.permission.WRITE_CALL_LOG}};
        String[] texts = {"读取设备信息权限", "开启手机定位功能", "电话、通讯录等权限", "电话、通讯录等权限"};
        for (int i = 0; i < groups.length; i++) {
            assertEquals(i == 3, PermissionsHelper.INSTANCE.isHasPermission(a));
            assertEquals(i >= 2, PermissionsHelper.INSTANCE.isHasLocatinPermissions(a));
            PermissionsHelper.INSTANCE.phonePromptDialog(a);
            assertTrue(latest().getText(R.id.phonePromptContent).contains(texts[i]));
            shadowOf(app()).grantPermissions(groups[i]);
        }
        // With every group granted the content is empty. The dialog cannot be cancelled, and
        // confirm dismisses it and requests permissions with request code 1.
        PermissionsHelper.INSTANCE.phonePromptDialog(a);
        assertEquals("", latest().getText(R.id.phonePromptContent));
        assertFalse(shadowOf(latest()).isCancelable());
        latest().getView(R.id.phonePromptConfirm).performClick();
        assertFalse(latest().isShowing());
        assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
    }

    private static Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
