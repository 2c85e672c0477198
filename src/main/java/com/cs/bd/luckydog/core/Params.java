/*
 * Carries the SDK's integration settings, such as keys, channels, feature switches and plugin
 * identity, and supplies them through the Env interface. Callers configure an instance with
 * chained setters that return this. Because it extends JSONBean it can be stored as JSON and
 * restored with from(), which gives null on empty or malformed input instead of throwing. Most
 * fields are plain values, but setApiKey and setApiSecret reject empty input. A few getters derive
 * their result: isPluginIntegration from the plugin package, and parseClientRedeemAct by loading
 * the stored class name.
 */
package com.cs.bd.luckydog.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cs.bd.luckydog.core.util.LogUtils;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import flow.frame.lib.Env;
import flow.frame.util.JSON;
import flow.frame.util.JSONBean;

/**
 * LuckyDog参数
 *
 */
@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class Params extends JSONBean implements Env {
    // Returned by getIntegrationPrefix regardless of any field value.
    @SuppressWarnings("SpellCheckingInspection")
    static final String DEF_SDK_INTEGRATION_PREFIX = "client_sdk";
    public static final String TAG = "Params";
    // Each @SerializedName repeats its field name, so the JSON keys stay fixed if a field is
    // renamed. Changing an annotation value would stop earlier stored JSON from filling that
    // field.
    @SerializedName("m105StatisticsProductId")
    private int m105StatisticsProductId;
    @Nullable
    @SerializedName("mApiKey")
    private String mApiKey;
    @Nullable
    @SerializedName("mApiKeyForUpload")
    private String mApiKeyForUpload;
    @Nullable
    @SerializedName("mApiSecret")
    private String mApiSecret;
    @Nullable
    @SerializedName("mApiSecretForUpload")
    private String mApiSecretForUpload;
    @SerializedName("mBlockAd")
    private boolean mBlockAd;
    @Nullable
    @SerializedName("mBuyChannel")
    private String mBuyChannel;
    @Nullable
    @SerializedName("mChannel")
    private String mChannel;

    /**
     * 对应CID
     */
    @Nullable
    @SerializedName("mCid")
    private String mCid;

    /**
     * 空实现赚取体力的PackageName
     */
    @Nullable
    @SerializedName("mClientRedeemAct")
    private String mClientRedeemAct;

    /**
     * - dcChannel 区别于 channel
     * - <br>正常渠道管理规范 mChannel 使用 非 2000
     * - <br>dcChannel 可以使用 255, 2000 等特殊渠道
     */
    @Nullable
    @SerializedName("mDataChannel")
    private String mDataChannel;
    @SerializedName("mHelpInit")
    private boolean mHelpInit;
    @SerializedName("mHideCash")
    private boolean mHideCash;
    @SerializedName("mHideFeedback")
    private boolean mHideFeedback;
    @SerializedName("mHideToken")
    private boolean mHideToken;
    /**
     * 安装时间戳
     */
    @SerializedName("mInstallTimestamp")
    private long mInstallTimestamp;
    /**
     * 是否开启打龙模式
     */
    @SerializedName("mIsBubbleDragon")
    private boolean mIsBubbleDragon;
    @SerializedName("mLogEnable")
    private boolean mLogEnable;
    /**
     * 插件化接入识别字符
     */
    @Nullable
    @SerializedName("mPluginPackage")
    private String mPluginPackage;
    /**
     * 插件化接入版本号
     */
    @SerializedName("mPluginVersion")
    private int mPluginVersion;
    @SerializedName("mTestServer")
    private boolean mTestServer;
    // Boxed, so it stays null when never set or absent from JSON, whereas the primitive fields
    // fall back to 0 or false.
    @SerializedName("mUserFrom")
    private Integer mUserFrom;

    // Null or empty text returns null without parsing. A JsonSyntaxException is printed, logged
    // and also turned into null, so callers must null-check; other exceptions from parsing still
    // propagate.
    @Nullable
    public static Params from(@Nullable String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                return JSON.from(json, Params.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                LogUtils.d(TAG, "from: ", e);
            }
        }

        return null;
    }

    @NonNull
    public static String getIntegrationPrefix() {
        return DEF_SDK_INTEGRATION_PREFIX;
    }

    @Override
    public int get105StatisticsProductId() {
        return m105StatisticsProductId;
    }

    @Nullable
    public String getApiKey() {
        return mApiKey;
    }

    // Not annotated @Nullable, but returns null when setApiKeyForUpload was never called or was
    // given null.
    public String getApiKeyForUpload() {
        return mApiKeyForUpload;
    }

    @Nullable
    public String getApiSecret() {
        return mApiSecret;
    }

    public String getApiSecretForUpload() {
        return mApiSecretForUpload;
    }

    @Nullable
    @Override
    public String getCID() {
        return mCid;
    }

    @Nullable
    @Override
    public String getChannel() {
        return mChannel;
    }

    @Nullable
    @Override
    public String getClientBuychannel() {
        return mBuyChannel;
    }

    @Nullable
    public String getClientRedeemAct() {
        return mClientRedeemAct;
    }

    @Nullable
    @Override
    public String getDataChannel() {
        return mDataChannel;
    }

    @Override
    public long getInstallTimestamp() {
        return mInstallTimestamp;
    }

    @Nullable
    @Override
    public String getPluginPackage() {
        return mPluginPackage;
    }

    @Override
    public int getPluginVersionCode() {
        return mPluginVersion;
    }

    @Override
    public Integer getUserFrom() {
        return mUserFrom;
    }

    public boolean isBlockAd() {
        return mBlockAd;
    }

    public boolean isBubbleDragon() {
        return mIsBubbleDragon;
    }

    public boolean isHelpInit() {
        return mHelpInit;
    }

    public boolean isHideCash() {
        return mHideCash;
    }

    public boolean isHideFeedback() {
        return mHideFeedback;
    }

    public boolean isHideToken() {
        return mHideToken;
    }

    public boolean isLogEnable() {
        return mLogEnable;
    }

    // Derived rather than stored: true only when mPluginPackage is non-empty, so null or empty
    // gives false.
    @Override
    public boolean isPluginIntegration() {
        return !TextUtils.isEmpty(mPluginPackage);
    }

    @Override
    public boolean isTestServer() {
        return mTestServer;
    }

    // Reports false however the instance is configured; no field backs it.
    @Override
    public boolean isUpgradeUser() {
        return false;
    }

    // Loads the stored name with Class.forName, which resolves it through the class loader that
    // defined Params. An unset name or a ClassNotFoundException gives null, and the latter also
    // prints a stack trace; other loading errors are not caught.
    @Nullable
    public Class parseClientRedeemAct() {
        if (!TextUtils.isEmpty(mClientRedeemAct)) {
            try {
                return Class.forName(mClientRedeemAct);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public Params set105StatisticsProductId(int value) {
        m105StatisticsProductId = value;
        return this;
    }

    // TextUtils.isEmpty is true for both null and empty strings, so either one throws
    // IllegalStateException and leaves the previous key unchanged. The upload key setter has no
    // such check.
    public Params setApiKey(String apiKey) {
        if (!TextUtils.isEmpty(apiKey)) {
            mApiKey = apiKey;
        } else {
            throw new IllegalStateException("ApiKey 不能为空");
        }
        return this;
    }

    public Params setApiKeyForUpload(String apiKeyForUpload) {
        mApiKeyForUpload = apiKeyForUpload;
        return this;
    }

    // Same rule as setApiKey: null or empty throws and the old secret stays.
    public Params setApiSecret(String apiSecret) {
        if (!TextUtils.isEmpty(apiSecret)) {
            mApiSecret = apiSecret;
        } else {
            throw new IllegalStateException("ApiSecret 不能为空");
        }
        return this;
    }

    public Params setApiSecretForUpload(String apiSecretForUpload) {
        mApiSecretForUpload = apiSecretForUpload;
        return this;
    }

    /**
     * 屏蔽广告
     */
    public Params setBlockAd(boolean blockAd) {
        this.mBlockAd = blockAd;
        return this;
    }

    public Params setBuyChannel(@Nullable String buyChannel) {
        mBuyChannel = buyChannel;
        return this;
    }

    // Stores the decimal text, e.g. 2000 becomes "2000", so this path always yields a String
    // channel.
    public Params setChannel(int channel) {
        return setChannel(String.valueOf(channel));
    }

    public Params setChannel(@Nullable String channel) {
        mChannel = channel;
        return this;
    }

    /**
     * 对应渠道id
     */
    public Params setCid(@Nullable String cid) {
        mCid = cid;
        return this;
    }

    // Anonymous and local classes have no canonical name, so they store null, the same as passing
    // null. Others store the binary name, so Class.forName resolves nested classes too.
    public Params setClientRedeemAct(@Nullable Class activity) {
        return setClientRedeemAct(activity != null && activity.getCanonicalName() != null ? activity.getName() : null);
    }

    // Stores the name without checking that it resolves. parseClientRedeemAct finds that out later
    // and returns null if it does not.
    public Params setClientRedeemAct(@Nullable String clientRedeemAct) {
        mClientRedeemAct = clientRedeemAct;
        return this;
    }

    public Params setDataChannel(@Nullable String dataChannel) {
        mDataChannel = dataChannel;
        return this;
    }

    public Params setHelpInit(boolean helpInit) {
        mHelpInit = helpInit;
        return this;
    }

    public Params setHideCash(boolean hideCash) {
        mHideCash = hideCash;
        return this;
    }

    public Params setHideFeedback(boolean hideFeedback) {
        mHideFeedback = hideFeedback;
        return this;
    }

    public Params setHideToken(boolean hideToken) {
        mHideToken = hideToken;
        return this;
    }

    // Stored as given, with no unit conversion or validation.
    public Params setInstallTimestamp(long installTimestamp) {
        mInstallTimestamp = installTimestamp;
        return this;
    }

    public Params setIsBubbleDragon(boolean isBubbleDragon) {
        mIsBubbleDragon = isBubbleDragon;
        return this;
    }

    public Params setLogEnable(boolean debug) {
        mLogEnable = debug;
        return this;
    }

    // A non-empty package makes isPluginIntegration return true; null or empty turns it back to
    // false.
    public Params setPluginPackage(@Nullable String pluginPackage) {
        mPluginPackage = pluginPackage;
        return this;
    }

    public Params setPluginVersionCode(int value) {
        mPluginVersion = value;
        return this;
    }

    /**
     * 正式服为：false<br>测试服为：true
     */
    public Params setTestServer(boolean testServer) {
        mTestServer = testServer;
        return this;
    }

    // Accepts null, which getUserFrom then returns as is.
    public Params setUserFrom(Integer userFrom) {
        this.mUserFrom = userFrom;
        return this;
    }
}
