/*
 * Shows one redeemable item, picked by the intent's "item_id" extra, and drives its redemption.
 * The detail request fills the views and stores the response and its is_remark flag in fields that
 * the confirm path reads later. Confirming looks up the user's default address. With an address,
 * the flag decides between asking for a remark and submitting at once; without one, a dialog
 * offers a signed address page. A successful submission opens the returned order in
 * WebViewActivity, and the hotline row offers to call the first configured number.
 */
package com.quaderia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.exchangezone.bean.UserAddressBean;
import com.jiameng.R;
import com.jiameng.activity.BaseActivity;
import com.jiameng.data.GlobalData;
import com.jiameng.data.cache.UserDataCache;
import com.jiameng.lib.custom.CustomDialog;
import com.jiameng.lib.http.HttpCallBackListener;
import com.jiameng.lib.http.HttpRequest;
import com.jiameng.lib.http.HttpResult;
import com.jiameng.lib.util.AppInfoUtil;
import com.jiameng.lib.util.EncryptionUtil;
import com.jiameng.lib.util.ToastUtil;
import com.quaderia.bean.SuperExchangeBean;
import com.quaderia.bean.SuperItemDetailBean;
import com.utils.IntentHelper;
import com.utils.TaoShopHelper;
import com.webview.activity.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class VolumeDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView exchange_details_image;

    private TextView exchange_details_title;
    private TextView exchange_details_price;
    private TextView exchange_details_number;
    private WebView webView;
    private LinearLayout customerHotLayout;
    private TextView confirmBtn;
    /**
     * Each dialog is rebuilt every time it opens; the field keeps the latest instance so its
     * anonymous listeners can dismiss it.
     */
    private CustomDialog inputDialog,promptDialog,promptCommonDialog;
    private CustomDialog exchangeResultDialog,addressPromptDialog;

    /**
     * Read from the intent once in initData and reused for every exchange submission; it stays as
     * the raw extra, so a missing extra yields null.
     */
    private String getItemId = "";
    /**
     * Copied from the detail response: "0" routes confirm through the remark dialog and "1"
     * submits with an empty remark. Any other value, including the initial "", makes the address
     * callback do nothing further.
     */
    private String getIsRemark = "";
    /**
     * Null until a detail request succeeds with data; onClick checks it, so confirm is ignored
     * before the item has loaded.
     */
    private SuperItemDetailBean superItemDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volume_details);

        // Order matters: views must be found before listeners are attached and before the request
        // whose callback writes into them.
        initView();
        setListener();
        initData();
    }

    private void initView() {
        addBackListener();
        exchange_details_image = findView(R.id.exchange_details_image);
        // Copies the image's existing layout params, then sets width and height both to the screen
        // width, so a 1080 px wide screen gives a 1080×1080 square image.
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(exchange_details_image.getLayoutParams());
        llParams.width = GlobalData.getInstance().screenData.getScreenWidth();
        llParams.height = GlobalData.getInstance().screenData.getScreenWidth();
        exchange_details_image.setLayoutParams(llParams);
        exchange_details_title = findView(R.id.exchange_details_title);
        exchange_details_price = findView(R.id.exchange_details_price);
        exchange_details_number = findView(R.id.exchange_details_number);
        webView = findView(R.id.exchange_details_web);

        customerHotLayout = findView(xiaohuangtu.gxfc2015.com.R.id.customerHotLayout);
        confirmBtn = findView(xiaohuangtu.gxfc2015.com.R.id.confirmBtn);
    }

    private void setListener() {
        customerHotLayout.setOnClickListener(this);

        confirmBtn.setOnClickListener(this);
    }

    private void initData() {
        setMidTitle("兑换详情");
        // May be null when the extra is absent; it is passed unchanged into the request map.
        getItemId = getIntent().getStringExtra("item_id");
        requestSuperItemDetail(getItemId);
    }

    private void initWeb(String content) {
        // The server's item content is an HTML string, not a URL, so it is rendered directly with
        // an explicit UTF-8 content type.
        webView.loadData(content, "text/html; charset=UTF-8", null);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 打开javaScrip支持
        webSettings.setDefaultTextEncodingName("UTF-8");

        // Wide viewport plus overview mode scales the HTML to fit the screen width instead of
        // showing it at desktop size.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 自适应屏幕
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许js自动打开窗口

        // LOAD_NO_CACHE makes resources load from the network rather than from the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Returning true after loading the URL here keeps clicked links inside this WebView
        // instead of handing them to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**************************************HttpRequest**********************************************/
    // 兑换商品详情
    public void requestSuperItemDetail(String itemId) {
        // The progress dialog opens before the asynchronous post, and the callback cancels it
        // first on both success and error.
        showProgressDialog("正在加载...");
        Map<String, String> map = new HashMap<>();
        // Account and password come from UserDataCache and are sent as form fields, as in the
        // other two requests.
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        map.put("item_id", itemId);
        HttpRequest.getSingle().post("need4/superitemdetail", map, SuperItemDetailBean.class, new HttpCallBackListener<SuperItemDetailBean>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onBack(HttpResult<SuperItemDetailBean> result) {
                cancelProgressDialog();
                // errcode 0 means success; any other code only shows the server's errmsg and
                // leaves the views and fields unchanged.
                if (result.errcode == 0) {
                    superItemDetailBean = result.data;
                    if (superItemDetailBean != null) {
                        Glide.with((Activity) context).load(superItemDetailBean.img).into(exchange_details_image);
                        exchange_details_title.setText(superItemDetailBean.name);

                        // Each of the three parts is appended only when its string is non-empty
                        // and parses above zero. For example, balance "5", money "0" and gold
                        // "100" give "可抵扣：5  金币：100".
                        String priceStr = "";
                        if (!TextUtils.isEmpty(superItemDetailBean.balance) && Double.parseDouble(superItemDetailBean.balance) > 0) {
                            priceStr = "可抵扣：" + superItemDetailBean.balance + "  ";
                        }
                        if (!TextUtils.isEmpty(superItemDetailBean.money) && Double.parseDouble(superItemDetailBean.money) > 0) {
                            priceStr = priceStr + "付现金：" + superItemDetailBean.money + "  ";
                        }
                        if (!TextUtils.isEmpty(superItemDetailBean.gold) && Double.parseDouble(superItemDetailBean.gold) > 0) {
                            priceStr = priceStr + "金币：" + superItemDetailBean.gold;
                        }
                        exchange_details_price.setText(priceStr);

                        exchange_details_number.setText("剩余数量：" + superItemDetailBean.number);

                        // Stored for the later confirm flow in requestUserAddress and
                        // promptDialog.
                        getIsRemark = superItemDetailBean.is_remark;

                        // Only a null content skips the WebView; an empty string is still loaded.
                        if (superItemDetailBean.content != null) {
                            initWeb(superItemDetailBean.content);
                        }
                    }
                } else {
                    ToastUtil.show(result.errmsg);
                }
            }
        });
    }

    // 确认兑换
    public void requestSuperExchange(String itemId, String addressId, String remark) {
        // Submits the item, address and remark. On success, a non-empty orderId opens
        // WebViewActivity at home_url + "goldshop/supertlement/order_id/" + orderId with an empty
        // title; an empty orderId just closes the progress dialog.
        showProgressDialog("正在加载...");
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        map.put("item_id", itemId);
        map.put("address_id", addressId);
        map.put("remark", remark);
        HttpRequest.getSingle().post("need4/superexchange", map, SuperExchangeBean.class, new HttpCallBackListener<SuperExchangeBean>() {
            @Override
            public void onBack(HttpResult<SuperExchangeBean> result) {
                cancelProgressDialog();
                if (result.errcode == 0) {
                    SuperExchangeBean superExchangeBean = result.data;
                    if (!TextUtils.isEmpty(superExchangeBean.orderId)) {
                        String url = getString(R.string.home_url)
                                +"goldshop/supertlement/order_id/"+superExchangeBean.orderId;
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("title", "");
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.show(result.errmsg);
                }
            }
        });
    }

    // 用户默认地址
    public void requestUserAddress() {
        // Fetches the user's default address, then continues the exchange. With a non-empty
        // address_id it branches on getIsRemark; with an empty one it shows addressPromptDialog so
        // the user can add an address.
        showProgressDialog("正在加载...");
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());

        HttpRequest.getSingle().post("need3/useraddress", map, UserAddressBean.class, new HttpCallBackListener<UserAddressBean>() {
            @Override
            public void onBack(HttpResult<UserAddressBean> result) {
                cancelProgressDialog();
                if (result.errcode == 0) {
                    UserAddressBean userAddressBean = result.data;
                    if (!TextUtils.isEmpty(userAddressBean.address_id)) {
                        if ("0".equals(getIsRemark)) {
                            inputDialog(userAddressBean.address_id);
                        } else if ("1".equals(getIsRemark)) {
                            requestSuperExchange(getItemId, userAddressBean.address_id, "");
                        }
                    } else {
                        addressPromptDialog();
                    }
                } else {
                    ToastUtil.show(result.errmsg);
                }
            }
        });
    }

    /****************************  Listener   ******************************************/

    @Override
    public void onClick(View v) {
        // Views are matched by identity, and the two checks are independent ifs rather than an
        // else chain.
        if (v==customerHotLayout){
            // hotcall may list several numbers separated by commas, and only the first is offered:
            // "111,222" becomes "111". A null or empty value becomes "", so the prompt still opens
            // with no number.
            String hot=UserDataCache.getSingle().getUserInfo().app.hotcall;
            if(!TextUtils.isEmpty(hot)){
                if(hot.contains(",")){
                    String[] hots=hot.split(",");
                    hot=hots[0];
                }
            }else {
                hot="";
            }
            promptDialog(context,hot);
        }
        if (v == confirmBtn) {
            // Prevents starting the address lookup before the item detail has arrived.
            if (superItemDetailBean != null) {
                requestUserAddress();
            }
        }

    }


    /**
     * Builds a call prompt with the number in its message. The confirm button is relabelled "呼叫";
     * pressing it dismisses the dialog and passes hotStr to IntentHelper.systemCall, while cancel
     * only dismisses.
     */
    private void promptDialog(Context context,String hotStr) {
        promptCommonDialog = new CustomDialog(context, R.layout.dialog_prompt_common);
        promptCommonDialog.setGravity(Gravity.CENTER);
        promptCommonDialog.show();

        promptCommonDialog.setText(R.id.contentText, "是否呼叫号码："+hotStr);

        promptCommonDialog.setText(xiaohuangtu.gxfc2015.com.R.id.confirmBtn, "呼叫");

        promptCommonDialog.setOnItemClickListener(R.id.cancelBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptCommonDialog.dismiss();
            }
        });

        promptCommonDialog.setOnItemClickListener(xiaohuangtu.gxfc2015.com.R.id.confirmBtn, new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                promptCommonDialog.dismiss();
                IntentHelper.INSTANCE.systemCall(context,hotStr);
            }
        });
    }

    /**************************************    Dialog    ********************************************/
    private void promptDialog(String promptMsg, final String address_id) {
        // Shows promptMsg. Confirming continues the same is_remark branch that requestUserAddress
        // uses for address_id: "0" opens the remark dialog and "1" submits with an empty remark.
        promptDialog = new CustomDialog(context, R.layout.dialog_exchange_details_prompt);
        promptDialog.setGravity(Gravity.CENTER);
        promptDialog.show();

        promptDialog.setText(R.id.prompt_msg, promptMsg);

        promptDialog.setOnItemClickListener(R.id.prompt_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
            }
        });

        promptDialog.setOnItemClickListener(R.id.prompt_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
                if ("0".equals(getIsRemark)) {
                    inputDialog(address_id);
                } else if ("1".equals(getIsRemark)) {
                    requestSuperExchange(getItemId, address_id, "");
                }
            }
        });
    }

    /**
     * Asks for a remark before submitting, with address_id captured for the submit call.
     */
    private void inputDialog(final String address_id) {
        inputDialog = new CustomDialog(context, R.layout.dialog_exchange_details_input);
        inputDialog.setGravity(Gravity.CENTER);
        inputDialog.show();

        inputDialog.setOnItemClickListener(R.id.input_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDialog.dismiss();
            }
        });

        inputDialog.setOnItemClickListener(R.id.input_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text of the input_address field is sent as the exchange remark.
                String remark = inputDialog.getText(R.id.input_address);
                // An empty remark shows a toast and keeps the dialog open. Otherwise the exchange
                // is submitted and the dialog closes, so the user can retry without reopening it.
                if (TextUtils.isEmpty(remark)) {
                    ToastUtil.show("请输入商品备注");
                } else {
                    requestSuperExchange(getItemId, address_id, remark);
                    inputDialog.dismiss();
                }
            }
        });
    }

    /**
     * Shows resultMsg with a single button that only dismisses the dialog.
     */
    private void exchangeResultDialog(final String resultMsg) {
        exchangeResultDialog = new CustomDialog(context, R.layout.dialog_exchange_result);
        exchangeResultDialog.setGravity(Gravity.CENTER);
        exchangeResultDialog.show();

        exchangeResultDialog.setText(R.id.exchange_result_msg, resultMsg);

        exchangeResultDialog.setOnItemClickListener(R.id.exchange_result_sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchangeResultDialog.dismiss();
            }
        });
    }


    /**
     * Cancel just dismisses. Add opens a web page built per click from the current account, where
     * the user can set an address.
     */
    private void addressPromptDialog() {
        addressPromptDialog = new CustomDialog(context, R.layout.dialog_address_prompt);
        addressPromptDialog.setGravity(Gravity.CENTER);
        addressPromptDialog.show();

        addressPromptDialog.setOnItemClickListener(R.id.cancelBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressPromptDialog.dismiss();
            }
        });

        addressPromptDialog.setOnItemClickListener(R.id.addBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressPromptDialog.dismiss();
                // The sign is md5Encode of package id, account and main manager key joined by
                // commas. It is computed on each click, so it always matches the account placed in
                // the URL.
                String md5 = EncryptionUtil.md5Encode(AppInfoUtil.getInstance().getPackageId() + ","
                        + UserDataCache.getSingle().getAccount() + "," + AppInfoUtil.getInstance().getMain_manager_key());
                // The URL has the form home_url +
                // "sync/address/aid/<appid>/username/<account>/sign/<sign>" and is opened through
                // TaoShopHelper with an empty title.
                String url = getString(R.string.home_url) + "sync/address/aid/"
                        + getString(R.string.appid) +
                        "/username/" + UserDataCache.getSingle().getAccount() + "/sign/" + md5;
                TaoShopHelper.INSTANCE.openWebView(context, "", url);
            }
        });
    }
}
