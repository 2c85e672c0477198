/*
 * Starts a local stub server, initialises AdSdkManager and asks AbHelper for the config with code
 * "743". The listener must be called exactly once, through onFinish, with that code and JSON whose
 * first cfg has remark "stub". Both listener methods bump the same counter, so an exception
 * callback or a second delivery fails the count check.
 */
package flow.frame.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.AdTests;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Luckydog's A/B config (id 743) through AbHelper: a signed request to the A/B server, whose
 * encrypted answer reaches the listener once, on the main thread, as JSON text.
 */
@RunWith(RobolectricTestRunner.class)
public class AbHelperTest {

    @Test
    public void abConfigArrivesOnce() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AdSdkManager.getInstance().init(app, "aid", "gaid", "200", null);
        // Arrays let the anonymous listener hand the code and JSON back to the test.
        final String[] result = new String[2];
        final int[] calls = new int[1];
        AbHelper.getInstance().newHandler(app, "743", AdTests.env(0), new IAbHelper.IAbListener() {
            @Override
            public void onFinish(String code, String json) {
                calls[0]++;
                result[0] = code;
                result[1] = json;
            }

            @Override
            public void onException(String code, int frequencyCode) {
                calls[0]++;
                result[0] = "exception " + frequencyCode;
            }
        }).start();
        // Polls until either listener method has run.
        assertTrue(AdTests.await(() -> calls[0] > 0));
        assertEquals("743", result[0]);
        JSONObject json = new JSONObject(result[1]);
        assertEquals(200, json.getInt("status"));
        assertEquals("stub", json.getJSONObject("datas").getJSONObject("infos").getJSONArray("cfgs").getJSONObject(0).getString("remark"));
        assertEquals(1, calls[0]);
    }
}
