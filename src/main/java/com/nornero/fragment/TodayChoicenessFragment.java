/*
 * Builds a shopping home screen from one main request, then lets the user page through more
 * products. initView finds the views, creates the grid and recommendation adapters, and wires the
 * click listeners. initData then creates the button and good-choice adapters and starts a
 * countdown to midnight. Last, it starts pull-to-refresh, and each refresh calls requestGetMain
 * and requestPop. requestGetMain refills the list fields that every adapter and click handler
 * reads, and load-more appends further pages of the product grid through requestLikeData. Banner,
 * button and group-image clicks all choose a screen from a click class string and a "prefix#value"
 * click param, and the top banner's current page sets the gradient shown behind it.
 */
package com.nornero.fragment;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nornero.activity.TaoZheShopActivity;
import com.nornero.bean.GetMainBean;
import com.nornero.view.OnDialogCallResult;
import com.nornero.view.SignDialog;
import com.jiameng.R;
import com.jiameng.activity.MainActivity;
import com.jiameng.activity.share.ShareFriendsActivity;
import com.jiameng.activity.view.MyGridView;
import com.jiameng.activity.view.textview.MyText;
import com.jiameng.data.GlobalData;
import com.jiameng.data.bean.BannerBean;
import com.jiameng.data.bean.DiyBtnGroupBean;
import com.jiameng.data.bean.MainBannerBean;
import com.jiameng.data.bean.TopBtnBean;
import com.jiameng.data.cache.UserDataCache;
import com.jiameng.fragment.BaseFragment;
import com.jiameng.lib.BaseApplication;
import com.jiameng.lib.adapter.CommonAdapter;
import com.jiameng.lib.adapter.ViewHolder;
import com.jiameng.lib.custom.CustomDialog;
import com.jiameng.lib.http.HttpCallBackListener;
import com.jiameng.lib.http.HttpRequest;
import com.jiameng.lib.http.HttpResult;
import com.jiameng.lib.util.ToastUtil;
import com.jiameng.lib.view.BannerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shake_coupon.AtyShakeCoupon;
import com.bralavik.activity.CommodityDetailActivity;
import com.bralavik.activity.CommodityGridActivity;
import com.bralavik.activity.CommodityListActivity;
import com.bralavik.activity.LimitSaleActivity;
import com.bralavik.adapter.CommodityHorizontalAdapter;
import com.bralavik.adapter.RecommendAdapter;
import com.bralavik.bean.ItemBean;
import com.bralavik.bean.ItemsBean;
import com.bralavik.bean.PopBean;
import com.bralavik.utils.MathUtil;
import com.bralavik.utils.TextViewHelper;
import com.utils.GlideImageLoader;
import com.utils.TaoShopHelper;
import com.webview.activity.WebViewActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnDialogCallResult so the sign dialog created in showSignDialog can call back
 * onAffirm and onCancel on this fragment.
 */
public class TodayChoicenessFragment extends BaseFragment implements View.OnClickListener, OnDialogCallResult {

    private Banner bannerView;
    private MyGridView btnView;
    private TextView ledName;
    private CommonAdapter<TopBtnBean> btnAdapter;
    private MyText textView;
    private BannerView bannerLayout;
    private ImageView buyShare;
    private ImageView pinPaiJingXuan;
    private FrameLayout limitLayout;
    private TextView saveMoney;
    private RecyclerView goodChoice;
    private RecyclerView recyclerView;
    private MyGridView gridView;
    private ImageView group_one, group_two, group_three, group_four, group_five, group_six, group_seven;
    private SmartRefreshLayout refreshLayout;
    /**
     * initView sets this to the most recently initialised instance. The field therefore holds that
     * fragment, and through it its views, for as long as nothing replaces it.
     */
    @SuppressLint("StaticFieldLeak")
    public static TodayChoicenessFragment todayChoicenessFragment;

    /**
     * Backs the product grid at the bottom of the page. getmain replaces its contents with page 1,
     * and each load-more appends the next page. The grid's item click indexes this list by
     * position, because the adapter wraps this same list object.
     */
    private List<ItemBean> itemsList = new ArrayList<>();
    private CommonAdapter<ItemBean> itemsAdapter;
    /**
     * Beans for the top banner. The banner's pictures are built from this list in the same order,
     * so a page index from a click or page-change event picks the matching bean for its click
     * target and colours.
     */
    private List<BannerBean> bannerList = new ArrayList<>();
    private List<TopBtnBean> btnList = new ArrayList<>();
    /**
     * Picture URLs for the main banner, rebuilt from mainBannerList on every successful getmain
     * response.
     */
    private List<String> bannerLists = new ArrayList<>();
    private List<MainBannerBean> mainBannerList = new ArrayList<>();
    private List<ItemBean> recommendList = new ArrayList<>();
    private RecommendAdapter recommendAdapter;
    /**
     * Page 1 of the "like" grid arrives inside the getmain response. Load-more increments before
     * it requests, so the first load-more after a refresh asks for page 2.
     */
    private int pageIndex = 1;
    private List<ItemBean> goodChoiceList = new ArrayList<>();
    private CommodityHorizontalAdapter goodChoiceAdapter;
    private CountdownView countdownView;
    /**
     * Created anew by each showSignDialog call. onAffirm cancels it, and onDestroy dismisses it if
     * it is still showing.
     */
    private SignDialog dialog;
    private List<DiyBtnGroupBean> groupList = new ArrayList<>();
    private LinearLayout bannerBg;
    /**
     * Replaced by each adDialog call, so onDestroy only reaches the most recent pop-up.
     */
    private CustomDialog adDialog;

