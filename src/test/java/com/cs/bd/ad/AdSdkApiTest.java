/*
 * Robolectric tests that start a stub server and an activity, initialise the SDK through
 * GG0AdsManager, then load ads by module id through AdSdkApi.loadAdBean. Loads finish
 * asynchronously: each test hands a Result listener to the load, waits with AdTests.await until it
 * holds a bean or a failure, then checks the bean's source, module id, app key or ad object.
 */
package com.cs.bd.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.params.AdSdkParamsBuilder;
import com.cs.bd.ad.sdk.GdtAdCfg;
import com.gg0.companysdk.adssdk.GG0AdsManager;
import com.qq.e.ads.splash.SplashAD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdSdkApiTest {
    private Activity mActivity;

    @Before
    public void setUp() throws Exception {
        // Started before the activity so it is up before any test calls init.
        StubServer.start();
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The game's GG0AdsManager.init starts the SDK with the host's cid and channel. */
    @Test
    public void gameInitStartsTheSdk() {
        GG0AdsManager.init(mActivity);
        AdSdkManager manager = AdSdkManager.getInstance();
        assertTrue(manager.isInit());
        assertEquals("1", manager.getCid());
        assertEquals("200", manager.getChannel());
    }

    /** A source no loader serves is passed over for the next; an unknown module fails. */
    @Test
    public void loadTriesTheSourcesInOrder() throws Exception {
        GG0AdsManager.init(mActivity);
        final Result failOver = load(9005);
        // Waits for either callback, so a failed load ends the wait early; a null bean then makes
        // the next line throw.
        assertTrue(AdTests.await(() -> failOver.mBean != null || failOver.mFail != null));
        // A result from module 90052 with source 64 shows the load moved past the earlier source.
        assertEquals(64, failOver.mBean.getModuleDataItemBean().getAdvDataSource());
        assertEquals(90052, failOver.mBean.getModuleDataItemBean().getModuleId());
        assertEquals("stub-tt-banner-9005", failOver.mBean.getSdkAdSourceAdInfoBean().getAdViewList().get(0).getAppKey());

        final Result unknown = load(12345);
        assertTrue(AdTests.await(() -> unknown.mBean != null || unknown.mFail != null));
        // Boxed so assertEquals compares two Integers instead of an ambiguous int and Integer
        // pair.
        assertEquals(Integer.valueOf(AdSdkManager.ERROR_NO_SOURCE), unknown.mFail);
    }

    /** A GDT splash module shows in the host's container, and its click is heard. */
    @Test
    public void gdtSplashShowsInTheHostsContainer() throws Exception {
        GG0AdsManager.init(mActivity);
        FrameLayout container = new FrameLayout(mActivity);
        mActivity.setContentView(container);
        GdtAdCfg gdt = new GdtAdCfg();
        // The splash config carries the container the ad is to be added to; the other arguments
        // are left null or 0.
        gdt.setSplashCfg(new GdtAdCfg.SplashCfg(container, null, 0, null));
        final Result splash = new Result();
        AdSdkApi.loadAdBean(new AdSdkParamsBuilder.Builder(mActivity, 9011, null, splash).gdtAdCfg(gdt).build());
        assertTrue(AdTests.await(() -> splash.mBean != null || splash.mFail != null));
        Object ad = splash.mBean.getSdkAdSourceAdInfoBean().getAdViewList().get(0).getAdObject();
        assertTrue(ad instanceof SplashAD);
        // Exactly one child is expected, so getChildAt(0) below clicks the ad's view.
        assertEquals(1, container.getChildCount());
        container.getChildAt(0).performClick();
        // The click must reach onAdClicked with the same ad object that the bean carries.
        assertEquals(ad, splash.mClicked);
    }

    private Result load(int moduleId) {
        Result result = new Result();
        AdSdkApi.loadAdBean(new AdSdkParamsBuilder.Builder(mActivity, moduleId, null, result).build());
        return result;
    }

    /**
     * Records the bean, failure code and clicked ad in volatile fields, since the callbacks may
     * run on a thread other than the test's.
     */
    static class Result implements AdSdkManager.ILoadAdvertDataListener {
        volatile AdModuleInfoBean mBean;
        volatile Integer mFail;
        volatile Object mClicked;

        @Override
        public void onAdInfoFinish(boolean isCache, AdModuleInfoBean bean) {
            // Cached and fresh results are stored alike; isCache is ignored.
            mBean = bean;
        }

        @Override
        public void onAdImageFinish(AdModuleInfoBean bean) {
        }

        @Override
        public void onAdShowed(Object adObj) {
        }

        @Override
        public void onAdClicked(Object adObj) {
            mClicked = adObj;
        }

        @Override
        public void onAdClosed(Object adObj) {
        }

        @Override
        public void onAdFail(int statusCode) {
            mFail = statusCode;
        }
    }
}
