/*
 * Shows one merchant's detail page: onCreate binds views, wires click handling, then reads the
 * "id" extra and posts it with the cached account and password to "need5/newmzacct". The response
 * callback fills the header, bulletin, banner and first-coupon card, then builds four tab
 * fragments and attaches them to the ViewPager through MerchantTabLayoutAdapter. newMzacctBean and
 * getMzAgentId are shared between that callback and the click handler, so map navigation only
 * works after a successful response. The banner's image cycle is started by displayBanner and by
 * onResume, and paused in onStop.
 */
package com.renbeno.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jiameng.R;
import com.jiameng.activity.ReceiveCouponActivity;
import com.jiameng.data.GlobalData;
import com.jiameng.data.cache.UserDataCache;
import com.jiameng.lib.http.HttpCallBackListener;
import com.jiameng.lib.http.HttpRequest;
import com.jiameng.lib.http.HttpResult;
import com.jiameng.lib.view.MyText;
import com.jiameng.lib.view.MyViewPagerBanners;
import com.renbeno.adapter.MerchantTabLayoutAdapter;
import com.renbeno.bean.BusinessInformationBean;
import com.renbeno.bean.ClassBean;
import com.renbeno.bean.MzBannerBean;
import com.renbeno.bean.NewMzacctBean;
import com.renbeno.fragment.LatestActivitiesFragment;
import com.renbeno.fragment.MerchantCouponFragment;
import com.renbeno.fragment.OptimizationCommodityFragment;
import com.renbeno.fragment.StoreDetailsFragment;
import com.renbeno.util.GaoDeMapUtil;
import com.bralavik.utils.ProcessingDataHelper;
import com.webview.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家详情
 */

public class MerchantDetailsActivity extends FragmentActivity implements View.OnClickListener {

    private LinearLayout back_layout;
    private MyViewPagerBanners adView;
    private MyText textView;
    private ImageView merchant_image;
    private TextView merchant_name, call_number, hot_number, address_text, couponTitle, couponContent;
    private LinearLayout goto_layout;
    private LinearLayout couponLayout;
    private ImageView couponImage;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MerchantTabLayoutAdapter merchantTabLayoutAdapter;

    /**
     * Tab titles handed to MerchantTabLayoutAdapter; the callback appends four entries whose order
     * must match the fragment list built alongside them.
     */
    private List<ClassBean> titleList = new ArrayList<>();

    /**
     * Null until a successful response sets it; onClick reads its location for navigation.
     */
    private NewMzacctBean newMzacctBean;

