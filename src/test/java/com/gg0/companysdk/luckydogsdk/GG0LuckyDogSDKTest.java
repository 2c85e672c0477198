/*
 * Runs the lucky-dog wrapper on a plain Application, with a LuckyDogHost standing between it and
 * the service core and a stub LuckyDogApi as the server. setUp starts the host, inits the SDK,
 * then delivers the host's queued commands, since work sent to the service reaches the core only
 * through deliverCommands. Most tests ask through a GG0LuckyDogSDK call that answers Unity's
 * "Game" object, where "1" means success and "0" failure. Others call LuckyDogSdk's synchronous
 * methods directly. tearDown sets the stub server healthy again after every test.
 */
package com.gg0.companysdk.luckydogsdk;

import static com.gg0.companysdk.luckydogsdk.LuckyDogHost.awaitUnity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.LuckyDogSdk;
import com.cs.bd.luckydog.core.Params;
import com.cs.bd.luckydog.core.SlotPossibility;
import com.cs.bd.luckydog.core.helper.config.AbConfig;
import com.cs.bd.luckydog.core.helper.config.Configs;
import com.cs.bd.luckydog.core.helper.config.EarnConfig;
import com.cs.bd.luckydog.core.helper.event.CustomEventResult;
import com.cs.bd.luckydog.core.http.bean.ConsumeResponse;
import com.cs.bd.luckydog.core.http.bean.RedeemRecord;
import com.cs.bd.luckydog.core.service.ConsumeParamsParcel;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.LuckyDogApi;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GG0LuckyDogSDKTest {
    /**
     * The host started in setUp; tests call deliverCommands on it to pass queued commands on to
     * the core.
     */
    private LuckyDogHost mHost;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        mHost = LuckyDogHost.start(app);
        GG0LuckyDogSDK.init(app, "1", "1", 105, 1, "lucky-key", "lucky-secret", false, false,
                "lucky-upload-key", "lucky-upload-secret");
        mHost.deliverCommands();
    }

    @After
    public void tearDown() {
        // The stub's health is static, so a test that leaves it failing would otherwise break the
        // tests after it.
        LuckyDogApi.setHealthy(true);
    }

    /** Unity asks object.method something and waits for the answer. */
    private static String ask(String method, Runnable call) throws InterruptedException {
        // Only messages added after this count are searched, so an earlier answer to the same
        // method is not read again.
        int since = UnityPlayer.messages().size();
        call.run();
        return awaitUnity("Game", method, since);
    }

    @Test
    public void initSetsUpTheServiceThroughItsBinder() {
        assertTrue(GG0LuckyDogSDK.isSDKReady());
        assertTrue(LuckyDogCore.getInstance().isSetup());
    }

    @Test
    public void walletDataComesFromTheServer() throws Exception {
        assertEquals("1", ask("OnCurrency", () -> GG0LuckyDogSDK.updateCurrencyInfo("Game", "OnCurrency")));
        // The balance is read locally after the update; the stub gives 100.0.
        assertEquals("100.0", GG0LuckyDogSDK.getLocalCurrency());
        assertEquals("1", ask("OnUser", () -> GG0LuckyDogSDK.UpdateUserInfo("Game", "OnUser")));
        assertEquals(0, GG0LuckyDogSDK.GetCoin());
        assertEquals("$", GG0LuckyDogSDK.GetCurrencyFlag());
        assertEquals("1", ask("OnGoods", () -> GG0LuckyDogSDK.updateGoodsInfo("Game", "OnGoods")));
        // Goods are listed as |-separated fields, with commas inside texts written as [comma].
        assertTrue(GG0LuckyDogSDK.getGoodsInfo(), GG0LuckyDogSDK.getGoodsInfo().contains("102|2|Gift card 5||0|5000|A gift card[comma] sent by e-mail|3|1"));
        assertEquals("1", ask("OnRecovery", () -> GG0LuckyDogSDK.updateGoodsRecovery("Game", "OnRecovery")));
        // The recovery value is a time in milliseconds that lies after the current time.
        assertTrue(Long.parseLong(GG0LuckyDogSDK.getGoodsRecovery()) > System.currentTimeMillis());

        LuckyDogApi.setHealthy(false);
        // With the stub failing, the same user update answers "0".
        assertEquals("0", ask("OnUser", () -> GG0LuckyDogSDK.UpdateUserInfo("Game", "OnUser")));
    }

    @Test
    public void redeemTakesThePriceOffTheBalance() throws Exception {
        // Event 1 answers "1,5,300". Redeeming goods 104 twice then succeeds and leaves 0 coins,
        // so a second redeem answers "0".
        assertEquals("1,5,300", ask("OnEvent", () -> GG0LuckyDogSDK.launchEvent(1, "Game", "OnEvent")));
        assertEquals("1", ask("OnRedeem", () -> GG0LuckyDogSDK.Redeem("Game", "OnRedeem", 104, 2, "", 0)));
        assertEquals("1", ask("OnUser", () -> GG0LuckyDogSDK.UpdateUserInfo("Game", "OnUser")));
        assertEquals(0, GG0LuckyDogSDK.GetCoin());
        assertEquals("0", ask("OnRedeem", () -> GG0LuckyDogSDK.Redeem("Game", "OnRedeem", 104, 2, "", 0)));
    }

    @Test
    public void aWonCustomEventAnswersItsAward() throws Exception {
        assertEquals("1,5,300", ask("OnEvent", () -> GG0LuckyDogSDK.launchEvent(1, "Game", "OnEvent")));
        // Event 7 answers "0". Querying event 1 is expected to give back event id 4.
        assertEquals("0", ask("OnEvent", () -> GG0LuckyDogSDK.launchEvent(7, "Game", "OnEvent")));
        CustomEventResult query = LuckyDogSdk.getInstance(RuntimeEnvironment.getApplication()).queryEventSync(1);
        assertTrue(query.isSuccessful());
        assertEquals(4, query.getEvent().getId());
    }

    @Test
    public void consumeAndRedeemRecords() throws Exception {
        LuckyDogSdk sdk = LuckyDogSdk.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("1,5,300", ask("OnEvent", () -> GG0LuckyDogSDK.launchEvent(1, "Game", "OnEvent")));
        // Consuming 100 under order 77 returns that order id and leaves 200 points. After
        // redeeming goods 105, there is one redeem record, with cost 100.
        ConsumeResponse consumed = sdk.consumeSync(new ConsumeParamsParcel(77, "100", 0, "w1", 0, "Wallpaper", "", ""));
        assertEquals(77, consumed.getOrderId());
        assertEquals(200, sdk.getCreditsSync().getPoint());
        assertEquals("1", ask("OnRedeem", () -> GG0LuckyDogSDK.Redeem("Game", "OnRedeem", 105, 2, "", 0)));
        List<RedeemRecord> records = sdk.getRedeemRecordSync();
        assertEquals(1, records.size());
        assertEquals(100, records.get(0).getCost(), 0);
    }

    /**
     * The service's core fetches A/B config 743 through AbHelper; the slot's
     * possibility gives each scene the style it names (the stub's scenes 1-5: styles 1-5), until
     * the day's spins are used up.
     */
    @Test
    public void slotPossibilityTakesEachSceneStyleFromAbConfig743() throws Exception {
        LuckyDogSdk sdk = LuckyDogSdk.getInstance(RuntimeEnvironment.getApplication());
        // Polls for up to 2000 × 10 ms = 20 s, idling the main looper each time, until scene 1 is
        // available, that is, until config 743 has arrived.
        for (int i = 0; i < 2000 && !sdk.getSlotPossibilitySync(1).isAvailable(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        for (int scene = 1; scene <= 5; scene++) {
            SlotPossibility possibility = sdk.getSlotPossibilitySync(scene);
            assertTrue(possibility.isAvailable());
            assertEquals(scene, possibility.getStrategyIdx());
        }
        // Scene 6 has no style in the config, so it is refused with AB_FORBIDDEN.
        assertEquals(SlotPossibility.Msg.AB_FORBIDDEN, sdk.getSlotPossibilitySync(6).getMsg());
        EarnConfig earn = Configs.getInstance(RuntimeEnvironment.getApplication()).getEarnConfig();
        // Twenty events recorded for today use up the day's spins, so scene 1 then reports
        // SLOT_COUNT_OUT.
        for (int i = 0; i < 20; i++) {
            earn.increaseEventRecord(System.currentTimeMillis(), 1);
        }
        assertEquals(SlotPossibility.Msg.SLOT_COUNT_OUT, sdk.getSlotPossibilitySync(1).getMsg());

        // a new process's first setup keeps the config saved less than 8 hours ago: no new request
        Application app = RuntimeEnvironment.getApplication();
        // The params are saved before the singletons are dropped, so the re-init runs with the
        // same ones. A null mRequestingAb afterwards means no A/B request was started.
        Params params = LuckyDogCore.getInstance().getParams();
        LuckyDogHost.drop("com.cs.bd.luckydog.core.LuckyDogCore", "instance");
        LuckyDogHost.drop("com.cs.bd.luckydog.core.helper.config.Configs", "instance");
        LuckyDogCore.getInstance().init(app, app, params);
        Field requesting = AbConfig.class.getDeclaredField("mRequestingAb");
        requesting.setAccessible(true);
        assertNull(requesting.get(Configs.getInstance(app).getAbConfig()));
    }

    @Test
    public void setFromInfoFlowReachesTheService() {
        // The flag reaches the core only after deliverCommands; until then the core still reads
        // false.
        LuckyDogSdk.getInstance(RuntimeEnvironment.getApplication()).setFromInfoFlow(true);
        assertFalse(LuckyDogCore.getInstance().getFromInfoFlow());
        mHost.deliverCommands();
        assertTrue(LuckyDogCore.getInstance().getFromInfoFlow());
    }

    @Test
    public void statisticsGoToTheEventLogger() throws Exception {
        GG0LuckyDogSDK.uploadLuckyDogStatistics(3, "game", "tab", "1", "obj");
        // Polls the log tag "j" for up to 500 × 10 ms = 5 s and passes on the first message
        // starting "jb_luckysub_3 ", otherwise it fails.
        for (int i = 0; i < 500; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("j")) {
                if (item.msg.startsWith("jb_luckysub_3 ")) {
                    return;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no jb_luckysub_3 event");
    }

    @Test
    public void playsSettledLocallyAreSyncedOnceTheServerIsBack() throws Exception {
        LuckyDogSdk sdk = LuckyDogSdk.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(sdk.queryEventSync(1).isSuccessful());
        LuckyDogApi.setHealthy(false);
        // While the stub fails, a play is settled locally and stored as one record. Once the stub
        // is healthy again, fetching credits gives 1000, and the record list becomes null rather
        // than empty.
        assertTrue(sdk.launchWithLocalSettlementSync(1).isSuccessful());
        EarnConfig earn = Configs.getInstance(RuntimeEnvironment.getApplication()).getEarnConfig();
        assertEquals(1, earn.getLocalSettlementRecords().size());
        LuckyDogApi.setHealthy(true);
        assertEquals(1000, sdk.getCreditsSync().getPoint());
        assertEquals(null, earn.getLocalSettlementRecords());
    }
}