    private Context context;

    @Override
    public void initView() {
        // Kept in a field so the network callbacks and click listeners below can reach the
        // activity without calling getActivity again.
        context = getActivity();
        todayChoicenessFragment = this;
        refreshLayout = findView(R.id.refresh_layout);
        bannerView = findView(R.id.bannerView);
        // The top banner is sized to the full screen width and half that height, a 2:1 shape; a
        // 1080-pixel-wide screen gives a 1080 by 540 banner.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(bannerView.getLayoutParams());
        linearParams.width = GlobalData.getInstance().screenData.getScreenWidth();
        linearParams.height = GlobalData.getInstance().screenData.getScreenWidth() / 2;
        bannerView.setLayoutParams(linearParams);
        bannerBg = findView(R.id.bannerBg);
        btnView = findView(R.id.tao_shop_btn);
        // Focus is turned off on this and the other embedded lists and grids, so they do not take
        // focus inside the scrolling page.
        btnView.setFocusable(false);
        ledName = findView(R.id.led_name);//xx 头条
        textView = findView(R.id.led_text);
        bannerLayout = findView(R.id.banner_layout);
        buyShare = findView(R.id.buy_share);
        pinPaiJingXuan = findView(R.id.pinpaijingxuan);
        limitLayout = findView(R.id.limit_layout);
        saveMoney = findView(R.id.save_money);
        goodChoice = findView(R.id.good_choice);//精选好货
        // A GridLayoutManager with one span lays the good-choice items out as a single vertical
        // column.
        goodChoice.setLayoutManager(new GridLayoutManager(context, 1));
        goodChoice.setFocusable(false);
        recyclerView = findView(R.id.recommend_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setFocusable(false);
        gridView = findView(R.id.like_list);
        gridView.setFocusable(false);
        countdownView = findView(R.id.count_down_view);
        // Every adapter wraps a list field directly. Each section is updated by clearing and
        // refilling that field and then notifying the adapter; the list objects themselves are
        // never replaced.
        recommendAdapter = new RecommendAdapter(recommendList);
        recyclerView.setAdapter(recommendAdapter);
        // Each grid cell shows the picture and a title with a type-dependent image on its left. It
        // also shows the cash price, the struck-through original price labelled with the shop name
        // for the item type, the sales count and the coupon amount.
        itemsAdapter = new CommonAdapter<ItemBean>(getActivity(), itemsList, R.layout.item_commodity_grid_s) {
            @SuppressLint("SetTextI18n")
            @Override
            public void convert(ViewHolder viewHolder, ItemBean bean) {
                Glide.with(context).load(bean.getMaster_image()).into((ImageView) viewHolder.getView(R.id.image_view));
                TextView titleText=((TextView) viewHolder.getView(R.id.title_text));
                titleText.setText(TextViewHelper.setLeftImage(context, bean.getItem_type(), bean.getTitle()));

                viewHolder.setText(R.id.nowPriceText, "付现金\u00a5" + bean.getEnd_price());
                TextView oldPriceText = (TextView) viewHolder.getView(R.id.oldPriceText);
                // setFlags replaces all paint flags rather than adding to them. A recycled cell
                // therefore always ends up with exactly strike-through plus anti-aliasing.
                oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                oldPriceText.setText(TaoShopHelper.INSTANCE.getShopAppName(bean.getItem_type()) + "价\uffe5" + bean.getOld_price());
                viewHolder.setText(R.id.sales_text, "已售" + bean.getSales());
                viewHolder.setText(R.id.coupon_price, "\u00a5"+bean.getCoupon_price());
            }
        };
        gridView.setAdapter(itemsAdapter);
        group_one = findView(R.id.tao_shop_group_one);
        group_two = findView(R.id.tao_shop_group_two);
        group_three = findView(R.id.tao_shop_group_three);
        group_four = findView(R.id.tao_shop_group_four);
        group_five = findView(R.id.tao_shop_group_five);
        group_six = findView(R.id.tao_shop_group_six);
        group_seven = findView(R.id.tao_shop_group_seven);
        // Listeners are attached last because they need every view above and recommendAdapter to
        // exist already.
        setListener();
    }

    /**
     * A refresh reloads the whole page through getmain and re-requests the pop-up. Load-more only
     * fetches further pages of the product grid.
     */
    private void initRefresh() {
        refreshLayout.autoRefresh();
        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting here makes the next load-more after a refresh ask for page 2, even if
                // pages 2 and 3 were loaded before it.
                pageIndex = 1;
                requestGetMain();
                requestPop();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Each load-more moves one page on before it requests: the first asks for page 2,
                // the second for page 3.
                pageIndex++;
                requestLikeData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both banners are restarted on every resume. onPause stops only the top banner's
        // autoplay.
        bannerView.startAutoPlay();
        bannerLayout.startImageCycle();
    }

    @Override
    public void onStop() {
        super.onStop();
        bannerLayout.startImageCycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        bannerView.stopAutoPlay();
    }

    private void setListener() {
        buyShare.setOnClickListener(this);
        pinPaiJingXuan.setOnClickListener(this);
        limitLayout.setOnClickListener(this);
        // The item position indexes itemsList directly, which matches the cell shown because the
        // grid's adapter renders that same list.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, CommodityDetailActivity.class);
                intent.putExtra("item_id", itemsList.get(position).getItem_id());
                startActivity(intent);
            }
        });

        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, CommodityDetailActivity.class);
                intent.putExtra("item_id", recommendList.get(position).getItem_id());
                startActivity(intent);
            }
        });

        // All seven group images share onClick, which maps each image to its index in groupList.
        group_one.setOnClickListener(this);
        group_two.setOnClickListener(this);
        group_three.setOnClickListener(this);
        group_four.setOnClickListener(this);
        group_five.setOnClickListener(this);
        group_six.setOnClickListener(this);
        group_seven.setOnClickListener(this);
    }

    @Override
    public int getResouceLayoutId() {
        return R.layout.fragment_today_choiceness_layout;
    }

    @Override
    public void onActivityFragmentResult(String data) {

    }

    /**
     * Cancelling the sign dialog needs no action from the fragment.
     */
    @Override
    public void onCancel() {

    }

    /**
     * initData uses views found in initView, so initView must have run first. The two adapters are
     * created before initRefresh starts the first refresh, so getmain's callback finds them ready
     * to notify.
     */
    @Override
    public void initData() {
        ledName.setText(getString(R.string.app_name) + "头条");
        initBtnAdapter();
        setGoodChoiceAdapter();
        // The countdown starts once, from the milliseconds left until the next local midnight at
        // the moment the data is set up.
        countdownView.start(getCountDownNum());
        initRefresh();
    }

    private void initBtnAdapter() {
        // Binding is done in the overload that receives the position; the two-argument convert is
        // left empty.
        btnAdapter = new CommonAdapter<TopBtnBean>(context, btnList, R.layout.item_btn, true) {
            @Override
            public void convert(ViewHolder viewHolder, TopBtnBean bean, int position) {
                super.convert(viewHolder, bean, position);
                ImageView image = (ImageView) viewHolder.getView(R.id.item_btn_image);
                String imgUrl = bean.getBtn_img();
                if (".gif".contains(imgUrl)) {
                    Glide.with(context).load(imgUrl).into(image);
                } else {
                    Glide.with(context).load(imgUrl).into(image);
                }
                viewHolder.setText(R.id.item_btn_name, bean.getBtn_label());
            }

            @Override
            public void convert(ViewHolder holder, TopBtnBean bean) {

            }
        };
        btnView.setAdapter(btnAdapter);
        // The button's click_class chooses the action. "view" opens the product grid, "douquan"
        // the coupon screen and "share" the share screen. "url" or "webview" opens the click URL
        // in the app's web view, and "systemurl" opens it through TaoShopHelper.openSystemWebView.
        // Any other class does nothing.
        btnView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String click_class = btnList.get(position).getClick_class();
                if (click_class.equals("view")) {
                    Intent intent = new Intent(context, CommodityGridActivity.class);
                    List<TopBtnBean> mList = new ArrayList<>();
                    // The product grid gets only the buttons whose param starts with "itemlist",
                    // as its tabs. position is the clicked label's index in that filtered list,
                    // and 0 if the label is not there.
                    mList.addAll(getBtnList(btnList));
                    intent.putExtra("list", (Serializable) mList);
                    intent.putExtra("position", getPosition(btnList.get(position).getBtn_label(), mList));
                    String cid = "";
                    // The value after '#' is sent as cid for a class list or as tag for a tag
                    // list; "itemlist_class#12" sends cid "12". The param must contain '#', or
                    // split yields no second piece.
                    if (btnList.get(position).getClick_param().startsWith("itemlist_class")) {
                        cid = btnList.get(position).getClick_param().split("#")[1];
                        intent.putExtra("cid", cid);
                    } else if (btnList.get(position).getClick_param().startsWith("itemlist_tag")) {
                        cid = btnList.get(position).getClick_param().split("#")[1];
                        intent.putExtra("tag", cid);
                    }
                    // Sub-tabs are asked for only when the extracted value is "0", "99" or "100".
                    // cid stays "" for params with neither prefix, giving "no". A tag value lands
                    // in cid too, so a tag of "0" also gives "yes".
                    if ("0".equals(cid) || "99".equals(cid) || "100".equals(cid)) {
                        intent.putExtra("isShowSubTab", "yes");
                    } else {
                        intent.putExtra("isShowSubTab", "no");
                    }
                    startActivity(intent);
                } else if (click_class.equals("douquan")) {
                    AtyShakeCoupon.Companion.start(context, "show");
                } else if (click_class.equals("share")) {
                    Intent intent = new Intent(context, ShareFriendsActivity.class);
                    startActivity(intent);
                } else if (click_class.equals("url") || click_class.equals("webview")) {
                    String clickUrl = btnList.get(position).getClick_url();
                    // An empty click URL shows a toast instead of opening a page.
                    if (!TextUtils.isEmpty(clickUrl)) {
                        TaoShopHelper.INSTANCE.openWebView(context, "", clickUrl);
                    }else{
                        Toast.makeText(context,"网页地址不能为空",Toast.LENGTH_SHORT).show();
                    }
                } else if (click_class.equals("systemurl")) {
                    String clickUrl = btnList.get(position).getClick_url();
                    if (!TextUtils.isEmpty(clickUrl)) {
                        TaoShopHelper.INSTANCE.openSystemWebView(context, clickUrl);
                    }else{
                        Toast.makeText(context,"网页地址不能为空",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void setGoodChoiceAdapter() {
        // The adapter wraps goodChoiceList, so the click position indexes that list directly.
        goodChoiceAdapter = new CommodityHorizontalAdapter(goodChoiceList);
        goodChoice.setAdapter(goodChoiceAdapter);
        goodChoiceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, CommodityDetailActivity.class);
                intent.putExtra("item_id", goodChoiceList.get(position).getItem_id());
                startActivity(intent);
            }
        });
    }

    /**
     * Posts to the "api/getmain" path under the configured base URL with no parameters. On success
     * it refreshes every section of the page from the GetMainBean in a fixed order.
     */
    private void requestGetMain() {
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5),
                BaseApplication.appContext.getString(R.string.tk_url) + "api/getmain", null, context, GetMainBean.class, new INetListenner() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResult(IBaseModel model) {
                        if (model instanceof HttpResultNew) {
                            HttpResultNew hrn = (HttpResultNew) model;
                            if (hrn.what == 1) {
                                // Both indicators are finished before the error code is checked,
                                // so a server error still ends the spinner. Nothing in this
                                // callback runs unless what is 1.
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                                if (hrn.getErrcode() == 200) {
                                    if (hrn.getData() != null) {
                                        // Any exception while applying the response is printed and
                                        // stops the remaining sections. Sections already applied
                                        // keep their new data, and later ones keep their old data.
                                        try {
                                            GetMainBean bean = (GetMainBean) hrn.getData();
                                            try {
                                                Toast.makeText(context, "今日更新" + bean.getRecord_total() + "个商品", Toast.LENGTH_SHORT).show();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // With no banners in the response the banner keeps its
                                            // pictures, and bannerList the beans that its clicks and
                                            // colours read; the later sections still load.
                                            if (bean.getBanner() != null && bean.getBanner().size() > 0) {
                                                bannerList.clear();
                                                bannerList.addAll(bean.getBanner());
                                            }
                                            // bannerData is rebuilt from bannerList rather than
                                            // from the response. The picture order therefore
                                            // always matches the bean order that the click and
                                            // page-change handlers index into.
                                            List<String> bannerData = new ArrayList<>();
                                            if (bannerList != null && bannerList.size() > 0) {
                                                for (BannerBean bannerBean : bannerList) {
                                                    bannerData.add(bannerBean.getPic());
                                                }
                                            }

                                            // setBannerData reads the first bean for the starting
                                            // colours, so it is only called with at least one
                                            // picture.
                                            if (bannerData.size() > 0) {
                                                setBannerData(bannerData);
                                            }

                                            // Unlike the banners, the top buttons are cleared even
                                            // when the response has none, which leaves the button
                                            // grid empty.
                                            btnList.clear();
                                            if (bean.getTop_btn() != null && bean.getTop_btn().size() > 0) {
                                                btnList.addAll(bean.getTop_btn());
                                            }
                                            btnAdapter.notifyDataSetChanged();

                                            textView.setText(bean.getLed());

                                            // getActivity() returns null once the fragment is
                                            // detached. The resulting exception is caught by the
                                            // outer try, skipping every section below.
                                            textView.init(getActivity().getWindowManager());
                                            textView.startScroll();

                                            // The main banner keeps its pictures and beans the same way.
                                            if (bean.getMain_banner() != null && bean.getMain_banner().size() > 0) {
                                                mainBannerList.clear();
                                                mainBannerList.addAll(bean.getMain_banner());
                                            }
                                            bannerLists.clear();
                                            if (mainBannerList != null && mainBannerList.size() > 0) {
                                                for (int i = 0; i < mainBannerList.size(); i++) {
                                                    bannerLists.add(mainBannerList.get(i).getImg());
                                                }
                                                // Clicks index mainBannerList, whose order matches
                                                // bannerLists. "url" and "webview" open
                                                // WebViewActivity with the click param itself as the
                                                // address, "systemurl" hands the param to
                                                // ACTION_VIEW, and "douquan" opens the coupon
                                                // screen. Other classes, and "view" params with none
                                                // of the three prefixes, do nothing.
                                                bannerLayout.setImageResources(bannerLists, new BannerView.PagerBannersListener() {
                                                    @Override
                                                    public void onImageClick(int i, View imageView) {
                                                        String label = mainBannerList.get(i).getLabel();
                                                        String view = mainBannerList.get(i).getClick_class();
                                                        String param = mainBannerList.get(i).getClick_param();
                                                        if (view.equals("view")) {
                                                            if (param.startsWith("itemlist_class")) {
                                                                Intent intent = new Intent(context, CommodityGridActivity.class);
                                                                intent.putExtra("title", label);
                                                                // "view" params must have the form prefix#value;
                                                                // only the piece after the first '#' is passed on.
                                                                intent.putExtra("cid", param.split("#")[1]);
                                                                startActivity(intent);
                                                            } else if (param.startsWith("itemdetail")) {
                                                                Intent intent = new Intent(context, CommodityDetailActivity.class);
                                                                intent.putExtra("item_id", param.split("#")[1]);
                                                                startActivity(intent);
                                                            } else if (param.startsWith("itemlist_tag")) {
                                                                Intent intent = new Intent(context, CommodityGridActivity.class);
                                                                intent.putExtra("title", label);
                                                                intent.putExtra("tag", param.split("#")[1]);
                                                                startActivity(intent);
                                                            }
                                                        } else if (view.equals("url") || view.equals("webview")) {
                                                            Intent intent = new Intent(context, WebViewActivity.class);
                                                            intent.putExtra("url", param);
                                                            startActivity(intent);
                                                        } else if (view.equals("systemurl")) {
                                                            Intent intent = new Intent();
                                                            intent.setAction(Intent.ACTION_VIEW);
                                                            intent.setData(Uri.parse(param));
                                                            startActivity(intent);
                                                        }else if(view.equals("douquan")){
                                                            AtyShakeCoupon.Companion.start(context, "show");
                                                        }
                                                    }
                                                });
                                                bannerLayout.startImageCycle();
                                            }
                                            saveMoney.setText(MathUtil.transformationDouble(bean.getAll_save_money()));
                                            goodChoiceList.clear();
                                            if (bean.getGood_item() != null && bean.getGood_item().size() > 0) {
                                                goodChoiceList.addAll(bean.getGood_item());
                                            }
                                            // The adapter is notified even when no items arrive,
                                            // so the cleared rows go too.
                                            goodChoiceAdapter.notifyDataSetChanged();
                                            recommendList.clear();
                                            if (bean.getRecommend_items() != null && bean.getRecommend_items().size() > 0) {
                                                recommendList.addAll(bean.getRecommend_items());
                                            }
                                            recommendAdapter.notifyDataSetChanged();
                                            // groupList is cleared even when the response has no
                                            // group. In that case setGroupListener's size check
                                            // makes the seven images do nothing when clicked.
                                            groupList.clear();
                                            if (bean.getDiy_btn_group() != null && bean.getDiy_btn_group().size() > 0) {
                                                groupList.addAll(bean.getDiy_btn_group());
                                                // Exactly seven images are filled by index. With
                                                // four entries, images one to four load, get(4)
                                                // throws, and images five to seven keep whatever
                                                // they showed before.
                                                try {
                                                    Glide.with(context).load(groupList.get(0).getImg()).into(group_one);
                                                    Glide.with(context).load(groupList.get(1).getImg()).into(group_two);
                                                    Glide.with(context).load(groupList.get(2).getImg()).into(group_three);
                                                    Glide.with(context).load(groupList.get(3).getImg()).into(group_four);
                                                    Glide.with(context).load(groupList.get(4).getImg()).into(group_five);
                                                    Glide.with(context).load(groupList.get(5).getImg()).into(group_six);
                                                    Glide.with(context).load(groupList.get(6).getImg()).into(group_seven);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            // The product grid restarts from page 1 as carried by
                                            // getmain, matching the pageIndex reset in onRefresh.
                                            itemsList.clear();
                                            if (bean.getItems() != null && bean.getItems().size() > 0) {
                                                itemsList.addAll(bean.getItems());
                                            }
                                            itemsAdapter.notifyDataSetChanged();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    ToastUtil.show(hrn.getMsg());
                                }
                            }
                        }
                    }
                }, 1, true);
    }

    /**
     * Asks "api/items" for one page of ten products in cid "0" with an empty query, sort and tag.
     * The page number comes from pageIndex, already advanced by onLoadMore.
     */
    private void requestLikeData() {
        HashMap<String, Object> values = new HashMap<>();
        values.put("q", "");
        values.put("sort_field", "");
        values.put("sort_direction", "");
        values.put("cid", "0");
        values.put("pagesize", 10);
        values.put("page", String.valueOf(pageIndex));
        values.put("tag", "");
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5),
                BaseApplication.appContext.getString(R.string.tk_url) + "api/items", values, getActivity(), ItemsBean.class, new INetListenner() {
                    @Override
                    public void onResult(IBaseModel model) {
                        if (model instanceof HttpResultNew) {
                            HttpResultNew hrn = (HttpResultNew) model;
                            if (hrn.what == 1) {
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                                if (hrn.getErrcode() == 200) {
                                    if (hrn.getData() != null) {
                                        ItemsBean bean = (ItemsBean) hrn.getData();
                                        // Results are appended without checking for items already
                                        // shown. A null item list adds nothing, but the adapter is
                                        // still notified.
                                        if (bean.getItem() != null) {
                                            itemsList.addAll(bean.getItem());
                                        }
                                        itemsAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    ToastUtil.show(hrn.getMsg());
                                }
                            }
                        }
                    }
                }, 1, true);
    }


    @Override
    public void onClick(View v) {
        // The checks are separate ifs, but each view is a different object, so at most one branch
        // acts per click. buyShare passes the whole btnList at position 0, unfiltered, unlike the
        // top grid's click.
        if (v == buyShare) {
            try {
                Intent intent = new Intent(context, CommodityGridActivity.class);
                intent.putExtra("list", (Serializable) btnList);
                intent.putExtra("position", 0);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (v == pinPaiJingXuan) {
            Intent intent = new Intent(context, CommodityGridActivity.class);
            intent.putExtra("tag", "brand");
            intent.putExtra("title", "品牌精选");
            startActivity(intent);
        }
        if (v == limitLayout) {
            startActivity(new Intent(context, LimitSaleActivity.class));
        }

        // Group images map to indexes 0 to 6 in groupList, in the order of the views.
        if (v == group_one) {
            setGroupListener(0);
        } else if (v == group_two) {
            setGroupListener(1);
        } else if (v == group_three) {
            setGroupListener(2);
        } else if (v == group_four) {
            setGroupListener(3);
        } else if (v == group_five) {
            setGroupListener(4);
        } else if (v == group_six) {
            setGroupListener(5);
        } else if (v == group_seven) {
            setGroupListener(6);
        }

    }

    /**
     * Posts the cached account and password to "need3/signday". The returned errmsg is shown in
     * the sign dialog, whatever the outcome.
     */
    public void requestSignDay() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        HttpRequest.getSingle().post("need3/signday", params, String.class, new HttpCallBackListener<String>() {
            @Override
            public void onBack(HttpResult<String> result) {
                showSignDialog(result.errmsg);
            }
        });
    }

    /**
     * Builds a new dialog on every call and registers this fragment for its affirm and cancel
     * callbacks.
     */
    private void showSignDialog(String message) {
        dialog = new SignDialog(context, R.style.DefaultDialog);
        dialog.setMessage(message);
        dialog.setCallResult(this);
        dialog.show();
    }

    /**
     * 获取当前距离第二天零点时间
     */
    public  long getCountDownNum(){
        // Moves one day ahead, then zeroes hour, minute, second and millisecond to get the next
        // local midnight. At 22:30:00 that is 1.5 hours ahead, 5,400,000 ms. Calendar carries the
        // day over month and year ends.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR,1);
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.MILLISECOND,0);
        return calendar.getTimeInMillis() - System.currentTimeMillis();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The sign and pop-up dialogs are dismissed with the fragment, so their windows are not left
        // attached to a finished screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        if (adDialog != null && adDialog.isShowing()) {
            adDialog.dismiss();
        }
    }

    /**
     * Relies on showSignDialog having set dialog; onDestroy sets it to null.
     */
    @Override
    public void onAffirm() {
        dialog.cancel();
    }

    /**
     * Posts to "api/pop". A successful response always shows the pop-up dialog and, when its
     * clipboard text is not empty, copies that text to the system clipboard. Refresh indicators
     * are left to requestGetMain.
     */
    private void requestPop() {
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5),
                BaseApplication.appContext.getString(R.string.tk_url) + "api/pop", null, context, PopBean.class, new INetListenner() {
                    @Override
                    public void onResult(IBaseModel model) {
                        if (model instanceof HttpResultNew) {
                            HttpResultNew hrn = (HttpResultNew) model;
                            if (hrn.what == 1) {
                                if (hrn.getErrcode() == 200) {
                                    if (hrn.getData() != null) {
                                        final PopBean bean = (PopBean) hrn.getData();
                                        adDialog(bean);
                                        if (!TextUtils.isEmpty(bean.getClipboard())) {
                                            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                            cm.setText(bean.getClipboard());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, 1, true);
    }


    /**
     * Builds a new centred dialog for each response. Pop mode "0" shows the text layout with
     * cancel and confirm buttons. Any other mode, including null, shows the image layout with a
     * clickable picture and a close button.
     */
    private void adDialog(final PopBean bean) {
        adDialog = new CustomDialog(context, R.layout.dialog_ad);
        adDialog.setGravity(Gravity.CENTER);
        adDialog.show();
        ImageView adImage = (ImageView) adDialog.getView(R.id.ad_image);
        LinearLayout adText = (LinearLayout) adDialog.getView(R.id.ad_text);
        LinearLayout imageLayout = (LinearLayout) adDialog.getView(R.id.ad_image_layout);
        adDialog.setText(R.id.ad_content, bean.getContent());
        if ("0".equals(bean.getPop_mode())) {
            imageLayout.setVisibility(View.GONE);
            adText.setVisibility(View.VISIBLE);
            adDialog.setOnItemClickListener(R.id.ad_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adDialog.dismiss();
                }
            });
            adDialog.setOnItemClickListener(R.id.ad_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed first, then url_mode picks the target: "0" opens the
                    // in-app web view, "1" the system one, and "2" a tag list when click_param
                    // starts with "itemlist_tag". Mode 2 ignores the url yet still needs it
                    // non-empty, or the toast shows. Other modes only dismiss.
                    adDialog.dismiss();
                    String url = bean.getUrl();
                    if (!TextUtils.isEmpty(bean.getUrl())) {
                        if ("0".equals(bean.getUrl_mode())) {
                            TaoShopHelper.INSTANCE.openWebView(context, "", url);
                        } else if ("1".equals(bean.getUrl_mode())) {
                            TaoShopHelper.INSTANCE.openSystemWebView(context, url);
                        } else if ("2".equals(bean.getUrl_mode())) {
                            if (bean.getClick_param().startsWith("itemlist_tag")) {
                                Intent intent = new Intent(context, CommodityListActivity.class);
                                intent.putExtra("title", bean.getLabel());
                                intent.putExtra("tag", bean.getClick_param().split("#")[1]);
                                startActivity(intent);
                            }
                        }
                    }else{
                        Toast.makeText(context,"网页地址不能为空",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            imageLayout.setVisibility(View.VISIBLE);
            // A zero alpha makes the image layout's background drawable fully transparent, so only
            // the picture is seen.
            imageLayout.getBackground().setAlpha(0);
            adText.setVisibility(View.GONE);
            Glide.with(context).load(bean.getPic()).into(adImage);
            // Picture clicks follow the same url_mode rules as the text mode's confirm button.
            adDialog.setOnItemClickListener(R.id.ad_image, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adDialog.dismiss();
                    String url = bean.getUrl();
                    if (!TextUtils.isEmpty(bean.getUrl())) {
                        if ("0".equals(bean.getUrl_mode())) {
                            TaoShopHelper.INSTANCE.openWebView(context, "", url);
                        } else if ("1".equals(bean.getUrl_mode())) {
                            TaoShopHelper.INSTANCE.openSystemWebView(context,url);
                        } else if ("2".equals(bean.getUrl_mode())) {
                            if (bean.getClick_param().startsWith("itemlist_tag")) {
                                Intent intent = new Intent(context, CommodityListActivity.class);
                                intent.putExtra("title", bean.getLabel());
                                intent.putExtra("tag", bean.getClick_param().split("#")[1]);
                                startActivity(intent);
                            }
                        }
                    }else{
                        Toast.makeText(context,"网页地址不能为空",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            adDialog.setOnItemClickListener(R.id.ad_close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adDialog.dismiss();
                }
            });
        }
    }


    /**
     * Keeps only buttons whose click param starts with "itemlist", which covers both class and tag
     * lists. For example, params itemlist_class#1, url and itemlist_tag#x give two entries. Each
     * is copied into a new bean, so the list sent in the intent is separate from btnList.
     */
    private List<TopBtnBean> getBtnList(List<TopBtnBean> btnList) {
        List<TopBtnBean> mBtnList = new ArrayList<>();
        for (int i = 0; i < btnList.size(); i++) {
            if (btnList.get(i).getClick_param().startsWith("itemlist")) {
                TopBtnBean bean = new TopBtnBean();
                bean.setBtn_label(btnList.get(i).getBtn_label());
                bean.setBtn_img(btnList.get(i).getBtn_img());
                bean.setClick_class(btnList.get(i).getClick_class());
                bean.setClick_url(btnList.get(i).getClick_url());
                bean.setClick_param(btnList.get(i).getClick_param());
                mBtnList.add(bean);
            }
        }
        return mBtnList;
    }

    /**
     * Returns the index of the first button with an equal label, so duplicate labels resolve to
     * the first. For labels [A, B] and "B" it returns 1; an absent label gives 0.
     */
    private int getPosition(String btn_label, List<TopBtnBean> mBtnList) {
        for (int i = 0; i < mBtnList.size(); i++) {
            if (btn_label.equals(mBtnList.get(i).getBtn_label())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * An index beyond the group's size throws inside the try and is only printed, so the click
     * does nothing. Unlike the main banner, this dispatch has no "douquan" branch.
     */
    private void setGroupListener(int position) {
        if (groupList != null && groupList.size() > 0) {
            try {
                String label = groupList.get(position).getLabel();
                String view = groupList.get(position).getClick_class();
                String param = groupList.get(position).getClick_param();
                if (view.equals("view")) {
                    if (param.startsWith("itemlist_class")) {
                        Intent intent = new Intent(context, CommodityGridActivity.class);
                        intent.putExtra("title", label);
                        intent.putExtra("cid", param.split("#")[1]);
                        startActivity(intent);
                    } else if (param.startsWith("itemdetail")) {
                        Intent intent = new Intent(context, CommodityDetailActivity.class);
                        intent.putExtra("item_id", param.split("#")[1]);
                        startActivity(intent);
                    } else if (param.startsWith("itemlist_tag")) {
                        Intent intent = new Intent(context, CommodityGridActivity.class);
                        intent.putExtra("title", label);
                        intent.putExtra("tag", param.split("#")[1]);
                        startActivity(intent);
                    }
                } else if (view.equals("url") || view.equals("webview")) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", param);
                    startActivity(intent);
                } else if (view.equals("systemurl")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(param));
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The parameter holds picture URLs and shadows the bannerList field. The listeners therefore
     * name TodayChoicenessFragment.this.bannerList to read the beans for clicks and colours.
     */
    private void setBannerData(List<String> bannerList) {
        bannerView.setImageLoader(new GlideImageLoader());
        bannerView.setBannerStyle(1);
        bannerView.setImages(bannerList);
        bannerView.setIndicatorGravity(6);
        bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int i) {
                String label = TodayChoicenessFragment.this.bannerList.get(i).getLabel();
                String view = TodayChoicenessFragment.this.bannerList.get(i).getClick_class();
                String param = TodayChoicenessFragment.this.bannerList.get(i).getClick_param();
                // "url" and "webview" behave the same, opening WebViewActivity with the click
                // param. A "view" param with none of the three prefixes, or any other class, does
                // nothing.
                switch (view) {
                    case "view":
                        if (param.startsWith("itemlist_class")) {
                            Intent intent = new Intent(context, CommodityGridActivity.class);
                            intent.putExtra("title", label);
                            intent.putExtra("cid", param.split("#")[1]);
                            startActivity(intent);
                        } else if (param.startsWith("itemdetail")) {
                            Intent intent = new Intent(context, CommodityDetailActivity.class);
                            intent.putExtra("item_id", param.split("#")[1]);
                            startActivity(intent);
                        } else if (param.startsWith("itemlist_tag")) {
                            Intent intent = new Intent(context, CommodityGridActivity.class);
                            intent.putExtra("title", label);
                            intent.putExtra("tag", param.split("#")[1]);
                            startActivity(intent);
                        }
                        break;
                    case "url":
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", param);
                        startActivity(intent);
                        break;
                    case "webview":
                        Intent wIntent = new Intent(context, WebViewActivity.class);
                        wIntent.putExtra("url", param);
                        startActivity(wIntent);
                        break;
                    case "systemurl":
                        Intent sIntent = new Intent();
                        sIntent.setAction(Intent.ACTION_VIEW);
                        sIntent.setData(Uri.parse(param));
                        startActivity(sIntent);
                        break;
                }
            }
        });
        bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each newly selected page recolours the background from its own bean's start and
                // end colours.
                String firstColor = TodayChoicenessFragment.this.bannerList.get(i).getColor();
                String endColor = TodayChoicenessFragment.this.bannerList.get(i).getColored();
                setColor(firstColor, endColor);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        bannerView.start();
        // Outside the anonymous classes this.bannerList is the field. The first bean's colours are
        // applied at once, before any page change arrives.
        setColor(TodayChoicenessFragment.this.bannerList.get(0).getColor(), this.bannerList.get(0).getColored());
    }

    /**
     * An empty colour falls back to white. The two colours go to MainActivity, which also gets the
     * key "shop" and the start colour string, and to TaoZheShopActivity. Each call sits in its own
     * try, so an exception from either, including one from a null static field, is printed and the
     * gradient behind the banner is still set.
     */
    private void setColor(String firstColor, String endColor) {
        if (TextUtils.isEmpty(firstColor)) {
            firstColor = "#ffffff";
        }
        if (TextUtils.isEmpty(endColor)) {
            endColor = "#ffffff";
        }
        int[] colors = getColor(firstColor, endColor);
        try {
            MainActivity.mainActivity.setColor("shop", firstColor, colors);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            TaoZheShopActivity.taoZheShopActivity.setColor(colors);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The gradient runs left to right from the start colour to the end colour.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        bannerBg.setBackground(drawable);
    }

    /**
     * Both strings must be plain hex with an optional leading '#'; the alpha byte is always forced
     * to ff, so the result is fully opaque. Example: "#ff6600" parses to 0xff6600 and becomes
     * 0xffff6600, and "#80ff6600" becomes 0xffff6600 too. A string that is not valid hex throws
     * NumberFormatException, and setColor does not catch it.
     */
    private int[] getColor(String firstColor, String endColor) {
        // Long.parseLong is used because eight hex digits can exceed int's range. "80ff6600" is
        // 2164221440, which Integer.parseInt would reject, and the cast keeps the low 32 bits.
        int firstColorInt = (int) Long.parseLong(firstColor.replace("#", ""), 16);// #ffffff
        firstColorInt = firstColorInt | 0xff000000;
        int endColorInt = (int) Long.parseLong(endColor.replace("#", ""), 16);
        endColorInt = endColorInt | 0xff000000;
        return new int[]{firstColorInt, endColorInt};
    }

    /**
     * The null check lets callers start or stop the top banner before initView has found it, with
     * no effect in that case.
     */
    public void startAutoPlay() {
        if (bannerView != null)
            bannerView.startAutoPlay();
    }

    public void stopAutoPlay() {
        if (bannerView != null)
            bannerView.stopAutoPlay();
    }


}
