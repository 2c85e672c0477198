/*
 * Hosts a paywall screen that shows up to three priced products, asks Google Play Billing about
 * them, starts a purchase and reports each step to two statistics interfaces. Its inputs come
 * through static setters: params, display data, the store public key, the statistics sinks and a
 * shared billing manager. These must be set before the activity starts, because onCreate reads
 * them. onCreate builds the layout chosen by the showStyle extra and fills the rows from the data.
 * It then creates a BillingManager whose setup callback sorts each SKU into subscription or
 * in-app; one page-show event fires once both checks end, or through a three-second fallback.
 * Purchase results and every close path end in onClose, which passes a SubscribeStatus to the
 * caller's callback and finishes.
 */
package com.cs.bd.subscribe.officialstyle.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.cs.bd.commerce.util.DrawUtils;
import com.cs.bd.commerce.util.imagemanager.AsyncImageLoader;
import com.cs.bd.commerce.util.imagemanager.AsyncImageManager;
import com.cs.bd.subscribe.StatusCode;
import com.cs.bd.subscribe.billing.Billing;
import com.cs.bd.subscribe.billing.BillingManager;
import com.cs.bd.subscribe.billing.Purchase;
import com.cs.bd.subscribe.billing.PurchasesResult;
import com.cs.bd.subscribe.billing.SkuDetails;
import com.cs.bd.subscribe.client.custom.SubscribeData;
import com.cs.bd.subscribe.client.custom.SubscribeData.SubscribeItem;
import com.cs.bd.subscribe.client.param.SubscribeParams;
import com.cs.bd.subscribe.client.param.SubscribeStatus;
import com.cs.bd.subscribe.officialstyle.R;
import com.cs.bd.subscribe.statistic.Statistics59Interface;
import com.cs.bd.subscribe.statistic.StatisticsInterface;
import com.cs.bd.subscribe.util.Logger;
import flow.frame.util.ResourcesFinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Single screen whose static configuration is injected before launch; instance fields hold the
 * views, the SKU classification lists and the purchase in progress.
 */
public class SubscribeActivity extends Activity {

    // ==============================================================================================
    // ========================================== Api Parameters ====================================
    // ==============================================================================================

    // 谷歌的支付公钥
    private static String sPublicKey;

    // 订阅参数
    static SubscribeParams subscribeParams;
    // 订阅结果状态
    SubscribeStatus mSubscribeStatus;
    // 订阅数据
    static SubscribeData subscribeData;

    // ==============================================================================================
    // ========================================== Class Parameters ==================================
    // ==============================================================================================
    private TextView tvSubscribeTitle;
    /**
     * Text views and buttons are looked up by id in initView; which close button appears is
     * decided in setCloseButton.
     */
    private TextView tvSubscribeSubtitle;
    private TextView tvSubscribeDescribe;
    private TextView btnCloseBottom;
    Button btnCloseRight;
    Button btnSubscribeConfirm;
    private TextView tvMore;
    private TextView tvUserAgreement;

    /**
     * Shared manager injected from outside; used here only for the fallback query of all purchases
     * after a successful purchase result that did not name the selected SKU.
     */
    static BillingManager sBillingManager;
    /**
     * Row holders in the order of the ids subscribe_item_1, _2, _3 after initView reverses them;
     * index i matches index i of subscribeData's item list.
     */
    List<SubscribeItemViewHolder> subscribeItemViews;

    /**
     * Price id of the selected row; set only by a row click, so it stays 0 until the user taps a
     * row.
     */
    int currentSelectPrice;
    /**
     * SKU the purchase flow will use; set to the first row's SKU in initData and updated on each
     * row click.
     */
    String currentSelectSubscribeId;
    /**
     * Every SKU shown on a row, in row order; filled by initData and used for the store queries
     * and the statistics strings.
     */
    List<String> mSkuList = new ArrayList<>();
    /**
     * SKUs the store reported as in-app products; filled by checkInApp's callback.
     */
    List<String> mInApp = new ArrayList<>();
    /**
     * SKUs the store reported as subscriptions; filled by checkSubs's callback.
     */
    List<String> mSubs = new ArrayList<>();
    /**
     * Guards the page-show event so that, of the three places that can send it, only the first
     * actually reports.
     */
    boolean hadUpSubPageShow = false;  //订阅页展示是否已上报

    /**
     * Set to this activity in onCreate and passed as the Context to statistics calls and toasts.
     */
    Context mContext;
    // 上报参数
    static StatisticsInterface sStatistic;
    static Statistics59Interface sStatistic59;

    /**
     * Layout style 1 to 7; any other value from the intent is replaced by 4 in initView.
     */
    int mShowStyle;   //订阅页面类型
    private Button btnCloseLeft;
    /**
     * Per-screen manager created in setBilling; used for the SKU detail queries and to start the
     * purchase flow.
     */
    BillingManager mBillingManager;
    /**
     * Configuration number read from the cfgType intent extra and attached to every statistics
     * event.
     */
    String mCfgType;   //配置号
    /**
     * Either INAPP or SUBS; decided in purchaseSubscribe and reused when the result is reported.
     */
    String cuttentSubscribeItemType;   //当前订阅产品的类型
    List<com.android.billingclient.api.Purchase> mPurchases;
    /**
     * Passed to initiatePurchaseFlow as the SKU being replaced; stays null unless
     * onQueryPurchasesFinished matched a shown row, in which case it holds the last matched SKU.
     */
    String mOldSku;         //之前购买的sku，有可能为空

