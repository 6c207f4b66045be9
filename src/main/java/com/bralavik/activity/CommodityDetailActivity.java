/*
 * Shows one product's detail screen for the item id passed in the launching intent, and lets the
 * user open the product in its shopping app, exchange its coupon, share it, favorite it, or jump
 * to similar items. onCreate binds the views, wires the clicks, then starts three independent
 * posts (detail, buyer messages, pop-up), and each listener fills its part of the screen whenever
 * its response arrives. The detail response stores detailBean, getItemType and isBuy, which later
 * clicks read, so the platform launch and exchange buttons depend on that response having landed.
 * A single exchange post serves both buying and sharing: isShare, read when the response arrives,
 * decides whether to open the shopping app or chain into the share post that starts
 * CreateShareActivity.
 */
package com.bralavik.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jiameng.R;
import com.jiameng.activity.BaseActivity;
import com.jiameng.activity.view.MyGridView;
import com.jiameng.data.GlobalData;
import com.jiameng.lib.BaseApplication;
import com.jiameng.lib.adapter.CommonAdapter;
import com.jiameng.lib.adapter.ViewHolder;
import com.jiameng.lib.custom.CustomDialog;
import com.jiameng.lib.view.MyViewPagerBanners;
import com.beltara.bean.DoFavoriteBean;
import com.bralavik.bean.DetailBean;
import com.bralavik.bean.DuihuanBean;
import com.bralavik.bean.DynamicMsgBean;
import com.bralavik.bean.GetShareBean;
import com.bralavik.bean.ItemBean;
import com.bralavik.bean.PopBean;
import com.bralavik.utils.TextViewHelper;
import com.utils.JingDongHelper;
import com.utils.TaoShopHelper;
import com.utils.ToastHelper;
import com.webview.activity.WebViewActivity;
import com.wongxd.common.RequestWrappers;
import com.wongxd.common.RequestWrappersKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 商品详情
 */
