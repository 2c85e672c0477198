/*
 * Builds an ad source bean from JSON for each source and type pair, asks AdLoaderFactory for the
 * matching loader, runs its load with an Answer listener and pumps the main looper through
 * AdTests.await until the listener reports. The first test walks a table of pairs and expects at
 * least one ad from each, then checks that source 60 gets no factory at all. The second test loads
 * GDT's interstitial with the Application as context and expects fail code 21. Answer's volatile
 * fields carry the result from the callback to the polling test thread.
 */
package com.cs.bd.ad.sdk.adsrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cs.bd.ad.AdTests;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.params.AdSdkParamsBuilder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The factory gives the GDT (62) and Pangle (64) loaders for each ad type, and each one
 * loads and answers.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLoaderFactoryTest {

    @Test
    public void eachGdtAndPangleTypeLoads() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each row is {advDataSource, onlineAdvType}: source 62 covers types 1, 2, 3, 4 and 6, and
        // source 64 covers those plus 7 and 8.
        int[][] cases = {{62, 1}, {62, 2}, {62, 3}, {62, 4}, {62, 6}, {64, 1}, {64, 2}, {64, 3}, {64, 4}, {64, 6}, {64, 7}, {64, 8}};
        for (int[] c : cases) {
            Answer answer = load(activity, c[0], c[1]);
            // The message names the pair, such as "64/7", so a failure inside the loop says which
            // case stopped; await gives false after its bound if no callback came.
            assertTrue(c[0] + "/" + c[1], AdTests.await(() -> answer.mDone));
            // Putting mError in the message shows the fail code when onFail answered instead of
            // onSuccess.
            assertNotNull(c[0] + "/" + c[1] + " " + answer.mError, answer.mAds);
            assertTrue(c[0] + "/" + c[1], answer.mAds.size() >= 1);
        }
        assertNull(AdLoaderFactory.getFactory(source(60, 1)));
    }

    /** GDT's interstitial needs an Activity: without one it fails with 21. */
    @Test
    public void gdtInterstitialWithoutActivityFails() throws Exception {
        Answer answer = load(RuntimeEnvironment.getApplication(), 62, 2);
        assertTrue(AdTests.await(() -> answer.mDone));
        assertEquals(Integer.valueOf(21), answer.mError);
    }

    /**
     * The listener is returned before the load has answered, so callers must wait on mDone before
     * reading it.
     */
    private static Answer load(android.content.Context context, int source, int type) throws Exception {
        BaseModuleDataItemBean bean = source(source, type);
        AdLoader loader = AdLoaderFactory.getFactory(bean).createAdLoader(bean);
        final Answer answer = new Answer();
        AdSdkParamsBuilder params = new AdSdkParamsBuilder.Builder(context, 1, null, null).build();
        loader.load(new AdSrcCfg(params, bean), answer);
        return answer;
    }

    /**
     * The bean carries one placement id built from the pair, such as "unit-62-2", so each case
     * asks for its own unit.
     */
    private static BaseModuleDataItemBean source(int source, int type) throws Exception {
        return BaseModuleDataItemBean.parse(1, new JSONObject()
                .put("advDataSource", source).put("onlineAdvType", type)
                .put("fbIds", new org.json.JSONArray().put("unit-" + source + "-" + type)).put("fbTabId", "app"));
    }

    /**
     * The fields are volatile because await reads them from the test thread; mDone is written last
     * in each callback, so once it reads true the other field is already set.
     */
    static class Answer implements IAdLoadListener {
        volatile boolean mDone;
        volatile List<Object> mAds;
        volatile Integer mError;

        @Override
        public void onSuccess(List<Object> adObjects) {
            mAds = adObjects;
            mDone = true;
        }

        @Override
        public void onFail(int code, String msg) {
            mError = code;
            mDone = true;
        }
    }
}
