/*
 * Holds one loaded ad: the requester that owns it, the raw ad object, the opt that matched it, the
 * loader item, the wall-clock load time, the load duration and an optional source ad. Callers
 * attach state through a single free label or a lazily created key-value map, which
 * InterstitialAdRequester uses for flags such as once_show. destroy and the upload methods forward
 * to the opt and to AdHelper using the stored requester and item.
 */
package flow.frame.ad.requester;

import android.support.annotation.Nullable;

import flow.frame.ad.opt.AbsAdOpt;
import flow.frame.lib.AdHelper;
import flow.frame.lib.IAdHelper;
import flow.frame.util.DataUtil;
import flow.frame.util.FlowLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 结构体：已加载的广告
 */
public class LoadedAd {
    public final AdRequester host;
    public final Object adObj;
    public final AbsAdOpt opt;
    public final IAdHelper.IAdItem adItem;
    /**
     * LoadingState sets this from System.currentTimeMillis, and InterstitialAdRequester measures
     * expiry against it.
     */
    public final long loadedTimestamp;
    /**
     * This is a difference of elapsedRealtime readings, so wall-clock changes do not affect it.
     */
    public final long usedMilliseconds;
    @Nullable
    public final LoadedAd mFrom;
    public Object mLabel;
    private Map<String, Object> mLabels;

    public LoadedAd(AdRequester host, Object adObj, AbsAdOpt opt, IAdHelper.IAdItem adItem, long loadedTimestamp, long usedMilliseconds, @Nullable LoadedAd from) {
        this.host = host;
        this.adObj = adObj;
        this.opt = opt;
        this.adItem = adItem;
        this.loadedTimestamp = loadedTimestamp;
        this.usedMilliseconds = usedMilliseconds;
        mFrom = from;
    }

    public LoadedAd(LoadedAd loadedAd) {
        // The copy shares every field with its source and records the source in mFrom; labels are
        // not carried over, so the copy starts with none.
        this(loadedAd.host, loadedAd.adObj, loadedAd.opt, loadedAd.adItem, loadedAd.loadedTimestamp, loadedAd.usedMilliseconds, loadedAd);
    }

    public void destroy() {
        opt.destroy(host, adObj);
    }

    public Object getLabel() {
        return mLabel;
    }

    @Nullable
    public Object getLabel(String key) {
        return DataUtil.get(mLabels, key);
    }

    public LoadedAd setLabel(Object label) {
        mLabel = label;
        return this;
    }

    public LoadedAd setLabel(String key, Object value) {
        // The map is created on the first keyed set, so ads that never get a keyed label carry no
        // map.
        if (mLabels == null) {
            mLabels = new HashMap<>();
        }
        mLabels.put(key, value);
        return this;
    }

    public void uploadAdClicked() {
        // Upload failures are caught and only logged, so reporting never breaks the caller's click
        // or show flow.
        try {
            AdHelper.getInstance().uploadAdClick(host.getContext(), adItem);
            FlowLog.d(host.mTag, "uploadAdClicked: \u4e0a\u4f20\u5e7f\u544a\u70b9\u51fb");
        } catch (Throwable e) {
            FlowLog.d(host.mTag, "onAdClicked: \u4e0a\u4f20\u5e7f\u544a\u70b9\u51fb\u53d1\u751f\u5f02\u5e38", e);
        }
    }

    public void uploadAdShow() {
        try {
            AdHelper.getInstance().uploadAdShow(host.getContext(), adItem);
            FlowLog.d(host.mTag, "uploadAdShow: \u4e0a\u4f20\u5e7f\u544a\u5c55\u793a");
        } catch (Throwable e) {
            FlowLog.d(host.mTag, "uploadAdShow: \u4e0a\u4f20\u5e7f\u544a\u5c55\u793a\u53d1\u751f\u5f02\u5e38", e);
        }
    }
}