public class CommodityDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "item_id" extra in initData and sent as the item_id parameter of the detail,
     * buyer-message, exchange, share and favorite requests, and of the feedback intent;
     * getStringExtra gives null when the extra is absent.
     */
    public String getItemId = "";
    private ImageView backImg;
    private ImageView shareImg;
    private MyViewPagerBanners banners;
    private TextView title;
    private TextView sub_title;
    private TextView price;
    private TextView old_price;
    private TextView number;
    private TextView coupon;
    private LinearLayout coupon_layout;
    private RelativeLayout look_layout;
    /**
     * Banner image URLs, cleared and rebuilt from the images of every successful detail response
     * before being handed to the banner view.
     */
    private List<String> bannerList = new ArrayList<>();
    /**
     * Null until the first successful detail response and replaced by each later one; onClick
     * reads it for the detail URL and the exchange dialog text.
     */
    private DetailBean detailBean;
    private MyGridView likeView;
    private CommonAdapter<ItemBean> likeAdapter;
    /**
     * Backing list for likeAdapter and the grid's click handler, which indexes it by position; it
     * is cleared and refilled in place rather than replaced.
     */
    private List<ItemBean> likeList = new ArrayList<>();
    private ViewFlipper flipper;
    /**
     * Accumulates every buyer-message entry received; the flipper views are built from its
     * contents.
     */
    private List<DynamicMsgBean> buyerMsgList = new ArrayList<>();
    /**
     * Holds the buyer-message count last used to build flipper rows.
     */
    private int count;
    private CustomDialog adDialog;
    /**
     * Set true by the share button and false by the exchange buttons; the exchange response reads
     * it to choose between opening the shopping app and requesting share data.
     */
    private boolean isShare = false;//是否是分享

    /**
     * The starting value 2 matches neither branch in onClick, so the exchange buttons do nothing
     * until a detail response sets a real value.
     */
    private int isBuy = 2;// 0弹窗确认兑换 1直接兑换 其他不处理
    private CustomDialog exchangeDialog;
    private LinearLayout feed_back;//意见反馈
    private LinearLayout goods_share;//优惠券及返利
    private LinearLayout goods_exchange;//优惠券兑换
    private TextView exchange_coupon;
    private TextView coupon_time;
    private LinearLayout collection_layout;
    private ImageView ivFavorite;
    private TextView tvFavorite;
    /**
     * Mirrors whether the item is in the user's collection; set from the detail response and from
     * the favorite toggle response, then rendered by refreshFavorite.
     */
    private boolean isFavorite = false;
    private ImageView shop_icon;// 平台logo
    /**
     * Empty until a detail response arrives, so no platform branch in onClick or in the exchange
     * response matches before then and no app is opened.
     */
    private String getItemType = "";// 平台类型 0淘宝 1天猫 2京东 3拼多多
    private TextView fan_price;
    private RelativeLayout upgrade_layout;
    private TextView share_price;
    private TextView upgrade_price;

    /**
     * initView must run first because setListener and initData, and the network callbacks they
     * start, all use the view fields it assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_detail);
        initView();
        setListener();
        initData();
    }

    private void initView() {
        backImg = findView(R.id.title_back);
        shareImg = findView(R.id.share_btn);
        banners = findView(R.id.commodity_detail_banner);
        // Copies the banner's current layout params and sets both sides to the screen width,
        // making the banner square; on a 1080-pixel-wide screen it becomes 1080 by 1080.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(banners.getLayoutParams());
        params.width = GlobalData.getInstance().screenData.getScreenWidth();
        params.height = GlobalData.getInstance().screenData.getScreenWidth();
        banners.setLayoutParams(params);
        flipper = findView(R.id.flipper);
        // The value 100 out of 255 leaves the flipper background about 39 percent opaque.
        flipper.getBackground().setAlpha(100); //0~255透明度值
        title = findView(R.id.commodity_detail_title);
        sub_title = findView(R.id.commodity_detail_sub_title);
        price = findView(R.id.commodity_detail_price);
        old_price = findView(R.id.commodity_detail_old_price);
        // setFlags replaces every existing paint flag, so anti-aliasing is set again alongside the
        // strike-through.
        old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        number = findView(R.id.commodity_detail_number);
        coupon = findView(R.id.commodity_detail_coupon);
        coupon_layout = findView(R.id.commodity_detail_coupon_layout);
        look_layout = findView(R.id.commodity_detail_look_layout);
        likeView = findView(R.id.commodity_detail_like);
        likeView.setFocusable(false);
        feed_back = findView(R.id.commodity_detail_feed_back);
        goods_share = findView(R.id.commodity_detail_goods_share);
        goods_exchange = findView(R.id.commodity_detail_goods_exchange);
        exchange_coupon = findView(R.id.commodity_detail_exchange_coupon);
        coupon_time = findView(R.id.commodity_detail_coupon_time);
        collection_layout = findView(R.id.commodity_detail_collection_layout);
        ivFavorite = findView(R.id.iv_favorite);
        tvFavorite = findView(R.id.tv_favorite);
        shop_icon = findView(R.id.commodity_detail_shop_icon);
        fan_price = findView(R.id.commodity_detail_fan_price);
        upgrade_layout = findView(R.id.commodity_detail_upgrade_layout);
        share_price = findView(R.id.commodity_detail_share_price);
        upgrade_price = findView(R.id.commodity_detail_upgrade_price);
    }

    /**
     * Every clickable view shares this activity as its listener, and onClick tells them apart by
     * comparing view references.
     */
    private void setListener() {
        backImg.setOnClickListener(this);
        shareImg.setOnClickListener(this);
        look_layout.setOnClickListener(this);
        feed_back.setOnClickListener(this);
        goods_share.setOnClickListener(this);
        goods_exchange.setOnClickListener(this);
        exchange_coupon.setOnClickListener(this);
        collection_layout.setOnClickListener(this);
        upgrade_layout.setOnClickListener(this);
    }

    private void initData() {
        // The id must be read before the requests below, since each of them sends it.
        getItemId = getIntent().getStringExtra("item_id");
        initLikeAdapter();
        requestDetail(getItemId);
        requestDynamicMsg(getItemId);
        // The pop-up request takes no item id and does not depend on the detail response.
        requestPop();
    }

    @Override
    public void onClick(View view) {
        // The checks are separate ifs rather than an else-if chain, so each one is tested, but a
        // given view reference matches only its own branch or branches.
        if(view == collection_layout){
            doFavorite();
        }
        if (view == backImg) {
            finish();
        }
        if (view == look_layout) {
            try {
                // 查看详情
                String detail_url = detailBean.getDetail_url();
                if (!TextUtils.isEmpty(detail_url)) {
                    // Codes 0 and 1 share one helper, 2 and 3 each have their own, and any other
                    // code opens nothing.
                    if ("0".equals(getItemType) || "1".equals(getItemType)) {
                        //淘宝或天猫
                        TaoShopHelper.INSTANCE.openTaoBaoApp(context, "商品详情", detail_url);
                    } else if ("2".equals(getItemType)) {
                        //京东
                        JingDongHelper.Companion.getInstance().openJingDongApp(context, "商品详情",
                                detail_url);
                    } else if ("3".equals(getItemType)) {
                        //拼多多
                        TaoShopHelper.INSTANCE.openPinDuoDuoApp(context, "商品详情", detail_url);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (view == feed_back) {
            // 意见反馈
            Intent intent = new Intent(context, FeedBackActivity.class);
            // The feedback screen receives the same item id that this screen was opened with.
            intent.putExtra("item_id", getItemId);
            startActivity(intent);
        }
        // Like the feedback branch, this one starts FeedBackActivity with the current item id.
        if (view == goods_share) {
            // 优惠券及返利
            Intent intent = new Intent(context, FeedBackActivity.class);
            intent.putExtra("item_id", getItemId);
            startActivity(intent);
        }
        if (view == shareImg) {
            // 分享
            isShare = true;
            iniDuiHuan(getItemId);
        }
        if (view == goods_exchange || view == exchange_coupon) {
            //优惠券兑换
            try {
                isShare = false;
                // isBuy 0 asks for confirmation with the server-provided message before
                // exchanging, 1 exchanges immediately, and any other value ignores the tap.
                if (isBuy == 0) {
                    // 是否兑换使用优惠券
                    exchangeDialog(detailBean.getConfigmsg());
                } else if (1 == isBuy) {
                    // 开始兑换
                    iniDuiHuan(getItemId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 相似商品
     */
    private void initLikeAdapter() {
        // The adapter gets the same likeList that requestDetail refills, so notifyDataSetChanged
        // is enough to redraw the grid.
        likeAdapter = new CommonAdapter<ItemBean>(context, likeList, R.layout.item_commodity_grid_s, true) {
            @Override
            public void convert(ViewHolder holder, ItemBean itemBean) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void convert(ViewHolder holder, ItemBean itemBean, int position) {
                // The three-argument convert is the one that binds each row; the two-argument
                // override is left empty.
                super.convert(holder, itemBean, position);
                Glide.with((Activity) CommodityDetailActivity.this.context).load(itemBean.getMaster_image())
                        .into((ImageView) holder.getView(R.id.image_view));
                ((TextView) holder.getView(R.id.title_text)).setText(
                        TextViewHelper.setLeftImage(CommodityDetailActivity.this.context, itemBean.getItem_type(),
                                itemBean.getTitle()));
                // Every row shows the final price, the platform-named original price with a
                // strike-through, the sales count and the coupon value, each built by string
                // concatenation.
                holder.setText(R.id.nowPriceText, "付现金¥" + itemBean.getEnd_price());
                final TextView oldPriceText = (TextView) holder.getView(R.id.oldPriceText);
                oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                oldPriceText.setText(TaoShopHelper.INSTANCE.getShopAppName(itemBean.getItem_type()) +
                        "价￥" + itemBean.getOld_price());
                holder.setText(R.id.sales_text, "已售" + itemBean.getSales());
                holder.setText(R.id.coupon_price, "¥" + itemBean.getCoupon_price());

            }
        };
        likeView.setAdapter(likeAdapter);
        likeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a similar item starts another instance of this same activity with that
                // item's id, stacked on top of the current one.
                Intent intent = new Intent(context, CommodityDetailActivity.class);
                intent.putExtra("item_id", likeList.get(position).getItem_id());
                startActivity(intent);
            }
        });
    }

    private void setBannerData(List<String> imageUrls) {
        banners.setImageResources(imageUrls, new MyViewPagerBanners.PagerBannersListener() {
            @Override
            public void onImageClick(int index, View view) {
            }
        });
    }

    /**
     * 请求详情数据
     */
    private void requestDetail(String goods_id) {
        // The only parameter is the item id; the two config strings and the base URL come from app
        // resources, and the path selects the endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("item_id", goods_id);
        // The listener acts only when the result is an HttpResultNew whose what field is 1, the
        // same value passed as the call's second-to-last argument.
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5), BaseApplication.appContext.getString(R.string.tk_url) + "api/detailv2", params, this, DetailBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel iBaseModel) {
                if (iBaseModel instanceof HttpResultNew) {
                    HttpResultNew hrn = (HttpResultNew) iBaseModel;
                    switch (hrn.what) {
                        case 1:
                            // Only errcode 200 with non-null data updates the screen; any other
                            // errcode shows the server message in a toast.
                            if (hrn.getErrcode() == 200) {
                                if (hrn.getData() != null) {
                                    detailBean = (DetailBean) hrn.getData();

                                    try {
                                        // Clearing first means a refresh from onRestart replaces
                                        // the banner images instead of appending to them.
                                        bannerList.clear();
                                        if (detailBean.getImages() != null && detailBean.getImages().size() > 0) {
                                            List<String> bannerImg = new ArrayList<>();
                                            for (int i = 0; i < detailBean.getImages().size(); i++) {
                                                // A null entry here is caught below, which skips the
                                                // banner update but lets the rest of the response
                                                // still be applied.
                                                bannerImg.add(detailBean.getImages().get(i).getImg());
                                            }
                                            bannerList.addAll(bannerImg);
                                            setBannerData(bannerList);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // An item type outside 0 to 3 leaves the platform icon showing
                                    // whatever it had before.
                                    getItemType = detailBean.getItem_type();
                                    if ("0".equals(getItemType)) {
                                        shop_icon.setImageResource(R.drawable.shop_tao);
                                    } else if ("1".equals(getItemType)) {
                                        shop_icon.setImageResource(R.drawable.shop_cat);
                                    } else if ("2".equals(getItemType)) {
                                        shop_icon.setImageResource(R.drawable.shop_jd);
                                    } else if ("3".equals(getItemType)) {
                                        shop_icon.setImageResource(R.drawable.shop_pdd);
                                    }
                                    // Each section has its own try block, so a failure while
                                    // filling the texts does not stop the favorite state, the
                                    // similar-item list or isBuy from being applied.
                                    try {
                                        title.setText(detailBean.getTitle());
                                        sub_title.setText(detailBean.getRecommend_msg());
                                        price.setText("￥" + detailBean.getEnd_price());
                                        old_price.setText("￥" + detailBean.getOld_price());
                                        number.setText("销量：" + detailBean.getSales());
                                        coupon.setText(detailBean.getCoupon_price() + "元优惠券");
                                        coupon_time.setText("有效期：" + detailBean.getCoupon_begin() + "-" +
                                                detailBean.getCoupon_end());
                                        fan_price.setText("返￥" + detailBean.getMy_membalacne());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if(detailBean.getIs_keep() == 0){
                                        upgrade_layout.setVisibility(View.GONE);
                                    }else {
                                        upgrade_layout.setVisibility(View.GONE);
                                    }

                                    // A collection value of 1 means favorited; any other value
                                    // shows the item as not favorited.
                                    isFavorite = detailBean.collection == 1;
                                    refreshFavorite();

                                    try {
                                        // The list is always cleared, but notifyDataSetChanged is
                                        // called only when the new recommendation list is
                                        // non-empty.
                                        likeList.clear();
                                        if (detailBean.getRecommend_list() != null && detailBean.getRecommend_list().size() > 0) {
                                            likeList.addAll(detailBean.getRecommend_list());
                                            likeAdapter.notifyDataSetChanged();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // Stored here so that onClick can choose between the
                                        // confirmation dialog and a direct exchange.
                                        isBuy = detailBean.getIs_buy();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }


                            } else {
                                // Failures of this request use a plain Toast, while the other
                                // requests use ToastHelper.
                                Toast.makeText(context, hrn.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }

                }
            }
        }, 1, true);
    }

    /**
     * 購買信息
     */
    private void requestDynamicMsg(String goods_id) {
        Map<String, String> params = new HashMap<>();
        params.put("item_id", goods_id);
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5), BaseApplication.appContext.getString(R.string.tk_url) + "api/dynamicmsg", params, this, DynamicMsgBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel iBaseModel) {
                if (iBaseModel instanceof HttpResultNew) {
                    HttpResultNew hrn = (HttpResultNew) iBaseModel;
                    switch (hrn.what) {
                        case 1:
                            if (hrn.getErrcode() == 200) {
                                if (hrn.getData() != null) {
                                    // Responses are appended to buyerMsgList and never cleared. Only
                                    // initData issues this request, so it runs once per activity
                                    // instance, and onRestart does not repeat it.
                                    buyerMsgList.addAll((List<DynamicMsgBean>) hrn.getData());
                                    // One display line is built per accumulated entry, in order,
                                    // and the loop below reads them back by the same index.
                                    List<String> buyerLines = new ArrayList<>();
                                    if (buyerMsgList != null && buyerMsgList.size() > 0) {
                                        flipper.setVisibility(View.VISIBLE);
                                        for (int i = 0; i < buyerMsgList.size(); i++) {
                                            String name = buyerMsgList.get(i).getUsername();
                                            // For a user named u1 whose created value is "3661",
                                            // times yields 01:01:01 in a UTC device zone, and the
                                            // line reads user u1, then that time, then the
                                            // purchase text.
                                            buyerLines.add(i, "用户：" + name + "  " + times(buyerMsgList.get(i).getCreated()) + "购买了此商品");
                                        }
                                        // count equals the number of built lines, so the loop
                                        // below inflates one flipper row for each line.
                                        count = buyerMsgList.size();
                                        for (int i = 0; i < count; i++) {
                                            // Each row is a fresh inflation of item_flipper whose
                                            // text is its buyer line, added to the flipper in list
                                            // order.
                                            View inflate = View.inflate(context, R.layout.item_flipper, null);
                                            TextView tv_content = inflate.findViewById(R.id.tv_content);
                                            tv_content.setText(buyerLines.get(i));
                                            flipper.addView(inflate);
                                        }
                                    } else {
                                        // With no entries the flipper is hidden entirely rather
                                        // than left empty.
                                        flipper.setVisibility(View.GONE);
                                    }


                                }


                            } else {
                                ToastHelper.INSTANCE.shortToast(context, hrn.getMsg());
                            }
                            break;
                    }

                }
            }
        }, 1, true);
    }

    /**
     * 兑换商品
     */
    private void iniDuiHuan(String goods_id) {
        Map<String, String> params = new HashMap<>();
        params.put("item_id", goods_id);
        // The exchange endpoint is called both for buying and for sharing; only the response
        // handling differs.
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5), BaseApplication.appContext.getString(R.string.tk_url) + "api/exchange", params, this, DuihuanBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel iBaseModel) {
                if (iBaseModel instanceof HttpResultNew) {
                    HttpResultNew hrn = (HttpResultNew) iBaseModel;
                    switch (hrn.what) {
                        case 1:
                            if (hrn.getErrcode() == 200) {
                                // The server message is shown on every successful response, before
                                // any data is checked.
                                ToastHelper.INSTANCE.shortToast(context, hrn.getMsg());
                                if (hrn.getData() != null) {
                                    DuihuanBean info = (DuihuanBean) hrn.getData();
                                    // isShare is read here, when the response arrives, not when
                                    // the request was sent.
                                    if (!isShare) {
                                        //不需要分享
                                        if (info != null) {
                                            //全局口令
                                            if (info.getClipboard() != null) {
                                                // The clipboard text from the response is copied
                                                // before the shopping app is opened.
                                                copy(info.getClipboard());
                                            }

                                            //商品下单地址
                                            try {
                                                // coupon_url2 is opened in the app that matches the
                                                // item type; an empty URL opens nothing.
                                                String coupon_url2 = info.getCoupon_url2();
                                                if (!TextUtils.isEmpty(coupon_url2)) {
                                                    if ("0".equals(getItemType) || "1".equals(getItemType)) {
                                                        //淘宝或天猫
                                                        TaoShopHelper.INSTANCE.openTaoBaoApp(context, "兑换商品", coupon_url2);
                                                    } else if ("2".equals(getItemType)) {
                                                        //京东
                                                        JingDongHelper.Companion.getInstance().openJingDongApp(context, "兑换商品", coupon_url2);
                                                    } else if ("3".equals(getItemType)) {
                                                        //拼多多
                                                        TaoShopHelper.INSTANCE.openPinDuoDuoApp(context, "兑换商品", coupon_url2);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } else {
                                        // 需要分享
                                        if (info != null) {
                                            // For sharing, the exchange result's coupon_url2
                                            // becomes the tburl parameter of the share request,
                                            // chaining the two posts.
                                            requestGetShare(getItemId, info.getCoupon_url2());
                                        }

                                    }

                                }

                            } else {
                                ToastHelper.INSTANCE.shortToast(context, hrn.getMsg());
                            }
                            break;
                    }

                }
            }
        }, 1, true);
    }

    /**
     * 提交分享之前
     */
    private void requestGetShare(String item_id, String tburl) {
        Map<String, String> params = new HashMap<>();
        params.put("item_id", item_id);
        // tburl carries the URL returned by the exchange response.
        params.put("tburl", tburl);
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5), BaseApplication.appContext.getString(R.string.tk_url) + "api/getsharev4", params, this, GetShareBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel iBaseModel) {
                if (iBaseModel instanceof HttpResultNew) {
                    HttpResultNew hrn = (HttpResultNew) iBaseModel;
                    switch (hrn.what) {
                        case 1:
                            if (hrn.getErrcode() == 200) {
                                if (hrn.getData() != null) {
                                    GetShareBean info = (GetShareBean) hrn.getData();
                                    // GetShareBean goes into the intent as an extra, which
                                    // compiles only because it is Serializable or Parcelable;
                                    // CreateShareActivity builds the share from it.
                                    Intent intent = new Intent(context, CreateShareActivity.class);
                                    intent.putExtra("info", info);
                                    startActivity(intent);
                                }
                            } else {
                                ToastHelper.INSTANCE.shortToast(context, hrn.getMsg());
                            }
                            break;
                    }

                }
            }
        }, 1, true);
    }

    /**
     * 兑换弹窗
     */
    private void exchangeDialog(String msg) {
        // A new dialog is created on each call and assigned to the field, which the button
        // listeners use to dismiss it.
        exchangeDialog = new CustomDialog(context, R.layout.dialog_exchange);
        exchangeDialog.setGravity(Gravity.CENTER);
        exchangeDialog.show();
        exchangeDialog.setText(R.id.exchange_content, msg);
        exchangeDialog.setOnItemClickListener(R.id.exchange_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exchangeDialog.dismiss();
            }
        });
        exchangeDialog.setOnItemClickListener(R.id.exchange_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the exchange request, so the confirm button
                // cannot be tapped twice on the same dialog.
                exchangeDialog.dismiss();
                iniDuiHuan(getItemId);
            }
        });
    }

    /**
     * 时间转化
     */
    public String times(String time) {
        // Converts a server timestamp in seconds to a time of day in the device's default zone;
        // "3661" is 3,661,000 milliseconds, which shows as 01:01:01 in UTC.
        SimpleDateFormat sdr = new SimpleDateFormat("HH:mm:ss");
        int i = Integer.parseInt(time);
        // Multiplying by 1000L promotes the product to long, so values above about 2.1 million
        // seconds do not overflow int.
        return sdr.format(new Date(i * 1000L));
    }

    //复制内容
    private void copy(String content) {
        // Uses the android.content ClipboardManager, whose setText replaces the current clipboard
        // contents.
        ClipboardManager cmb = (ClipboardManager) CommodityDetailActivity.this.getSystemService(CLIPBOARD_SERVICE);
        cmb.setText(content);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only the detail request repeats here, so returning to the screen refreshes prices,
        // favorite state, similar items and isBuy, but not the buyer messages or the pop-up.
        requestDetail(getItemId);
    }

    /**
     * 获取后台弹窗
     */
    private void requestPop() {
        // This request sends no parameters at all.
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5), BaseApplication.appContext.getString(R.string.tk_url) + "api/pop", null, this, PopBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel iBaseModel) {
                if (iBaseModel instanceof HttpResultNew) {
                    HttpResultNew hrn = (HttpResultNew) iBaseModel;
                    switch (hrn.what) {
                        case 1:
                            if (hrn.getErrcode() == 200) {
                                if (hrn.getData() != null) {
                                    PopBean popBean = (PopBean) hrn.getData();
                                    // The dialog is shown first, and then any non-empty clipboard
                                    // text from the pop-up data is copied.
                                    adDialog(popBean);

                                    if (!TextUtils.isEmpty(popBean.getClipboard())) {
                                        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                        cmb.setText(popBean.getClipboard());
                                    }
                                }
                            }
                            break;
                    }

                }
            }
        }, 1, true);
    }

    /**
     * 广告弹窗
     */
    private void adDialog(final PopBean popBean) {
        // Every call creates and shows a new dialog; the field keeps the latest one for the button
        // listeners.
        adDialog = new CustomDialog(context, R.layout.dialog_ad);
        adDialog.setGravity(Gravity.CENTER);
        adDialog.show();

        ImageView ad_image = (ImageView) adDialog.getView(R.id.ad_image);
        LinearLayout ad_text = (LinearLayout) adDialog.getView(R.id.ad_text);
        LinearLayout ad_image_layout = (LinearLayout) adDialog.getView(R.id.ad_image_layout);

        // The content text is set in both modes, even though only the text layout is visible in
        // pop_mode 0.
        adDialog.setText(R.id.ad_content, popBean.getContent());

        // pop_mode 0 shows the text layout with cancel and confirm buttons; any other value shows
        // the image layout, where tapping the image acts like confirm.
        if ("0".equals(popBean.getPop_mode())) {
            ad_image_layout.setVisibility(View.GONE);
            ad_text.setVisibility(View.VISIBLE);
            adDialog.setOnItemClickListener(R.id.ad_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adDialog.dismiss();
                }
            });
            adDialog.setOnItemClickListener(R.id.ad_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adDialog.dismiss();
                    //打开链接
                    if (!TextUtils.isEmpty(popBean.getUrl())) {
                        if ("0".equals(popBean.getUrl_mode())) {
                            //内部
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("url", popBean.getUrl());
                            startActivity(intent);
                        } else if ("1".equals(popBean.getUrl_mode())) {
                            //外部
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(popBean.getUrl()));
                            startActivity(intent);
                        } else if ("2".equals(popBean.getUrl_mode())) {
                            //商品列表
                            //"itemlist_tag#子页面名称"
                            if (popBean.getClick_param().startsWith("itemlist_tag")) {
                                Intent intent = new Intent(context, CommodityListActivity.class);
                                intent.putExtra("title", popBean.getClick_param().split("#")[1]);
                                intent.putExtra("tag", popBean.getClick_param().split("#")[1]);
                                startActivity(intent);
                            }
                        }
                    }
                }
            });
        } else {
            ad_image_layout.setVisibility(View.VISIBLE);
            // Alpha 0 makes the image layout's own background fully transparent, so only the
            // loaded picture shows.
            ad_image_layout.getBackground().setAlpha(0);      //取值范围0-255，0-完全透明，255-不透明
            ad_text.setVisibility(View.GONE);
            // Glide loads the pop-up picture into the dialog image after the dialog is already
            // shown.
            Glide.with(context).load(popBean.getPic()).into(ad_image);
            // Tapping the image dismisses the dialog and routes by url_mode in the same way as the
            // confirm button of the text mode.
            adDialog.setOnItemClickListener(R.id.ad_image, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adDialog.dismiss();
                    //打开链接

                    if (!TextUtils.isEmpty(popBean.getUrl())) {
                        if ("0".equals(popBean.getUrl_mode())) {
                            //内部
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("url", popBean.getUrl());
                            startActivity(intent);
                        } else if ("1".equals(popBean.getUrl_mode())) {
                            //外部
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(popBean.getUrl()));
                            startActivity(intent);
                        } else if ("2".equals(popBean.getUrl_mode())) {
                            //商品列表
                            //"itemlist_tag#子页面名称"
                            if (popBean.getClick_param().startsWith("itemlist_tag")) {
                                Intent intent = new Intent(context, CommodityListActivity.class);
                                intent.putExtra("title", popBean.getClick_param().split("#")[1]);
                                intent.putExtra("tag", popBean.getClick_param().split("#")[1]);
                                startActivity(intent);
                            }
                        }
                    }

                }
            });
            adDialog.setOnItemClickListener(R.id.ad_close, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adDialog.dismiss();
                }
            });
        }
    }


    /**
     * Sends the item id to the collection endpoint through tkHttp and lets the server decide the
     * new state, instead of flipping isFavorite locally.
     */
    private void doFavorite() {
        RequestWrappersKt.tkHttp(new Function1<RequestWrappers, Unit>() {
            @Override
            public Unit invoke(RequestWrappers requestWrappers) {
                requestWrappers.setUrl("api/collection");
                Map<String, String> params = new HashMap<>();
                params.put("item_id", getItemId);
                requestWrappers.setParams(params);
                requestWrappers.onSuccess(new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String s) {
                        DoFavoriteBean favoriteBean = new Gson().fromJson(s, DoFavoriteBean.class);
                        // Only a response type of "success" marks the item favorited; any other
                        // type shows it as not favorited.
                        isFavorite = favoriteBean.getData().getType().equals("success");
                        refreshFavorite();
                        // Returning null from Java satisfies the Function1 Unit return type.
                        return null;
                    }
                });

                return null;
            }
        });
    }


    /**
     * Redraws the favorite icon and label from isFavorite alone; both the detail response and the
     * toggle response call it after setting the flag.
     */
    private void refreshFavorite() {
        if (isFavorite) {
            // Favorited shows red text with the checked icon; otherwise the label uses gray_80
            // with the plain icon.
            tvFavorite.setTextColor(Color.parseColor("#FF0002"));
            ivFavorite.setImageResource(R.drawable.w_favorite_checked);
        } else {
            tvFavorite.setTextColor(getResources().getColor(R.color.gray_80));
            ivFavorite.setImageResource(R.drawable.w_favorite);
        }
    }

}
