/*
 * Base for per-SDK ad handlers: each subclass names the AdType values it serves, claims ad objects
 * in canHandle and lists the SDK classes it needs in resolveClasses. onAttach checks those classes
 * through tellClass, while prepare, onLoaded, isAvailable and destroy are hooks around one ad's
 * life whose defaults here do nothing or return true.
 */
package flow.frame.ad.opt;

import android.app.Application;
import android.support.annotation.Size;

import flow.frame.ad.AdType;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.LoadedAd;
import flow.frame.lib.IAdHelper;
import flow.frame.util.DataUtil;
import flow.frame.util.FlowLog;

/**
 * 广告创建对象
 */
public abstract class AbsAdOpt {
    public static final String TAG = "AbsAdOpt";
    private final String mTag;
    protected final AdType[] mAdTypes;


    /**
     * adTypes is stored as the passed array, not copied, and getAdTypes returns that same array.
     */
    public AbsAdOpt(String tag, @Size(min = 1) AdType... adTypes) {
        this.mTag = tag;
        this.mAdTypes = adTypes;
    }

    /**
     * 检测是否可以使用该请求器
     */
    public boolean canUse(AdRequester requester, Object classInstance) {
        return true;
    }

    public abstract boolean canHandle(Object adObj);


    /**
     * 准备广告
     */
    public void prepare(final AdRequester requester, final IAdHelper.IAdLoader loader) {
    }

    /**
     * 加载完成时
     */
    public void onLoaded(final AdRequester requester, final LoadedAd loadedAd) {
    }

    /**
     * 广告是否可用
     */
    public boolean isAvailable(final LoadedAd loadedAd) {
        return true;
    }

    /**
     * 广告销毁时
     */
    public void destroy(final AdRequester requester, final Object adObj) {
    }

    public AdType[] getAdTypes() {
        return mAdTypes;
    }

    /**
     * 返回依附接口
     */
    protected abstract Class[] resolveClasses();

    /**
     * 依附广告商
     */
    public void onAttach(AdRequester requester) throws Throwable {
        // Evaluating the class literals in resolveClasses loads each SDK class, so a missing SDK
        // surfaces here as a Throwable that propagates out of onAttach.
        tellClass(resolveClasses());
    }

    public String getTag() {
        return mTag;
    }

    /**
     * 显示类数据
     */
    protected void tellClass(Class... classes) throws Throwable {
        int len = DataUtil.getSize(classes);
        for (int i = 0; i < len; i++) {
            FlowLog.d(mTag, "tellClass: 类路径存在 ：", classes[i]);
        }
    }

    /**
     * 依附客户端
     */
    protected void tellClientClass(Application app, String... classes) throws Throwable {
        if (app == null) {
            throw new IllegalStateException("Unable to fetch application instance");
        }
        ClassLoader classLoader = app.getClassLoader();
        int len = DataUtil.getSize(classes);
        String clientClz;
        for (int i = 0; i < len; i++) {
            clientClz = classes[i];
            // loadClass throws ClassNotFoundException when a name is absent from the app's class
            // loader; that stops the loop and propagates to the caller, so only names that load
            // get logged.
            classLoader.loadClass(clientClz);
            FlowLog.d(TAG, "tellClientClass: 类路径存在：", clientClz);
        }
    }
}
