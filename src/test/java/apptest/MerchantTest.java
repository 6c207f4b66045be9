/*
 * Tests of the merchant browsing screens: category tabs on the list screen, and the header,
 * coupon, tab pages and actions of the details screen. Helpers force a fixed 1080×1920 layout so
 * ViewPager pages and RecyclerView rows exist. They also fetch the RecyclerView of a pager page's
 * fragment after selecting that page. Assertions compare text and started intents with the
 * merchants seeded in the backend store.
 */
package apptest;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jiameng.R;
import com.jiameng.activity.ReceiveCouponActivity;
import com.renbeno.activity.MerchantDetailsActivity;
import com.renbeno.activity.RenbeNoListActivity;
import com.webview.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MerchantTest extends AppTest {
    /**
     * Exact measure specs give a full-screen size without an attached window; other test classes
     * reuse this to bind rows before clicking them.
     */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /**
     * Selects the page without animation and lays out the pager. It then reads the RecyclerView
     * from the fragment that getItem returns for that page, which must already have a view or
     * getView() is null.
     */
    static RecyclerView list(ViewPager vp, int page) {
        vp.setCurrentItem(page, false);
        layout(vp);
        Fragment f = ((FragmentStatePagerAdapter) vp.getAdapter()).getItem(page);
        return f.getView().findViewById(R.id.recyclerView);
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    @Test
    public void classTabsListMerchantsThatOpenDetails() {
        RenbeNoListActivity a = start(RenbeNoListActivity.class);
        ViewPager vp = a.findViewById(R.id.nearby_businesses_list_view_pager);
        waitFor(() -> vp.getAdapter() != null);
        TabLayout tabs = a.findViewById(R.id.nearby_businesses_list_tab_layout);
        // Three tabs; page 0 lists two merchants and page 1 lists one, whose click passes id "3"
        // to the details screen.
        assertEquals(3, tabs.getTabCount());
        assertEquals("丽人", tabs.getTabAt(1).getText().toString());
        RecyclerView food = list(vp, 0);
        waitFor(() -> count(food) == 2);
        RecyclerView beauty = list(vp, 1);
        waitFor(() -> count(beauty) == 1);
        // Laid out again after the count arrives, so row 0 has a view holder to click.
        layout(beauty);
        beauty.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent i = started(a);
        assertEquals(MerchantDetailsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("3", i.getStringExtra("id"));
    }

    /**
     * Waiting for the pager's adapter marks the details load as done; tests then read the header
     * text directly.
     */
    private MerchantDetailsActivity details(String id) {
        MerchantDetailsActivity a = start(MerchantDetailsActivity.class, new Intent().putExtra("id", id));
        ViewPager vp = a.findViewById(R.id.merchant_details_view_pager);
        waitFor(() -> vp.getAdapter() != null);
        return a;
    }

    @Test
    public void detailsShowMerchantFirstCouponAndTabs() {
        MerchantDetailsActivity a = details("1");
        assertEquals("老街面馆", text(a, R.id.merchant_details_merchant_name));
        assertEquals("07715550101", text(a, R.id.merchant_details_call_number));
        assertEquals("1024", text(a, R.id.merchant_details_hot_number));
        assertEquals("民族大道88号", text(a, R.id.merchant_details_address_text));
        assertEquals("本周新品八折，堂食送饮料", text(a, R.id.ad_text));
        // Merchant 1 has coupons, so the coupon block is visible and shows the first coupon's
        // title and content.
        assertEquals(View.VISIBLE, a.findViewById(R.id.coupon_layout).getVisibility());
        assertEquals("满50减10", text(a, R.id.merchant_coupon_title));
        assertEquals("堂食外卖通用", text(a, R.id.merchant_coupon_content));
        ViewPager vp = a.findViewById(R.id.merchant_details_view_pager);
        assertEquals("商家信息", ((TabLayout) a.findViewById(R.id.merchant_details_tab_layout)).getTabAt(3).getText().toString());
        // Page 1 holds two rows for merchant 1; page 2 fills four rows asynchronously; page 3 is
        // only selected so its view shows the opening hours.
        assertEquals(2, count(list(vp, 1)));
        RecyclerView acts = list(vp, 2);
        waitFor(() -> count(acts) == 4);
        list(vp, 3);
        assertEquals("营业时间  09:00-21:00", text(a, R.id.store_time));
    }

    @Test
    public void merchantWithoutCouponsHidesCoupon() {
        MerchantDetailsActivity a = details("3");
        assertEquals("悦颜美容", text(a, R.id.merchant_details_merchant_name));
        assertEquals(View.GONE, a.findViewById(R.id.coupon_layout).getVisibility());
        // Merchant 3 has no coupons: the block is hidden and page 1's list is empty.
        assertEquals(0, count(list(a.findViewById(R.id.merchant_details_view_pager), 1)));
    }

    @Test
    public void detailsActionsDialNavigateCouponAndBanner() {
        // Grants fine location and feeds a GPS fix at longitude 108.3, latitude 22.8, which
        // becomes the "from" part of the navigation link; the "to" coordinates come from merchant
        // 1's record.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(108.3);
        here.setLatitude(22.8);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);
        MerchantDetailsActivity a = details("1");
        click(a, R.id.merchant_details_call_number);
        Intent dial = started(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL opens the dialer with the shown number after a tel: prefix.
        assertEquals("tel:07715550101", dial.getDataString());
        click(a, R.id.merchant_details_goto_layout);
        assertEquals("http://uri.amap.com/navigation?from=108.3,22.8&to=108.366,22.817", started(a).getDataString());
        click(a, R.id.coupon_layout);
        assertEquals(ReceiveCouponActivity.class.getName(), started(a).getComponent().getClassName());
        ViewGroup banner = a.findViewById(R.id.merchant_details_banner);
        layout(banner);
        // Banner 0 has a link and opens a web view with it; banner 1 starts nothing, so started
        // returns null.
        banner.getChildAt(0).performClick();
        Intent web = started(a);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/sm/index/mz1", web.getStringExtra("url"));
        banner.getChildAt(1).performClick();
        assertNull(started(a));
    }
}
