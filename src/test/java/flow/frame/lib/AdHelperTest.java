/*
 * Drives each kind of ad requester (interstitial, reward, splash, banner view and native view)
 * against a local stub server. setUp starts the server, builds an Activity and initialises
 * statistics and AdHelper with one environment. load() attaches an Events listener, calls prepare
 * and waits until the requester reports it is loaded. Each test then shows or attaches the ad,
 * clicks it where needed and checks the recorded event names, and some also check that the
 * statistics helper recorded a matching operation. One test skips the requester flow and calls an
 * opt's outer loader twice through dynamic proxies, to check that overlapping loads keep their own
 * listeners.
 */
package flow.frame.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cs.bd.ad.AdTests;
import com.cs.bd.ad.abtest.ABTestManager;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.mopub.nativeads.ViewBinder;
import com.gg0.companysdk.statistic.GG0StatisticsManagerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import flow.frame.ad.opt.AbsAdOpt;
import flow.frame.ad.opt.admob.AdmobBannerAdOpt;
import flow.frame.ad.opt.admob.AdmobContentAdOpt;
import flow.frame.ad.opt.admob.AdmobInterstitialOutOpt;
import flow.frame.ad.opt.admob.AdmobRewardOutOpt;
import flow.frame.ad.opt.criteo.CriteoBannerOutOpt;
import flow.frame.ad.opt.facebook.FbNativeAdOpt;
import flow.frame.ad.opt.gdt.GDTRewardOutOpt;
import flow.frame.ad.opt.mopub.MopubBannerAdOpt;
import flow.frame.ad.opt.mopub.MopubNativeAdOpt;
import flow.frame.ad.opt.tt.TTRewardOutOpt;
import flow.frame.ad.opt.tt.TTSplashAdOpt;
import flow.frame.ad.requester.AbsViewMaker;
import flow.frame.ad.requester.AdRequester;
import flow.frame.ad.requester.InterstitialAdRequester;
import flow.frame.ad.requester.LoadedAd;
import flow.frame.ad.requester.RewardAdRequester;
import flow.frame.ad.requester.SplashAdRequester;
import flow.frame.ad.requester.ViewAdRequester;
import stubserver.StubServer;

