/*
 * Robolectric tests for the commodity screens. Each test starts an activity through the shared
 * AppTest helpers and waits until its RecyclerView adapter reports the item count the backend data
 * yields. It then lays out rows, checks their text, visibility or image, and clicks a row to check
 * the detail intent it starts. The private helpers force a measure and layout pass so that view
 * holders exist before lookup, and detailId checks the target activity before reading the id. The
 * last test follows the detail page into the share page by handing the intent it started straight
 * to CreateShareActivity.
 */
package apptest;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralavik.activity.BrowseRecordActivity;
import com.bralavik.activity.CollectionActivity;
import com.bralavik.activity.CommodityDetailActivity;
import com.bralavik.activity.CommodityGridActivity;
import com.bralavik.activity.CommodityListActivity;
import com.bralavik.activity.CreateShareActivity;
import com.bralavik.activity.LimitSaleActivity;
import com.bralavik.bean.CreateShareBean;
import com.bralavik.bean.GetShareBean;
import com.jiameng.R;
import com.jiameng.data.bean.TopBtnBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CommodityScreensTest extends AppTest {
    /**
     * Measures and lays out the list at a fixed 1080 by 4000 pixel size so the adapter binds
     * holders for its visible positions. Without this pass findViewHolderForAdapterPosition finds
     * no holder and reading itemView throws. The tall height leaves room for later rows such as
     * position 3.
     */
    private static View row(RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Returns -1 while no adapter is attached, so a waitFor condition comparing against a positive
     * count stays false instead of throwing before the activity sets its adapter.
     */
    private static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /**
     * Fails the test if the intent targets any activity other than CommodityDetailActivity;
     * otherwise yields the item_id extra, so callers compare only the id.
     */
    private static String detailId(Intent i) {
        assertEquals(CommodityDetailActivity.class.getName(), i.getComponent().getClassName());
        return i.getStringExtra("item_id");
    }

    @Test
    public void gridListsByCidAndSwitchesForm() {
        // The title and cid extras drive the single-category mode; cid 3 is expected to load three
        // items and show the title in the header.
        CommodityGridActivity g = start(CommodityGridActivity.class, new Intent().putExtra("title", "数码").putExtra("cid", "3"));
        RecyclerView rv = g.findViewById(R.id.recyclerView);
        waitFor(() -> count(rv) == 3);
        assertEquals("数码", text(g, R.id.centerText));
        // With no tab list passed, the tab strip stays hidden.
        assertEquals(View.GONE, g.findViewById(R.id.tabLayout).getVisibility());
        View r = row(rv, 0);
        assertEquals(View.VISIBLE, r.findViewById(R.id.one_layout).getVisibility());
        assertEquals("京东价￥299.00", text(r, R.id.old_price));
        // Clicking the right header switches the one-per-row form to a grid: the header text
        // becomes 列表, the layout manager becomes a GridLayoutManager, and rows hide one_layout and
        // show the price as ¥ with two decimals.
        click(g, R.id.rightLayout);
        assertEquals("列表", text(g, R.id.rightText));
        assertTrue(rv.getLayoutManager() instanceof GridLayoutManager);
        // row lays the list out again, so the holder read here is the one bound in the grid form.
        r = row(rv, 0);
        assertEquals(View.GONE, r.findViewById(R.id.one_layout).getVisibility());
        assertEquals("¥219.00", text(r, R.id.now_prices));
        r.performClick();
        assertEquals("108", detailId(started(g)));
    }

    @Test
    public void gridTabsFromListAndPosition() {
        // Two tabs whose fourth constructor argument differs; position 1 should select the second
        // tab, and isShowSubTab set to yes should reveal the tab strip.
        ArrayList<TopBtnBean> list = new ArrayList<>(List.of(new TopBtnBean("", "男装", "view", "itemlist_class#2", ""),
                new TopBtnBean("", "品牌", "view", "itemlist_tag#brand", "")));
        CommodityGridActivity g = start(CommodityGridActivity.class,
                new Intent().putExtra("list", list).putExtra("position", 1).putExtra("isShowSubTab", "yes"));
        TabLayout tabs = g.findViewById(R.id.tabLayout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(2, tabs.getTabCount());
        assertEquals("品牌", tabs.getTabAt(1).getText().toString());
        ViewPager pager = g.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        int[] sizes = {3, 4};
        // Each page fragment is taken from the pager adapter, and its list is checked for that
        // page's own count, 3 then 4, and for the item its first row opens, 105 then 101.
        for (int p = 0; p < 2; p++) {
            Fragment f = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(p);
            RecyclerView rv = f.getView().findViewById(R.id.recyclerView);
            int n = sizes[p];
            // n copies sizes[p] into an effectively final local so the lambda can capture it.
            waitFor(() -> count(rv) == n);
            row(rv, 0).performClick();
            assertEquals(p == 0 ? "105" : "101", detailId(started(g)));
        }
    }

    @Test
    public void listByTagOpensDetail() {
        // The tag extra selects the list source; brand yields four items, and the fourth row,
        // position 3, opens item 111.
        CommodityListActivity l = start(CommodityListActivity.class, new Intent().putExtra("title", "品牌").putExtra("tag", "brand"));
        RecyclerView rv = l.findViewById(R.id.recyclerView);
        waitFor(() -> count(rv) == 4);
        assertEquals("品牌", text(l, R.id.centerText));
        row(rv, 3).performClick();
        assertEquals("111", detailId(started(l)));
    }

    @Test
    public void limitSaleSlotsHighlightAndPayPrice() {
        LimitSaleActivity s = start(LimitSaleActivity.class);
        RecyclerView top = s.findViewById(R.id.topList), rv = s.findViewById(R.id.recyclerView);
        // Both lists load asynchronously: three time slots on top and two items for the slot
        // selected at start.
        waitFor(() -> count(top) == 3 && count(rv) == 2);
        // main_color marks the selected slot and gray_6 the others.
        int on = ContextCompat.getColor(s, R.color.main_color), off = ContextCompat.getColor(s, R.color.gray_6);
        assertEquals(on, ((TextView) row(top, 0).findViewById(R.id.time_text)).getCurrentTextColor());
        assertEquals(off, ((TextView) row(top, 1).findViewById(R.id.text_view)).getCurrentTextColor());
        assertEquals("支付￥39.9", text(row(rv, 0), R.id.nowPriceText));
        // Selecting slot 1 reloads the item list with three items, moves the highlight from slot 0
        // to slot 1 and changes the first price line from 支付￥39.9 to 支付￥89, so this price text is
        // not padded to two decimals.
        row(top, 1).performClick();
        waitFor(() -> count(rv) == 3);
        assertEquals(off, ((TextView) row(top, 0).findViewById(R.id.time_text)).getCurrentTextColor());
        assertEquals(on, ((TextView) row(top, 1).findViewById(R.id.time_text)).getCurrentTextColor());
        assertEquals("支付￥89", text(row(rv, 0), R.id.nowPriceText));
        row(rv, 0).performClick();
        assertEquals("103", detailId(started(s)));
    }

    @Test
    public void browseRecordsListNewestFirst() {
        // The backend holds two browse records; row 0 shows the title and the coupon as 优惠券:￥
        // followed by the amount, and it opens item 101.
        BrowseRecordActivity b = start(BrowseRecordActivity.class);
        RecyclerView rv = b.findViewById(R.id.recyclerView);
        waitFor(() -> count(rv) == 2);
        View r = row(rv, 0);
        assertEquals("纯棉宽松T恤女夏季", text(r, R.id.browse_record_name));
        assertEquals("优惠券:￥20", text(r, R.id.browse_record_quan));
        r.performClick();
        assertEquals("101", detailId(started(b)));
    }

    @Test
    public void collectionDeleteRemovesEntry() {
        CollectionActivity c = start(CollectionActivity.class);
        RecyclerView rv = c.findViewById(R.id.recyclerView);
        waitFor(() -> count(rv) == 2);
        View r = row(rv, 0);
        assertEquals("20000毫安充电宝", text(r, R.id.collection_name));
        // Deleting the first favourite removes it from the list and from the backend store,
        // leaving only id 102 in the favourites array.
        r.findViewById(R.id.collection_delete).performClick();
        waitFor(() -> count(rv) == 1);
        assertEquals("高腰阔腿牛仔裤", text(row(rv, 0), R.id.collection_name));
        assertEquals("[\"102\"]", backend.store().getAsJsonArray("favourites").toString());
    }

    @Test
    public void createShareTogglesCheckMarks() {
        // Waits until the title is filled, meaning the detail data has loaded, before the share
        // button is pressed.
        CommodityDetailActivity d = start(CommodityDetailActivity.class, new Intent().putExtra("item_id", "101"));
        waitFor(() -> !text(d, R.id.commodity_detail_title).isEmpty());
        click(d, R.id.share_btn);
        // Sharing finishes asynchronously: it writes a tk_orders record for item 101 and starts
        // CreateShareActivity with a GetShareBean holding three image URLs.
        waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        assertNotNull(record("tk_orders", "item_id", "101"));
        Intent i = started(d);
        assertEquals(CreateShareActivity.class.getName(), i.getComponent().getClassName());
        List<CreateShareBean> images = ((GetShareBean) i.getSerializableExtra("info")).getImages();
        assertEquals(List.of("http://127.0.0.1:8089/img/i101_1.png", "http://127.0.0.1:8089/img/i101_2.png", "http://127.0.0.1:8089/img/i101_3.png"),
                images.stream().map(CreateShareBean::getImage).collect(Collectors.toList()));
        // The started intent is fed straight into CreateShareActivity, so the page reads the same
        // info extra.
        RecyclerView rv = start(CreateShareActivity.class, i).findViewById(R.id.recyclerView);
        // Check marks toggle per row: each click flips row 0 between pay_normal and pay_checked,
        // while row 1 stays pay_normal.
        assertEquals(R.mipmap.pay_normal, mark(row(rv, 0)));
        row(rv, 0).findViewById(R.id.check_image).performClick();
        assertEquals(R.mipmap.pay_checked, mark(row(rv, 0)));
        assertEquals(R.mipmap.pay_normal, mark(row(rv, 1)));
        row(rv, 0).findViewById(R.id.check_image).performClick();
        assertEquals(R.mipmap.pay_normal, mark(row(rv, 0)));
    }

    /**
     * Identifies the check mark by the resource id its background drawable was created from, read
     * through the Robolectric drawable shadow.
     */
    private static int mark(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.check_image)).getBackground()).getCreatedFromResId();
    }
}
