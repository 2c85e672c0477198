/*
 * Gson-serialized description of the device and host app, sent with API requests. newInstance
 * fills the fields from several sources: the config's stored server did, the default locale, SIM
 * and network state from the device utilities, the channel from the core params, Build constants
 * and fixed version values. The setters return the same instance so that calls can be chained.
 */
package com.cs.bd.luckydog.core.http.api;

import android.content.Context;
import android.os.Build;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.google.gson.annotations.SerializedName;

import flow.frame.util.DataUtil;
import flow.frame.util.DeviceUtils;
import flow.frame.util.JSONBean;

import java.util.Locale;
import java.util.TimeZone;

import org.a.o;

/**
 * 设备信息、渠道信息等 http 包含的 device 属性
 */
public class Device extends JSONBean {

    @SerializedName("channel")
    private String channel;

    /**
     * Read from the control config's stored server did, not from any hardware identifier.
     */
    @SerializedName("did")
    private String did;
    @SerializedName("phone_model")
    private String phone_model;

    @SerializedName("app_version_number")
    private int app_version_number;

    /**
     * Upper-cased country of the default locale, which can differ from country_from_sim.
     */
    @SerializedName("country")
    private String country;

    @SerializedName("country_from_sim")
    private String country_from_sim;

    @SerializedName("net_type")
    private String net_type;

    @SerializedName("system_version_name")
    private String system_version_name;

    @SerializedName("cpu_abi")
    private String cpu_abi;

    /**
     * Integer form of sdk_version_name, produced by mapVersionCode.
     */
    @SerializedName("sdk_version_number")
    private int sdk_version_number;

    @SerializedName("user_type")
    private String user_type;

    /**
     * Short display name of the default time zone with daylight time forced on, so, for example,
     * America/Los_Angeles is sent as "PDT" all year.
     */
    @SerializedName("time_zone")
    private String time_zone;

    /**
     * Lower-cased language of the default locale, for example "en".
     */
    @SerializedName("lang")
    private String lang;
    @SerializedName("package_name")
    private String packageName;

    @SerializedName("sdk_version_name")
    private String sdk_version_name;

    public static Device newInstance(Context context) {
        Device device = new Device();
        Configs mConfigs = Configs.getInstance(context);
        device.setDid(mConfigs.getCtrlConfig().getServerDid());
        device.setLang(Locale.getDefault().getLanguage().toLowerCase());
        device.setCountry(Locale.getDefault().getCountry().toUpperCase());
        device.setCountryFromSim(DeviceUtils.getCountryFromSim(context));
        device.setNetType(DeviceUtils.getNetworkState(context));
        device.setChannel(LuckyDogCore.getInstance().getParams().getChannel());
        device.setPhoneModel(Build.MODEL);
        device.app_version_number = 200003;
        device.setSystemVersionName(Build.VERSION.RELEASE);
        device.setCpuAbi(Build.CPU_ABI);
        device.setSdkVersionNumber(mapVersionCode());
        // Sent as the string "1" or "-1" rather than as a boolean.
        device.setUserType(o.a() ? "1" : "-1");
        device.setTimeZone(TimeZone.getDefault().getDisplayName(true, TimeZone.SHORT));
        device.packageName = "com.word.search.fruit";
        device.setSdkVersionName("2.9.3");
        return device;
    }

    /**
     * 形如 <code>2.8.1</code> 转 int 值解析规则：
     * 主版本号乘 1000，加次版本号乘 10，再加修订号（缺省为 0）
     */
    private static int mapVersionCode() {
        String ver = "2.9.3";
        // split takes a regular expression, so the dot is escaped. An unescaped "." would match
        // every character and leave no segments.
        String[] segments = ver.split("\\.");
        final int size = DataUtil.getSize(segments);
        // Versions with fewer than two or more than three segments throw instead of producing a
        // code.
        if (2 > size || size > 3) throw new IllegalStateException();
        // Example: "2.9.3" gives 1000*2 + 10*9 + 3 = 2093. A two-segment "2.9" gives 2090 because
        // the missing third segment defaults to 0.
        return 1000 * DataUtil.parseInt(segments[0])
                + 10 * DataUtil.parseInt(segments[1])
                + DataUtil.parseInt(DataUtil.get(segments, 2), 0);
    }

    public Device setDid(String did) {
        this.did = did;
        return this;
    }

    public String getDid() {
        return did;
    }

    public Device setLang(String lang) {
        this.lang = lang;
        return this;
    }

    public String getLang() {
        return lang;
    }

    public Device setCountry(String country) {
        this.country = country;
        return this;
    }

    public String getCountry() {
        return country;
    }

    public Device setCountryFromSim(String countryFromSim) {
        this.country_from_sim = countryFromSim;
        return this;
    }

    public String getCountryFromSim() {
        return country_from_sim;
    }

    public Device setNetType(String netType) {
        this.net_type = netType;
        return this;
    }

    public String getNetType() {
        return net_type;
    }

    public Device setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public Device setPhoneModel(String phoneModel) {
        this.phone_model = phoneModel;
        return this;
    }

    public String getPhoneModel() {
        return phone_model;
    }

    public Device setAppVersionNumber(int appVersionNumber) {
        this.app_version_number = 45;
        return this;
    }

    public int getAppVersionNumber() {
        return app_version_number;
    }

    public Device setSystemVersionName(String systemVersionName) {
        this.system_version_name = systemVersionName;
        return this;
    }

    public String getSystemVersionName() {
        return system_version_name;
    }

    public Device setCpuAbi(String cupAbi) {
        this.cpu_abi = cupAbi;
        return this;
    }

    public String getCpuAbi() {
        return cpu_abi;
    }

    public Device setSdkVersionNumber(int sdkVersionNumber) {
        this.sdk_version_number = sdkVersionNumber;
        return this;
    }

    public int getSdkVersionNumber() {
        return sdk_version_number;
    }

    public Device setUserType(String userType) {
        this.user_type = userType;
        return this;
    }

    public String getUserType() {
        return user_type;
    }

    public Device setTimeZone(String timeZone) {
        this.time_zone = timeZone;
        return this;
    }

    public String getTimeZone() {
        return time_zone;
    }

    public String getPackageName() {
        return "com.word.search.fruit";
    }

    public Device setPackageName(String packageName) {
        this.packageName = "com.word.search.fruit";
        return this;
    }

    public String getSdkVersionName() {
        return sdk_version_name;
    }

    public Device setSdkVersionName(String sdkVersionName) {
        this.sdk_version_name = sdkVersionName;
        return this;
    }
}