/**
 * The ad framework loads each kind of ad through its network's opt, from the module the
 * ad config server names, and the ad's events reach the requester's listeners and the statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    private Activity mActivity;
    private Env mEnv;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // The environment gets a time two days before now (2 × 86400000 ms).
        mEnv = AdTests.env(System.currentTimeMillis() - 2 * 86400000L);
        // Statistics and AdHelper are both initialised with the same activity and env before any
        // requester is made.
        StatisticHelper.getInstance(mActivity).autoInit(mEnv);
        AdHelper.getInstance().autoInit(mActivity, mEnv);
    }

    @Test
    public void interstitialShowsAndCloses() throws Exception {
        InterstitialAdRequester requester = new InterstitialAdRequester("test", mActivity, mEnv, 9001, new AdmobInterstitialOutOpt());
        Events events = load(requester);
        assertTrue(requester.show(mActivity, mActivity));
        assertTrue(AdTests.await(() -> events.has("closed")));
        assertEquals("[loaded, shown, closed]", events.toString());
        // A second show after the ad closed returns false: a loaded interstitial is shown once.
        assertFalse(requester.show(mActivity, mActivity));
        // Waits for one statistics record matching this text; a non-empty result means the
        // operation was reported.
        assertFalse(GG0StatisticsManagerTest.awaitRecords("operationCode=ad_f000||operationResult=1||entrance=null||tabId=8", 1).isEmpty());
    }

    @Test
    public void rewardVideoRewards() throws Exception {
        RewardAdRequester requester = new RewardAdRequester("test", mActivity, mEnv, 9002, new AdmobRewardOutOpt());
        Events events = load(requester);
        // A loaded reward ad must report itself available before show is called.
        assertTrue(requester.isLoadedAvailable());
        assertTrue(requester.show(mActivity, mActivity));
        assertTrue(AdTests.await(() -> events.has("closed")));
        // Order is not checked here, unlike the retried case; the message prints the events if
        // either is missing.
        assertTrue(events.toString(), events.has("shown") && events.has("video"));
    }

    @Test
    public void retriedRewardVideoRewards() throws Exception {
        RewardAdRequester requester = new RewardAdRequester("test", mActivity, mEnv, 9002, new AdmobRewardOutOpt());
        // With one retry allowed, the full event sequence must still come in exactly this order.
        requester.setRetry(1);
        Events events = load(requester);
        assertTrue(requester.show(mActivity, mActivity));
        assertTrue(AdTests.await(() -> events.has("closed")));
        assertEquals("[loaded, shown, video, closed]", events.toString());
    }

    /** Two reward loads in flight at once (a reload before the first answers) each reach their own listener. */
    @Test
    public void overlappingRewardLoadsReachTheirOwnListeners() throws Exception {
        // The same checks run for both opts, with a fresh requester, loader and lists for each.
        for (AbsAdOpt opt : new AbsAdOpt[]{new TTRewardOutOpt(), new GDTRewardOutOpt()}) {
            IAdHelper.IAdOutLoader[] outLoader = new IAdHelper.IAdOutLoader[1];
            // prepare gets a proxy IAdLoader that keeps the IAdOutLoader passed as the second
            // argument of addOutAdLoader; every other call returns null.
            opt.prepare(new RewardAdRequester("test", mActivity, mEnv, 9002, opt), proxy(IAdHelper.IAdLoader.class, (method, args) -> {
                if (method.getName().equals("addOutAdLoader")) {
                    outLoader[0] = (IAdHelper.IAdOutLoader) args[1];
                }
                return null;
            }));
            // The source answers "unit" for every String-returning method and null for the rest.
            IAdHelper.IAdSource source = proxy(IAdHelper.IAdSource.class,
                    (method, args) -> method.getReturnType() == String.class ? "unit" : null);
            List<Object> first = new ArrayList<>();
            List<Object> second = new ArrayList<>();
            // Both loads start before any waiting, so the second begins before the first answers.
            for (List<Object> results : Arrays.asList(first, second)) {
                outLoader[0].loadOutAd(mActivity, proxy(IAdHelper.IOutLoaderListener.class, (method, args) -> {
                    if (method.getName().equals("onFinish")) {
                        results.add(args[0]);
                    }
                    return null;
                }), source);
            }
            // The await result is not asserted; the counts below fail with the opt and the second
            // list in the message.
            AdTests.await(() -> first.size() == 1 && second.size() == 1);
            assertEquals(opt + " " + second, 1, first.size());
            assertEquals(1, second.size());
            // Each listener must get its own result object, not one ad delivered to both.
            assertNotSame(first.get(0), second.get(0));
        }
    }

    interface Handler {
        Object invoke(Method method, Object[] args);
    }

    /**
     * Wraps the two-argument Handler as a java.lang.reflect.Proxy of the interface; the proxy
     * instance itself is never passed to the handler.
     */
    static <T> T proxy(Class<T> type, Handler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type},
                (self, method, args) -> handler.invoke(method, args)));
    }

    @Test
    public void splashFillsItsContainer() throws Exception {
        SplashAdRequester requester = new SplashAdRequester("test", mActivity, mEnv, 9004, new TTSplashAdOpt());
        Events events = load(requester);
        FrameLayout container = new FrameLayout(mActivity);
        mActivity.setContentView(container);
        // True means the splash was placed in the container; the shown event is awaited next.
        assertTrue(requester.fillContainer(container));
        assertTrue(AdTests.await(() -> events.has("shown")));
        // Clicks the first child, which fillContainer is expected to have added.
        container.getChildAt(0).performClick();
        assertTrue(AdTests.await(() -> events.has("clicked")));
    }

    /**
     * Banner views, loaded by the caller's outer loader (Criteo) or by the ad SDK itself (AdMob
     * through its A/B gate, MoPub), show in the container and hear a click.
     */
    @Test
    public void bannerViewsShowAndAreClicked() throws Exception {
        // Waits until the A/B frequency has been fetched from the stub server before loading any
        // banners.
        assertTrue(AdTests.await(() -> ABTestManager.getInstance(mActivity).getFrequency() > 0));
        // Subclassed to supply an app id through the getAppMonetId override.
        AbsAdOpt mopub = new MopubBannerAdOpt() {
            @Override
            protected String getAppMonetId() {
                return "monet-app";
            }
        };
        // Each pair is a module id and the opt that loads it, run through the same load, attach
        // and click steps.
        Object[][] cases = {{9003, new CriteoBannerOutOpt()}, {9006, new AdmobBannerAdOpt()}, {9008, mopub}};
        for (Object[] c : cases) {
            ViewAdRequester requester = new ViewAdRequester("test", mActivity, mEnv, (Integer) c[0], (AbsAdOpt) c[1]);
            Events events = load(requester);
            FrameLayout container = new FrameLayout(mActivity);
            mActivity.setContentView(container);
            // Attaching must add exactly one child view, which is then clicked.
            requester.onAttachToView(container);
            assertEquals(1, container.getChildCount());
            container.getChildAt(0).performClick();
            assertTrue(c[0] + " " + events, AdTests.await(() -> events.has("clicked")));
        }
        // Both statistics records must exist once the loop has run every case.
        assertFalse(GG0StatisticsManagerTest.awaitRecords("operationCode=ad_a000||operationResult=1||entrance=null||tabId=60", 1).isEmpty());
        assertFalse(GG0StatisticsManagerTest.awaitRecords("operationCode=ad_a000||operationResult=1||entrance=null||tabId=39", 1).isEmpty());
    }

    /** Native ads the ad SDK loads itself (Facebook, AdMob, MoPub with the opt's view binder) show in the host's view. */
    @Test
    public void sdkLoadedNativeAdsShowInTheHostsViewAndAreClicked() throws Exception {
        // Same A/B wait as for banners, before any native ad loads.
        assertTrue(AdTests.await(() -> ABTestManager.getInstance(mActivity).getFrequency() > 0));
        AbsAdOpt mopub = new MopubNativeAdOpt() {
            @Override
            protected String getAppMonetId() {
                return "monet-app";
            }

            @Override
            protected ViewBinder createViewBinder() {
                return new ViewBinder();
            }
        };
        // A maker that accepts every ad and builds the view each ad type needs.
        AbsViewMaker host = new AbsViewMaker() {
            @Override
            public boolean canHandle(Object adObj) {
                return true;
            }

            @Override
            public View makeView(LayoutInflater inflater, ViewGroup parent, Context context, Object adObj,
                                 ViewAdRequester requester, Object payload) {
                // An AdMob content ad is shown in a NativeContentAdView bound with setNativeAd, so
                // its click reaches the SDK.
                if (adObj instanceof NativeContentAd) {
                    NativeContentAdView view = new NativeContentAdView(context);
                    view.setNativeAd((NativeContentAd) adObj);
                    return view;
                }
                FrameLayout view = new FrameLayout(context);
                // A Facebook NativeAd registers the plain container for interaction; other ads get
                // an unregistered FrameLayout.
                if (adObj instanceof NativeAd) {
                    ((NativeAd) adObj).registerViewForInteraction(view);
                }
                return view;
            }
        };
        Object[][] cases = {{9010, new FbNativeAdOpt()}, {9007, new AdmobContentAdOpt()}, {9009, mopub}};
        for (Object[] c : cases) {
            ViewAdRequester requester = new ViewAdRequester("test", mActivity, mEnv, (Integer) c[0], (AbsAdOpt) c[1]);
            Events events = load(requester);
            FrameLayout container = new FrameLayout(mActivity);
            mActivity.setContentView(container);
            // The requester builds its view through the given makers; canHandle accepts every ad
            // here.
            View view = requester.makeAdView(container, new AbsViewMaker[]{host});
            container.addView(view);
            requester.setRefresh(true);
            view.performClick();
            assertTrue(c[0] + " " + events, AdTests.await(() -> events.has("shown") && events.has("clicked")));
        }
    }

    /**
     * The listener is added before prepare so neither a loaded nor a failed event is missed;
     * waiting stops on either, and a failure then shows the events in the assertion message.
     */
    private static Events load(AdRequester requester) throws Exception {
        Events events = new Events();
        requester.add(events);
        assertTrue(requester.prepare());
        assertTrue(AdTests.await(() -> requester.isLoaded() || events.has("failed")));
        assertTrue(events.toString(), requester.isLoaded());
        return events;
    }

    static class Events extends AdRequester.Listener {
        /**
         * Synchronized because has() is polled from the test thread while ad callbacks add
         * entries.
         */
        final List<String> mEvents = Collections.synchronizedList(new ArrayList<String>());

        boolean has(String event) {
            return mEvents.contains(event);
        }

        @Override
        public void onAdLoaded(AdRequester requester, LoadedAd loadedAd) {
            mEvents.add("loaded");
        }

        @Override
        public void onAdFailed(AdRequester requester, int errCode) {
            mEvents.add("failed");
        }

        @Override
        public void onAdShown(AdRequester requester) {
            mEvents.add("shown");
        }

        @Override
        public void onAdClicked(AdRequester requester) {
            mEvents.add("clicked");
        }

        @Override
        public void onAdClosed(AdRequester requester) {
            mEvents.add("closed");
        }

        @Override
        public void onAdVideoFinished(AdRequester requester) {
            mEvents.add("video");
        }

        /**
         * Gives the list form, such as "[loaded, shown, closed]", used in equality checks and
         * failure messages.
         */
        @Override
        public String toString() {
            return mEvents.toString();
        }
    }
}