    /**
     * Holds the "id" extra; stays empty when the extra is missing, in which case no request is
     * made and the tab fragments are never created.
     */
    private String getMzAgentId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_details);
        initView();
        setListener();
        initData();
    }

    private void initView() {
        back_layout = findView(R.id.back_layout);
        adView = findView(R.id.merchant_details_banner);
        // Copies the banner's existing params, then sizes it to full screen width and one third of
        // screen height, e.g. a 1080x1920 screen gives a 1080x640 banner.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(adView.getLayoutParams());
        linearParams.width = GlobalData.getInstance().screenData.getScreenWidth();
        linearParams.height = GlobalData.getInstance().screenData.getScreenHeight() / 3;
        adView.setLayoutParams(linearParams);
        textView = findView(R.id.ad_text);
        merchant_image = findView(R.id.merchant_details_merchant_image);
        merchant_name = findView(R.id.merchant_details_merchant_name);
        call_number = findView(R.id.merchant_details_call_number);
        hot_number = findView(R.id.merchant_details_hot_number);
        address_text = findView(R.id.merchant_details_address_text);
        goto_layout = findView(R.id.merchant_details_goto_layout);
        couponLayout = findView(R.id.coupon_layout);
        couponImage = findView(R.id.merchant_coupon_image);
        couponTitle = findView(R.id.merchant_coupon_title);
        couponContent = findView(R.id.merchant_coupon_content);
        tabLayout = findView(R.id.merchant_details_tab_layout);
        viewPager = findView(R.id.merchant_details_view_pager);
    }

    private void setListener() {
        // All four clickable views share this activity as listener, so onClick tells them apart by
        // reference.
        back_layout.setOnClickListener(this);
        call_number.setOnClickListener(this);
        goto_layout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The checks are separate ifs; a view matches at most one, and finish() does not return
        // early, so the later checks still run without effect.
        if (view == back_layout) {
            finish();
        }
        // Dialing is skipped while the number is empty, e.g. before the response fills it;
        // ACTION_DIAL only opens the dialer with the number prefilled.
        if (view == call_number && !TextUtils.isEmpty(call_number.getText())) {
            Intent phone = new Intent();
            phone.setAction(Intent.ACTION_DIAL);
            phone.setData(Uri.parse("tel:" + call_number.getText()));
            startActivity(phone);
        }
        if (view == goto_layout) {
            // Before the response arrives newMzacctBean is null and the dereference throws; the
            // catch swallows it, so the tap does nothing. The location from GaoDeMapUtil is passed
            // as the start, and the merchant's lng and lat as the destination.
            try {
                if (newMzacctBean.location != null) {
                    openBrowserMap(this, GaoDeMapUtil.getInstance().getLocation(), newMzacctBean.location.lng, newMzacctBean.location.lat);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (view == couponLayout) {
            Intent intent = new Intent(MerchantDetailsActivity.this, ReceiveCouponActivity.class);
            startActivity(intent);
        }
    }

    private void initData() {
        // The request and everything it populates, including the tabs, depend on a non-empty "id"
        // extra.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
            getMzAgentId = getIntent().getStringExtra("id");
            requestNewMzacct(getMzAgentId);
        }
    }

    /**
     * The generic cast lets callers assign without casting; a mismatched field type fails with
     * ClassCastException at the assignment, not here.
     */
    protected <V> V findView(int res_id) {
        return (V) findViewById(res_id);
    }

    private void requestNewMzacct(final String id) {
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        map.put("mz_agentid", id);
        // The callback runs the whole page setup; any errcode other than 0, or null data, leaves
        // the views at their layout defaults.
        HttpRequest.getSingle().post("need5/newmzacct", map, NewMzacctBean.class, new HttpCallBackListener<NewMzacctBean>() {
            @Override
            public void onBack(HttpResult<NewMzacctBean> result) {
                if (result.errcode == 0) {
                    newMzacctBean = result.data;
                    if (newMzacctBean != null) {
                        try {
                            // Image loading failures are caught so the remaining fields still get
                            // filled.
                            Glide.with(MerchantDetailsActivity.this).load(newMzacctBean.brand_ico).into(merchant_image);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        merchant_name.setText(newMzacctBean.appname);
                        call_number.setText(newMzacctBean.hotcall);
                        // The banner is only set up when there is at least one entry; an empty
                        // list leaves it without images.
                        if (newMzacctBean.mzbanner != null && newMzacctBean.mzbanner.size() > 0)
                            displayBanner(newMzacctBean.mzbanner);
                        textView.setText(newMzacctBean.bulletin);
                        // init is given the window manager after the text is set and before
                        // scrolling starts, and that order is kept here.
                        textView.init(getWindowManager());
                        textView.startScroll();
                        hot_number.setText(newMzacctBean.popularity);
                        address_text.setText(newMzacctBean.address);
                        try {
                            // Only the first coupon is shown in the card; with none, the card is
                            // hidden.
                            if (newMzacctBean.counpon != null && newMzacctBean.counpon.size() > 0) {
                                couponLayout.setVisibility(View.VISIBLE);
                                Glide.with(MerchantDetailsActivity.this).load(newMzacctBean.counpon.get(0).img_url).into(couponImage);
                                couponTitle.setText(newMzacctBean.counpon.get(0).title);
                                couponContent.setText(newMzacctBean.counpon.get(0).dec);
                            } else {
                                couponLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Ids are the index as strings, "0" to "3", and each title's position
                        // lines up with the fragment added at the same position below.
                        String[] title = {"商品优选", "优惠券", "最新活动", "商家信息"};
                        for (int i = 0; i < title.length; i++) {
                            ClassBean classBean = new ClassBean();
                            classBean.name = title[i];
                            classBean.id = i + "";
                            titleList.add(classBean);
                        }
                        List<Fragment> fragmentsList = new ArrayList<>();
                        OptimizationCommodityFragment optimizationCommodityFragment = new OptimizationCommodityFragment();
                        // A raw map carrying the merchant id for the goods tab; the activities tab
                        // gets its own map with the same id.
                        Map map = new HashMap<>();
                        map.put("id", getMzAgentId);
                        optimizationCommodityFragment.transmitData(map);
                        fragmentsList.add(optimizationCommodityFragment);
                        MerchantCouponFragment merchantCouponFragment = new MerchantCouponFragment();
                        // The coupon tab receives the full coupon list only when it is non-empty;
                        // otherwise it is added without data.
                        if (newMzacctBean.counpon != null && newMzacctBean.counpon.size() > 0) {
                            merchantCouponFragment.transmitDatas(newMzacctBean.counpon);
                        }
                        fragmentsList.add(merchantCouponFragment);
                        LatestActivitiesFragment latestActivitiesFragment = new LatestActivitiesFragment();
                        Map map2 = new HashMap<>();
                        map2.put("id", getMzAgentId);
                        latestActivitiesFragment.transmitData(map2);
                        fragmentsList.add(latestActivitiesFragment);
                        StoreDetailsFragment storeDetailsFragment = new StoreDetailsFragment();
                        BusinessInformationBean storeInformationBean = new BusinessInformationBean();
                        // Each field goes through processingEmptyData before display; the hours
                        // line joins start and end, e.g. "09:00" and "21:00" give "营业时间
                        // 09:00-21:00" when passed through unchanged.
                        storeInformationBean.setSynopsis(ProcessingDataHelper.INSTANCE.processingEmptyData(newMzacctBean.synopsis));
                        storeInformationBean.setTime("营业时间  " + ProcessingDataHelper.INSTANCE.processingEmptyData(newMzacctBean.start_time) + "-" + ProcessingDataHelper.INSTANCE.processingEmptyData(newMzacctBean.end_time));
                        storeInformationBean.setContent(ProcessingDataHelper.INSTANCE.processingEmptyData(newMzacctBean.content));
                        storeInformationBean.setLicense(ProcessingDataHelper.INSTANCE.processingEmptyData(newMzacctBean.license));
                        storeInformationBean.setHotcall(ProcessingDataHelper.INSTANCE.processingEmptyData(newMzacctBean.hotcall));
                        storeInformationBean.setAddress(ProcessingDataHelper.INSTANCE.processingEmptyData(newMzacctBean.address));
                        storeDetailsFragment.transmitDatas(storeInformationBean);
                        fragmentsList.add(storeDetailsFragment);
                        merchantTabLayoutAdapter = new MerchantTabLayoutAdapter(getSupportFragmentManager(), titleList, fragmentsList);
                        // Keeps one page on each side of the current one alive; setupWithViewPager
                        // takes tab labels from the adapter, so the adapter must be set first.
                        viewPager.setOffscreenPageLimit(1);
                        viewPager.setAdapter(merchantTabLayoutAdapter);
                        tabLayout.setupWithViewPager(viewPager);
                        viewPager.setCurrentItem(0);
                        merchantTabLayoutAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 高德地图导航(网页版)
     *
     * @param activity 上下文
     * @param start    起点
     * @param dlon     终点经度
     * @param dlat     终点纬度
     */
    private void openBrowserMap(Context activity, String start, String dlon, String dlat) {
        // Builds a web navigation URL with from set to start and to set to "lon,lat", longitude
        // first; e.g. dlon "116.4" and dlat "39.9" give to=116.4,39.9. The start string is
        // appended without encoding.
        StringBuffer stringBuffer = new StringBuffer("http://uri.amap.com/navigation?from=")
                .append(start)
                .append("&to=")
                .append(dlon + "," + dlat);


        String url = stringBuffer.toString();

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        intent.setData(Uri.parse(url));

        // ACTION_VIEW on an http URL hands the page to an app that handles it, typically a
        // browser; with none, ActivityNotFoundException is thrown, which onClick's catch absorbs.
        activity.startActivity(intent);
        Log.i("data===", "===url===" + url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the banner cycle each time the screen returns; onStop pauses it.
        adView.startImageCycle();
    }

    @Override
    protected void onStop() {
        super.onStop();
        adView.pushImageCycle();
    }

    //显示广告栏
    private void displayBanner(final List<MzBannerBean> list) {
        // Image URLs are collected in list order, so the index passed to onImageClick maps back to
        // the same MzBannerBean.
        List<String> imageUrlList = new ArrayList<>();
        for (MzBannerBean bannerBean : list) {
            imageUrlList.add(bannerBean.ico);
        }
        adView.setImageResources(imageUrlList, new MyViewPagerBanners.PagerBannersListener() {
            @Override
            public void onImageClick(int index, View imageView) {
                String url = list.get(index).url;
                // Banners without a url do nothing on click; the others open WebViewActivity with
                // an empty title.
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(MerchantDetailsActivity.this, WebViewActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });
        // Started here as well because the data arrives after onResume has already run.
        adView.startImageCycle();
    }

}