    /**
     * One count for the subscription check and one for the in-app check; each check lowers it by
     * one whether it succeeds, fails or is skipped for an empty list, and onPageShow waits for
     * zero.
     */
    int checkSkuState = 2;    //尚未完成的sku类型检查数（订阅、内购）

    /**
     * Registered in HijackHomeKey and unregistered in onDestroy.
     */
    BroadcastReceiver keyReceiver;
    /**
     * Set true when a purchase starts and false in onResume, so returning from the store screen
     * clears it.
     */
    boolean isBilling;     //正在拉起支付时，Home键不重新拉起本页面

    /**
     * 监听Home键
     */
    private void HijackHomeKey() {
        // Home is detected through the CLOSE_SYSTEM_DIALOGS broadcast with reason "homekey".
        // Without hijacking, only a close event with reason "6" is sent and the page is left to go
        // to background. With hijacking, the activity is brought back on top through a
        // PendingIntent, unless a purchase flow is open.
        keyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra("reason");
                    if (reason != null && reason.equals("homekey")) {
                        if (!subscribeData.isIfHijackHomeKey()) {
                            //未拦截Home键
                            //订阅页面退出，关闭原因：Home键
                            sStatistic.upSubPageClose(mContext, "6", String.valueOf(subscribeParams.scene.getId())
                                    + (subscribeParams.scene.getParam() == null ? "" : "_" + subscribeParams.scene.getParam()), "1." + mShowStyle, mCfgType, getSkuMsg());
                        } else {
                            // Skipped while the store purchase screen is up, so pressing Home
                            // there does not pull this page over it.
                            if (!isBilling) {
                                Intent i = new Intent();
                                // NEW_TASK is needed because the intent is sent from a
                                // PendingIntent built on the application context.
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.setAction(Intent.ACTION_MAIN);
                                i.addCategory(Intent.CATEGORY_LAUNCHER);//加入分类信息
                                i.setComponent(new ComponentName(SubscribeActivity.this, SubscribeActivity.class));
                                PendingIntent pi = PendingIntent.getActivity(//获取PendingIntent
                                        getApplicationContext(), 0, i, 0);
                                try {
                                    // send can throw PendingIntent.CanceledException; the
                                    // exception is only printed, and the page then stays in the
                                    // background.
                                    pi.send();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        };
        // The action string is the same as Intent.ACTION_CLOSE_SYSTEM_DIALOGS checked in
        // onReceive.
        registerReceiver(keyReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
    }

    //检查内购商品
    final void checkInApp(final List<String> skuList) {
        // With no SKUs the in-app check counts as done at once and returns before onPageShow, so
        // the show event then comes from onPageShowBackup or the billing-unavailable path.
        if (skuList.size() <= 0) {
            Logger.e("所有商品的集合为空！");
            checkSkuState--;
            return;
        }
        Logger.e("INAPP--skuList-->" + skuList.size());
        // Asynchronous query; the callback records each returned SKU as in-app and greys out the
        // row showing it, then lowers checkSkuState.
        mBillingManager.querySkuDetailsAsync(BillingClient.SkuType.INAPP, skuList, new Billing.SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(StatusCode responseCode, List<SkuDetails> skuDetailsList) {
                Logger.e("checkInApp onSkuDetailsResponse:" + skuDetailsList.size());
                if (responseCode.equals(StatusCode.OK)) {
                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        for (int i = 0; i < skuDetailsList.size(); i++) {
                            SkuDetails skuDetails = skuDetailsList.get(i);
                            mInApp.add(skuDetails.getSku());
                            // Rows match by subscribeId, which initData set; a matched row gets
                            // strikethrough text, half alpha, an unchecked box, no click handling
                            // and a hidden label.
                            for (SubscribeActivity.SubscribeItemViewHolder holder : subscribeItemViews) {
                                if (skuDetails.getSku().equals(holder.subscribeId)) {
                                    Logger.i("Already Purchase InApp. subscribe id -> " + skuList.get(i));
                                    holder.tvTitle.setPaintFlags(holder.tvTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    holder.tvTitle.setAlpha(0.5f);
                                    holder.tvSubtitle.setPaintFlags(holder.tvSubtitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    holder.tvSubtitle.setAlpha(0.5f);
                                    holder.cbItemSelect.setChecked(false);
                                    holder.cbItemSelect.setAlpha(0.5f);
                                    holder.view.setClickable(false);
                                    holder.tvLabel.setVisibility(View.INVISIBLE);

                                    // Style 3 swaps the title background to a rounded drawable
                                    // found by name; the row at index 0 uses
                                    // "btn_item_price_1_round".
                                    if (mShowStyle == 3) {
                                        int position = subscribeItemViews.indexOf(holder);
                                        int purchaseBackgroundId = new ResourcesFinder(SubscribeActivity.this).getDrawableId("btn_item_price_" + (position + 1) + "_round");
                                        holder.tvTitle.setBackgroundResource(purchaseBackgroundId);
                                    }

                                }
                            }
                        }
                    }
                } else {
                    Logger.e("Unsuccessful query for type: " + BillingClient.SkuType.SUBS + ". Error code: " + responseCode);
                }
                // Lowered on both the success and the error path, so onPageShow's wait can end
                // even when the query fails.
                checkSkuState--;
            }
        });
        // Runs right after the query is queued, not in its callback; the started thread waits for
        // checkSkuState to reach zero.
        onPageShow();
    }

    //检查订阅商品
    final void checkSubs(List<String> skuList) {
        // Same early exit as checkInApp; both receive mSkuList, so an empty list skips both checks
        // together.
        if (skuList.size() <= 0) {
            Logger.e("所有商品的集合为空！");
            checkSkuState--;
            return;
        }

        Logger.e("SUBS——skuList-->" + skuList.size());
        // Only records which SKUs are subscriptions; rows are not changed here.
        mBillingManager.querySkuDetailsAsync(BillingClient.SkuType.SUBS, skuList, new Billing.SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(StatusCode responseCode, List<SkuDetails> skuDetailsList) {
                Logger.e("checkSubs onSkuDetailsResponse:" + skuDetailsList.size());
                if (responseCode.equals(StatusCode.OK)) {
                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        for (int i = 0; i < skuDetailsList.size(); i++) {
                            SkuDetails skuDetails = skuDetailsList.get(i);
                            mSubs.add(skuDetails.getSku());
                        }
                    }
                } else {
                    Logger.e("Unsuccessful query for type: " + BillingClient.SkuType.SUBS + ". Error code: " + responseCode);
                }
                // Counts this check as finished whatever the response code was.
                checkSkuState--;
            }
        });
    }

    /**
     * （订阅页面参数用）
     * 拼凑结构为 0-sku(1-sku)(2-sku)
     * 1 订阅
     * 2 内购
     */
    final String getSkuMsg() {
        // Builds the SKU report from mSkuList joined by "#". For SKUs a, b, c where a is in mSubs
        // and b is in mInApp, the result is "1-a#2-b#0-c".
        StringBuilder joint = new StringBuilder();
        for (int i = 0; i < mSkuList.size(); i++) {
            String sku = mSkuList.get(i);
            if (mSubs.contains(sku)) {
                joint.append("1-" + sku);
            } else if (mInApp.contains(sku)) {
                joint.append("2-" + sku);
            } else {
                joint.append("0-" + sku);   //在GP未找到该SKU
            }
            // No separator after the last entry, so one SKU gives "1-a" with no trailing "#".
            if (i != mSkuList.size() - 1) {
                joint.append("#");
            }
        }

        String jError = joint.toString();
        // Every entry adds at least "0-", so this is empty only when mSkuList is empty, and then
        // "-1" is returned.
        String s = jError.replaceAll("#", "");
        if (s.equals("")) {
            return "-1";
        } else {
            return joint.toString();
        }
    }

    /**
     * Loads the banner image only when the URL is neither empty nor the text "null".
     */
    private void initBanner() {
        final View flBanner = findViewById(R.id.subscribe_banner);

        if (subscribeData.getBanner().isEmpty() || subscribeData.getBanner().equals("null")) {
            Logger.i("Subscribe Bannner url is null.");
        } else {
            // Posted so the view has been laid out, because its width and height are used as the
            // target size for scaling the image.
            flBanner.post(new Runnable() {
                @Override
                public void run() {
                    AsyncImageManager.getInstance(getBaseContext()).loadImage(
                            "banner", subscribeData.getBanner(),
                            new AsyncImageLoader.ImageScaleConfig(flBanner.getWidth(), flBanner.getHeight(), true),
                            new AsyncImageLoader.AsyncNetBitmapOperator() {
                                @Override
                                public Bitmap operateBitmap(Bitmap bitmap) {
                                    return bitmap;
                                }
                            },
                            new AsyncImageLoader.SimpleImageLoadResultCallBack() {
                                @Override
                                public void imageLoadSuccess(String key, Bitmap bitmap, String url) {
                                    // Styles 6 and 7 hold the banner in an ImageView; the other
                                    // styles set it as the background of a plain view.
                                    if (mShowStyle != 6 && mShowStyle != 7) {
                                        flBanner.setBackground(new BitmapDrawable(getResources(), bitmap));
                                    } else {
                                        ((ImageView) flBanner).setImageBitmap(bitmap);
                                    }
                                }
                            }
                    );
                }
            });
        }
    }

    /**
     * Fills the static texts, hides every row, then reorders the data so the default price comes
     * first and shows one row per item up to the row count.
     */
    private void initData() {
        // 填充文字内容
        tvSubscribeTitle.setText(subscribeData.getTitle());
        tvSubscribeSubtitle.setText(subscribeData.getSubTitle());
        tvSubscribeDescribe.setText(subscribeData.getDescription());
        btnSubscribeConfirm.setText(subscribeData.getButtonConfirmText());
        tvMore.setText(subscribeData.getMoreText());
        // Rows are hidden first so that rows without a matching data item stay GONE.
        for (SubscribeItemViewHolder holder : subscribeItemViews) {
            holder.view.setVisibility(View.GONE);
        }
        if (subscribeItemViews.size() != 0) {
            // A default price id moves the matching item to the front. For price ids 10, 20, 30
            // with default 20, the list becomes 20, 10, 30 and the first row is checked with item
            // 20's SKU.
            if (subscribeData.getDefaultSelectPrice() > 0) {
                int defaultPrice = subscribeData.getDefaultSelectPrice();
                boolean isFindDefault = false;
                SubscribeItem defaultItem = null;
                // The scan does not stop at a match, so if several items share the default price
                // id, the last one wins.
                for (SubscribeItem item : subscribeData.getSubscribeItems()) {
                    if (item.getPriceId() == defaultPrice) {
                        isFindDefault = true;
                        defaultItem = item;
                        currentSelectSubscribeId = item.getSubscribeId();
                        if (subscribeItemViews.size() != 0) {
                            subscribeItemViews.get(0).cbItemSelect.setChecked(true);
                        }
                    }
                }
                if (defaultItem != null) {
                    // Changes the list held by subscribeData itself, so later lookups by row index
                    // in setSubscribeItem see the new order.
                    subscribeData.getSubscribeItems().remove(defaultItem);
                    subscribeData.getSubscribeItems().add(0, defaultItem);
                }
                // When no item has the default price id, the first item in the existing order is
                // selected instead.
                if (!isFindDefault && subscribeItemViews.size() != 0) {
                    currentSelectSubscribeId = subscribeData.getSubscribeItems().get(0).getSubscribeId();
                    subscribeItemViews.get(0).cbItemSelect.setChecked(true);
                }
            } else {
                if (subscribeItemViews.size() != 0) {
                    currentSelectSubscribeId = subscribeData.getSubscribeItems().get(0).getSubscribeId();
                    subscribeItemViews.get(0).cbItemSelect.setChecked(true);
                }
            }


            // 填充价格内容
            for (int i = 0; i < subscribeData.getSubscribeItems().size() && i < subscribeItemViews.size(); i++) {
                SubscribeItem item = subscribeData.getSubscribeItems().get(i);
                mSkuList.add(item.getSubscribeId());
                SubscribeItemViewHolder holder = subscribeItemViews.get(i);
                holder.tvTitle.setText(item.getItemTitle());
                // The text "null" from the data is shown as an empty subtitle.
                holder.tvSubtitle.setText(item.getItemSubTitle().equals("null") ? "" : item.getItemSubTitle());
                if (!item.getLabel().isEmpty()) {
                    holder.tvLabel.setText(item.getLabel());
                    holder.tvLabel.setVisibility(View.VISIBLE);
                    if (mShowStyle == 3) {
                        // Style 3 rows with a label use a corner-marked title background; the
                        // first row uses "btn_item_price_1_corner".
                        int labelBackgroundId = new ResourcesFinder(this).getDrawableId("btn_item_price_" + (i + 1) + "_corner");
                        holder.tvTitle.setBackgroundResource(labelBackgroundId);
                    }
                }
                // The holder is stored as the tag so the click handler can find the tapped row's
                // checkbox from the view.
                holder.view.setTag(holder);
                holder.view.setVisibility(View.VISIBLE);
                holder.subscribeId = item.getSubscribeId();
                holder.priceId = item.getPriceId();

            }
        }
    }

    /**
     * Wires close buttons, row clicks, the confirm button and the optional agreement link; it runs
     * after initData, so the row holders already carry their SKUs.
     */
    private void initListener() {
        // 关闭按钮设置
        setCloseButton();

        // 价格条目设置
        setSubscribeItem();

        // 订阅按钮
        btnSubscribeConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {    //拉起订阅界面
                purchaseSubscribe();
            }
        });
        // 用户服务协议
        if (subscribeParams.userAgreementUri != null) {
            tvUserAgreement.setVisibility(View.VISIBLE);
            tvUserAgreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, subscribeParams.userAgreementUri);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Picks the layout from the showStyle extra, binds the shared views and builds the row holders
     * for that style.
     */
    private void initView() {
        mShowStyle = getIntent().getIntExtra("showStyle", 0);  //获取订阅页面类型
        // Styles 6 and 7 appear as a dialog with a transparent window that a touch outside does
        // not close; the theme is set before setContentView.
        if (mShowStyle == 6 || mShowStyle == 7) {
            setTheme(R.style.Theme_AppCompat_Light_Dialog_MinWidth);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            setFinishOnTouchOutside(false);
        }
        // 解析布局采用7个样式，各有不同
        boolean isStyleLegal = 1 <= mShowStyle && mShowStyle <= 7;
        if (!isStyleLegal) {
            Logger.e("Subscribe show style illegal,use default Style.");
            mShowStyle = 4;
        }

        // The layout is found by name, so style 4 loads "subscribe_style_4".
        setContentView(new ResourcesFinder(this).getLayoutId("subscribe_style_" + mShowStyle));

        // 设置标题等固定布局
        tvSubscribeTitle = (TextView) findViewById(R.id.subscribe_title);
        tvSubscribeSubtitle = (TextView) findViewById(R.id.subscribe_subtitle);
        tvSubscribeDescribe = (TextView) findViewById(R.id.subscribe_describe);
        tvMore = (TextView) findViewById(R.id.subscribe_more);
        tvUserAgreement = (TextView) findViewById(R.id.subscribe_user_agreement);
        if (subscribeParams.userAgreementUri == null) {
            tvUserAgreement.setVisibility(View.INVISIBLE);
        }
        tvUserAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvUserAgreement.getPaint().setAntiAlias(true);
        btnSubscribeConfirm = (Button) findViewById(R.id.subscribe_btn_confirm);
        btnCloseLeft = (Button) findViewById(R.id.subscribe_btn_close_left);
        btnCloseRight = (Button) findViewById(R.id.subscribe_btn_close_right);
        btnCloseBottom = (TextView) findViewById(R.id.subscribe_btn_close_bottom);
        btnCloseBottom.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btnCloseBottom.getPaint().setAntiAlias(true);

        // 设置价格选项布局
        subscribeItemViews = new ArrayList<>();
        // Styles 3 to 5 fall through to also add the two rows used by 6 and 7, giving three rows
        // there and two for 6 and 7. Style 1 or 2 matches no case and leaves the list empty.
        switch (mShowStyle) {
            case 3:
            case 4:
            case 5:
                RelativeLayout subscribeItem1 = (RelativeLayout) findViewById(R.id.subscribe_item_3);
                subscribeItemViews.add(new SubscribeItemViewHolder(subscribeItem1));
            case 6:
            case 7:
                RelativeLayout subscribeItem2 = (RelativeLayout) findViewById(R.id.subscribe_item_2);
                subscribeItemViews.add(new SubscribeItemViewHolder(subscribeItem2));
                RelativeLayout subscribeItem3 = (RelativeLayout) findViewById(R.id.subscribe_item_1);
                subscribeItemViews.add(new SubscribeItemViewHolder(subscribeItem3));
                break;
        }
        // Rows were added from item_3 down to item_1, so reversing puts item_1 at index 0, the row
        // the default selection checks.
        Collections.reverse(subscribeItemViews);
        // 有Button并且Button动画开启
        if (subscribeData.getDefaultButtonEffect() == 1 && btnSubscribeConfirm.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.subscribr_button_shake_anim);
            btnSubscribeConfirm.startAnimation(animation);
        }
        // For style 3 with exactly two items, the first row's title is set to 84 dp tall.
        if (mShowStyle == 3) {
            if (subscribeData.getSubscribeItems().size() == 2) {
                DrawUtils.resetDensity(this);
                subscribeItemViews.get(0).tvTitle.getLayoutParams().height = DrawUtils.dip2px(84);
            }
        }
    }

    /**
     * Sends the page-show event once both SKU checks are done, so the SKU report reflects the
     * store's classification. It polls every 500 ms on a worker thread.
     */
    private void onPageShow() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 等待所有sku类型检查完成
                while (checkSkuState > 0) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Checked after the wait, so a show event already sent by the fallback or the
                // billing-unavailable path is not repeated.
                if (!hadUpSubPageShow) {
                    sStatistic.upSubPageShow(mContext, "1", String.valueOf(subscribeParams.scene.getId()) +
                            (subscribeParams.scene.getParam() == null ? "" : "_" + subscribeParams.scene.getParam()), "1." + mShowStyle, mCfgType, getSkuMsg());
                    hadUpSubPageShow = true;
                }
            }
        }).start();
    }

    /**
     * Fallback page-show event three seconds after onCreate, for when the SKU checks never run or
     * never finish; any SKU not yet classified is reported with "0-".
     */
    private void onPageShowBackup() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                    if (!hadUpSubPageShow) {
                        sStatistic.upSubPageShow(mContext, "1", String.valueOf(subscribeParams.scene.getId()) +
                                (subscribeParams.scene.getParam() == null ? "" : "_" + subscribeParams.scene.getParam()), "1." + mShowStyle, mCfgType, getSkuMsg());
                        hadUpSubPageShow = true;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Picks the product type, sends two click events and starts the store flow for the selected
     * SKU, with mOldSku as the SKU being replaced.
     */
    final void purchaseSubscribe() {
        isBilling = true;
        Logger.e("购买商品里的订阅集合: " + mSubs.toString());
        // Only SKUs confirmed as in-app use INAPP; any other SKU, including one the store did not
        // return, is bought as SUBS.
        if (mInApp.contains(currentSelectSubscribeId)) {
            cuttentSubscribeItemType = BillingClient.SkuType.INAPP;
        } else {
            cuttentSubscribeItemType = BillingClient.SkuType.SUBS;
        }
        // 发送点击订阅按钮统计
        sStatistic59.uploadGpPayClick(mContext, currentSelectSubscribeId, null, cuttentSubscribeItemType);

        // The SKU field is "1-" or "2-" plus the SKU, for example "1-a" when buying subscription
        // a.
        sStatistic.upBtClick(mContext,
                //价格id
                String.valueOf(currentSelectPrice),
                //场景-------
                String.valueOf(subscribeParams.scene.getId()) +
                        (subscribeParams.scene.getParam() == null ? "" : "_" + subscribeParams.scene.getParam()),
                //页面样式
                "1." + mShowStyle,
                //配置号
                mCfgType,
                //sku
                (cuttentSubscribeItemType.equals(BillingClient.SkuType.SUBS) ? "1" : "2") + "-" + currentSelectSubscribeId
        );
        // 发起购买
        Logger.e("购买类型: " + cuttentSubscribeItemType + "旧的SKU: " + mOldSku + ";新的SKU:" + currentSelectSubscribeId);
        // The result arrives later in onPurchasesUpdated of the listener built in setBilling.
        mBillingManager.initiatePurchaseFlow(currentSelectSubscribeId, mOldSku, cuttentSubscribeItemType);
    }

    /**
     * Creates the billing manager whose listener drives the SKU checks, the purchase result
     * handling and the query of purchases the user already owns.
     */
    private void setBilling() {
        mBillingManager = new BillingManager(this, sPublicKey, new Billing.BillingUpdatesListener() {
            @Override
            public void onBillingClientSetupFinished() {
                Logger.i("onBillingClientSetupFinished");
                // Both checks get the list initData filled, which is why setBilling runs after
                // initData in onCreate.
                checkSubs(mSkuList);
                checkInApp(mSkuList);
            }

            @Override
            public void onConsumeFinished(String purchaseToken, StatusCode result) {
                Logger.i("onConsumeFinished");
                mSubscribeStatus = new SubscribeStatus(result);
            }

            @Override
            public void onPurchasesUpdated(PurchasesResult purchaseResult) {
                Logger.i("onPurchasesUpdated");
                // The status is replaced on every update, so onClose reports the latest result
                // code.
                mSubscribeStatus = new SubscribeStatus(purchaseResult.getResponseCode());

                // A non-OK code, such as a user cancel, is reported as a failed payment with an
                // empty order id, and the page stays open.
                if (!purchaseResult.getResponseCode().equals(StatusCode.OK)) {
                    sStatistic.upPayState(mContext,
                            //支付是否成功  1是2否
                            "2",
                            currentSelectSubscribeId,
                            cuttentSubscribeItemType,
                            String.valueOf(purchaseResult.getResponseCode().codeValue),
                            String.valueOf(subscribeParams.scene.getId()) +
                                    (subscribeParams.scene.getParam() == null ? "" : "_" + subscribeParams.scene.getParam()),
                            "1." + mShowStyle,
                            "",
                            mCfgType
                    );
                } else {
                    boolean isPurchaseSuccess = false;
                    if (purchaseResult.getPurchasesList() != null) {
                        for (Purchase purchase : purchaseResult.getPurchasesList()) {
                            // Only a purchase of the selected SKU counts; a success closes the
                            // page and stops the scan.
                            if (currentSelectSubscribeId.equals(purchase.getSku())) {
                                Logger.i("Purchase success! subscribe id -> " + currentSelectSubscribeId);
                                mSubscribeStatus.setPurchase(purchase);
                                isPurchaseSuccess = true;

                                // 发送成功数据统计
                                sStatistic59.uploadGpPaySuccess(mContext, purchase.getSku(), purchase.getOrderId(), cuttentSubscribeItemType);

                                sStatistic.upPayState(mContext,
                                        //支付是否成功  1是2否
                                        "1",
                                        currentSelectSubscribeId,
                                        cuttentSubscribeItemType,
                                        String.valueOf(purchaseResult.getResponseCode().codeValue),
                                        String.valueOf(subscribeParams.scene.getId()) +
                                                (subscribeParams.scene.getParam() == null ? "" : "_" + subscribeParams.scene.getParam()),
                                        "1." + mShowStyle,
                                        purchase.getOrderId(),
                                        mCfgType
                                );

                                onClose();
                                break;
                            }
                        }
                    }
                    // 未在返回结果中找到当前商品时，查询全部已购订单
                    if (!isPurchaseSuccess) {
                        // When the update was OK but did not list the selected SKU, the user's
                        // purchases are fetched again and matched the same way.
                        sBillingManager.queryAllPurchases(new Billing.IQueryListener() {
                            @Override
                            public void onQueryPurchasesFinished(PurchasesResult result) {
                                if (result.getPurchasesList() != null) {
                                    for (Purchase purchase : result.getPurchasesList()) {
                                        if (currentSelectSubscribeId.equals(purchase.getSku())) {
                                            Logger.i("Purchase success! subscribe id -> " + currentSelectSubscribeId);
                                            mSubscribeStatus.setPurchase(purchase);

                                            // 发送成功数据统计
                                            sStatistic59.uploadGpPaySuccess(mContext, purchase.getSku(), purchase.getOrderId(), cuttentSubscribeItemType);

                                            sStatistic.upPayState(mContext,
                                                    //支付是否成功  1是2否
                                                    "1",
                                                    currentSelectSubscribeId,
                                                    cuttentSubscribeItemType,
                                                    String.valueOf(result.getResponseCode().codeValue),
                                                    String.valueOf(subscribeParams.scene.getId()) +
                                                            (subscribeParams.scene.getParam() == null ? "" : "_" + subscribeParams.scene.getParam()),
                                                    "1." + mShowStyle,
                                                    purchase.getOrderId(),
                                                    mCfgType
                                            );

                                            onClose();
                                            break;
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onQueryPurchasesFinished(PurchasesResult result) {
                Logger.i("onQueryPurchasesFinished");

                // 有成功查询到订单
                if (result.getPurchasesList() != null) {
                    for (Purchase purchase : result.getPurchasesList()) {
                        //说明是订阅
                        String skuType = "";
                        if (mSubs.contains(purchase.getSku())) {
                            skuType = "1";
                        }
                        //说明是内购
                        else if (mInApp.contains(purchase.getSku())) {
                            skuType = "2";
                        }
                        //是否自动续订 1是2否
                        if (!skuType.equals("")) {
                            // A known product that does not auto-renew is reported as "2" and
                            // skipped, so its row stays selectable and mOldSku is not set from it.
                            if (!purchase.isAutoRenewing()) {
                                sStatistic.upOrderQuery(mContext, "1", "2", purchase.getSku(), purchase.getOrderId(), skuType);
                                continue;
                            } else {
                                sStatistic.upOrderQuery(mContext, "1", "1", purchase.getSku(), purchase.getOrderId(), skuType);
                            }
                        }
                        for (SubscribeActivity.SubscribeItemViewHolder holder : subscribeItemViews) {
                            if (purchase.getSku().equals(holder.subscribeId)) {
                                Logger.i("Already Purchase. subscribe id -> " + purchase.getSku());
                                //在goole play里查出来的已经订阅的sku
                                mOldSku = purchase.getSku();
                                holder.tvTitle.setPaintFlags(holder.tvTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                holder.tvTitle.setAlpha(0.5f);
                                holder.tvSubtitle.setPaintFlags(holder.tvSubtitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                holder.tvSubtitle.setAlpha(0.5f);
                                holder.cbItemSelect.setChecked(false);
                                holder.cbItemSelect.setAlpha(0.5f);
                                holder.view.setClickable(false);
                                holder.tvLabel.setVisibility(View.INVISIBLE);
                                //若为3号模板，title加圆角背景
                                if (mShowStyle == 3) {
                                    int position = subscribeItemViews.indexOf(holder);
                                    int purchaseBackgroundId = new ResourcesFinder(SubscribeActivity.this).getDrawableId("btn_item_price_" + (position + 1) + "_round");
                                    holder.tvTitle.setBackgroundResource(purchaseBackgroundId);
                                }
                            }
                        }
                    }
                }


                //查询失败时提示
                if (result.getResponseCode() != StatusCode.OK) {
                    Toast.makeText(mContext, result.getResponseCode().msg, Toast.LENGTH_SHORT).show();
                }

                // When billing is unavailable the SKU checks may never report, so the show event
                // is sent here using whatever classification exists.
                if (result.getResponseCode().equals(StatusCode.BILLING_UNAVAILABLE)) {
                    if (!hadUpSubPageShow) {
                        sStatistic.upSubPageShow(mContext, "1", String.valueOf(subscribeParams.scene.getId()) +
                                (subscribeParams.scene.getParam() == null ? "" : "_" + subscribeParams.scene.getParam()), "1." + mShowStyle, mCfgType, getSkuMsg());
                        hadUpSubPageShow = true;
                    }
                }

                // Each shown SKU with no matching purchase gets a not-found order event; its type
                // is "2" only if it is a known in-app product, otherwise "1".
                for (String sku : mSkuList) {
                    boolean isGotSku = false;
                    if (result.getPurchasesList() != null) {
                        for (Purchase purchase : result.getPurchasesList()) {
                            if (sku.equals(purchase.getSku())) {
                                isGotSku = true;
                                break;
                            }
                        }
                    }
                    if (!isGotSku) {
                        sStatistic.upOrderQuery(
                                mContext,
                                "2",
                                "2",
                                sku,
                                null,
                                mInApp.contains(sku) ? "2" : "1");
                    }
                }
            }
        });
    }


    /**
     * Hides all three close controls, then shows at most one according to the configured position;
     * the position number is also sent as the close reason.
     */
    private void setCloseButton() {
        final View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sStatistic.upSubPageClose(
                        mContext,
                        //关闭原因：关闭按钮位置
                        String.valueOf(subscribeData.getCloseButtonPosition()),
                        String.valueOf(subscribeParams.scene.getId()) + (subscribeParams.scene.getParam() == null ? "" : "_" + subscribeParams.scene.getParam()),
                        "1." + mShowStyle,
                        mCfgType,
                        getSkuMsg()
                );

                onClose();
            }
        };
        btnCloseLeft.setVisibility(View.GONE);
        btnCloseRight.setVisibility(View.GONE);
        btnCloseBottom.setVisibility(View.GONE);
        // The default branch shares case 1, so any unknown position leaves the page with no close
        // button.
        switch (subscribeData.getCloseButtonPosition()) {
            default:
            case 1:
                // 无关闭按钮
                break;
            // The right button keeps its space while invisible and becomes visible and clickable
            // after 5000 ms; the 500 ms ticks do nothing.
            case 2: //延迟打开的关闭按钮
                btnCloseRight.setVisibility(View.INVISIBLE);
                CountDownTimer timer = new CountDownTimer(5000, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // The timer can fire after the page is gone; the check only covers a null
                        // field.
                        if (btnCloseRight != null) {
                            btnCloseRight.setVisibility(View.VISIBLE);
                            btnCloseRight.setOnClickListener(closeListener);
                        }
                    }
                };
                timer.start();
                break;
            case 3:
                btnCloseRight.setVisibility(View.VISIBLE);
                btnCloseRight.setOnClickListener(closeListener);
                break;
            case 4:
            case 6:
                btnCloseLeft.setVisibility(View.VISIBLE);
                btnCloseLeft.setOnClickListener(closeListener);
                break;
            case 5:
                btnCloseBottom.setVisibility(View.VISIBLE);
                btnCloseBottom.setOnClickListener(closeListener);
                break;
        }
    }

    /**
     * On API 21 and up, the layout extends under transparent status and navigation bars; on 19 and
     * 20, translucent bar flags are used instead.
     */
    private void setNavigationBar() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Gives each row a click handler that makes it the only checked row and the current selection.
     */
    private void setSubscribeItem() {
        for (final SubscribeItemViewHolder holder : subscribeItemViews) {
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All rows are cleared first so exactly one checkbox stays checked.
                    for (SubscribeItemViewHolder holder : subscribeItemViews) {
                        holder.cbItemSelect.setChecked(false);
                    }
                    ((SubscribeItemViewHolder) (v.getTag())).cbItemSelect.setChecked(true);
                    // The data item is looked up by the row's index, which works because initData
                    // filled row i from item i after reordering.
                    SubscribeItem item = subscribeData.getSubscribeItems().get(subscribeItemViews.indexOf(holder));
                    currentSelectSubscribeId = item.getSubscribeId();
                    currentSelectPrice = item.getPriceId();
                    Logger.i("SubscribeActivity -> current select SubscribeId : " + currentSelectSubscribeId);
                    // Layouts with no visible confirm button start the purchase on the row tap
                    // itself.
                    if (btnSubscribeConfirm.getVisibility() == View.GONE) {
                        purchaseSubscribe();
                    }
                }
            });
        }
    }

    // ==============================================================================================
    // ========================================== public methods ====================================
    // ==============================================================================================

    /**
     * setup subscribe param
     *
     * @param ss params
     */
    public static void setSubscribeParams(SubscribeParams ss) {
        // Must be set before launch; the scene, agreement Uri and result callback are read from
        // it.
        subscribeParams = ss;
    }

    /**
     * setup subscribe data
     *
     * @param sd data
     */
    public static void setSubscribeData(SubscribeData sd) {
        // Must be set before launch; the texts, items, default price, close position and
        // key-hijack flags come from it.
        subscribeData = sd;
    }

    /**
     * setup public key
     *
     * @param key gp public key
     */
    public static void setPublicKey(String key) {
        // Passed to BillingManager when setBilling creates it.
        sPublicKey = key;
    }

    /**
     * setup statistic
     *
     * @param statistic statistic interface
     */
    public static void setStatistic(StatisticsInterface statistic) {
        // Receives the page show, close, click, payment and order query events.
        sStatistic = statistic;
    }

    public static void setStatistic59(Statistics59Interface statistic) {
        // Receives the payment click and payment success events.
        sStatistic59 = statistic;
    }

    public static void setBillingManager(BillingManager billingManager) {
        // Kept only for the fallback query of all purchases in onPurchasesUpdated.
        sBillingManager = billingManager;
    }


    // ==============================================================================================
    // ========================================== system api============================= ===========
    // ==============================================================================================

    @Override
    public void onBackPressed() {
        // When the return key is hijacked, the press is ignored and the page stays; otherwise a
        // close with reason "5" is reported.
        if (!subscribeData.isIfHijackReturnKey()) {
            sStatistic.upSubPageClose(
                    mContext,
                    //关闭原因：返回键
                    "5",
                    String.valueOf(subscribeParams.scene.getId()) +
                            (subscribeParams.scene.getParam() == null ? "" : "_" + subscribeParams.scene.getParam()),
                    "1." + mShowStyle,
                    mCfgType,
                    getSkuMsg()
            );
            onClose();
        }
    }

    public void onClose() {
        // Any path that ends without a billing result, such as a close button or back, reports
        // USER_CLOSED_SUBSCRIBE.
        if (mSubscribeStatus == null) {
            mSubscribeStatus = new SubscribeStatus(StatusCode.USER_CLOSED_SUBSCRIBE);
        }

        // The callback runs before finish, once for each onClose call.
        subscribeParams.iSubscribe.onSubscribeFinish(mSubscribeStatus);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // The order matters: views before data, data before billing so mSkuList is filled, and
        // listeners after the row holders carry their SKUs.
        super.onCreate(savedInstanceState);
        mContext = this;
        //获取配置号
        mCfgType = getIntent().getStringExtra("cfgType");
        //初始化View
        initView();
        // 初始化Data
        initData();
        //  初始化banner
        initBanner();
        // 初始化Listener
        initListener();
        // 初始化支付
        setBilling();
        // 页面展示统计（兜底）
        onPageShowBackup();
        // home键监听
        HijackHomeKey();
        //适配导航栏
        setNavigationBar();

    }

    /**
     * Unregisters the Home receiver so it does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (keyReceiver != null) {
            unregisterReceiver(keyReceiver);
        }
    }

    /**
     * Coming back from the store screen clears isBilling, so the Home hijack applies again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isBilling = false;
    }


    /**
     * Wraps one price row and its child views; subscribeId and priceId are filled by initData and
     * used for the SKU and purchase matching.
     */
    class SubscribeItemViewHolder {
        RelativeLayout view;
        TextView tvTitle;
        TextView tvSubtitle;
        TextView tvLabel;
        CheckBox cbItemSelect;
        String subscribeId;
        int priceId;

        SubscribeItemViewHolder(RelativeLayout viewGroup) {
            view = viewGroup;
            tvTitle = (TextView) viewGroup.findViewById(R.id.subscribe_price_title);
            tvSubtitle = (TextView) viewGroup.findViewById(R.id.subscribe_price_subtitle);
            tvLabel = (TextView) viewGroup.findViewById(R.id.subscribe_price_tag);
            cbItemSelect = (CheckBox) viewGroup.findViewById(R.id.subscribe_price_check);
            // The label starts hidden and is shown only when initData finds a non-empty label for
            // the row.
            tvLabel.setVisibility(View.INVISIBLE);
        }
    }
}
