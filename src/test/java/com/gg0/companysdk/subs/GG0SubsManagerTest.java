/*
 * Tests GG0SubsManager and the SubscribeHelper calls behind it against the stub server and the
 * BillingClient test hooks. Before each test, setUp starts the stub server, clears the SDK's
 * static singletons with resetSdk and sets up a fresh GameActivity. After each test, tearDown
 * empties the test purchases and SKU details. Results are read from UnityPlayer.messages(), the
 * stub server's SubscribeHandler records, the SDK's DAO and its shared preferences. Callbacks
 * arrive on the main looper, so await keeps idling it while polling. KEYS, publicKey, await and
 * resetSdk are public static so that other tests can drive the SDK the same way.
 */
package com.gg0.companysdk.subs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.cs.bd.commerce.util.io.mp.MPSPImpl;
import com.cs.bd.subscribe.NewBillingManager;
import com.cs.bd.subscribe.StatusCode;
import com.cs.bd.subscribe.SubscribeHelper;
import com.cs.bd.subscribe.SubscribeManager;
import com.cs.bd.subscribe.abtest.SAbBean610;
import com.cs.bd.subscribe.abtest.SAbBean634;
import com.cs.bd.subscribe.abtest.SubscribeInfo;
import com.cs.bd.subscribe.ad.FullScreenAdController;
import com.cs.bd.subscribe.billing.Billing;
import com.cs.bd.subscribe.billing.PurchasesResult;
import com.cs.bd.subscribe.client.UtmSrcInfo;
import com.cs.bd.subscribe.client.custom.SyncSubscribeData;
import com.cs.bd.subscribe.client.param.Scene;
import com.cs.bd.subscribe.client.param.SubscribeParams;
import com.cs.bd.subscribe.data.SplashResourses;
import com.cs.bd.subscribe.data.db.SubscribeDaoManager;
import com.cs.bd.subscribe.download.DownloadManager;
import com.cs.bd.subscribe.receiver.NetWorkStateReceiver;
import com.gg0.companysdk.statistic.GG0StatisticsManagerTest;
import com.my.GameActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import stubserver.SubscribeHandler;

/**
 * The game's subscribe calls (GG0SubsManager) and the SDK calls behind them, against the billing stand-in
 * (unpaid) and the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class GG0SubsManagerTest {
    /** The game's Play key pair, made at run time: the SDK gets the public half, a test's purchase is signed with the private one. */
    public static final KeyPair KEYS;
    /**
     * Both are set again in setUp, so each test gets the application and a GameActivity of its
     * own.
     */
    private Application mApp;
    private GameActivity mGame;

    static {
        try {
            // Made once per class load. A checked exception is wrapped because a static final has
            // to be assigned here, so a failure makes the class fail to load.
            KEYS = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The public key, as the game passes it to GG0SubsManager.init. */
    public static String publicKey() {
        // The encoded public key, Base64 with NO_WRAP so it stays on a single line.
        return Base64.encodeToString(KEYS.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    /** Runs the main looper until done (10 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of idling the looper and sleeping 25 ms, about 10 s. It never throws on
        // timeout, so each caller asserts afterwards.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One more idle runs tasks posted after the condition last turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The SDK lives once a process and keeps its first app; each test starts it afresh in its own app. */
    public static void resetSdk() throws Exception {
        // Pairs of class and static field. SAbBean610, SAbBean634 and SplashResourses also drop
        // their cache directory, so the next getInstance binds to this test's application.
        Object[][] singletons = {{SubscribeManager.class, "sInstance"}, {FullScreenAdController.class, "sAdController"},
                {SubscribeDaoManager.class, "sInstance"}, {NetWorkStateReceiver.class, "netWorkStateReceiver"},
                {DownloadManager.class, "mInstance"}, {SAbBean610.class, "mInstance"}, {SAbBean610.class, "sCacheFileDir"},
                {SAbBean634.class, "mInstance"}, {SAbBean634.class, "sCacheFileDir"},
                {SplashResourses.class, "mInstance"}, {SplashResourses.class, "sCacheFileDir"}};
        for (Object[] singleton : singletons) {
            Field field = ((Class<?>) singleton[0]).getDeclaredField((String) singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Marks the configuration as not yet loaded. The init test waits for this to turn false.
        SubscribeManager.isLoadingCfg = true;
    }

    private static SubscribeInfo record(String product) {
        SubscribeInfo info = new SubscribeInfo();
        // nanoTime keeps order ids unique across tests. Because the token is built from the order
        // id, an upload can be found at the server by its order id.
        info.setOrderId("GPA." + System.nanoTime());
        info.setPackageName(RuntimeEnvironment.getApplication().getPackageName());
        info.setToken("token-" + info.getOrderId());
        info.setProductId(product);
        return info;
    }

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        resetSdk();
        mApp = RuntimeEnvironment.getApplication();
        mGame = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Calling the setters with no items empties both lists, so the next test starts with no
        // purchases and no SKUs.
        BillingClient.setTestPurchases(BillingClient.SkuType.SUBS);
        BillingClient.setTestSkuDetails(BillingClient.SkuType.SUBS);
    }

    @Test
    public void initFetchesConfigsSetsAlarmsAndResendsStoredRecords() throws Exception {
        SubscribeInfo stored = record("fruits_vip_monthly");
        // Stored before init, so init has a record to send again.
        SubscribeDaoManager.getInstance(mApp).insert(stored);

        GG0SubsManager.init(publicKey());
        ShadowAlarmManager alarms = shadowOf(mApp.getSystemService(AlarmManager.class));
        // Init schedules two alarms. Firing the next one starts the work that the await below
        // waits on.
        assertEquals(2, alarms.getScheduledAlarms().size());
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Waits until loading has finished, the 634 config id is 6341, and the stored record has
        // left the DAO.
        await(() -> !SubscribeManager.isLoadingCfg && SAbBean634.getInstance(mApp).getAbTestId() == 6341
                && SubscribeDaoManager.getInstance(mApp).queryAll().isEmpty());

        assertEquals(6101, SAbBean610.getInstance(mApp).getAbTestId());
        assertTrue(SplashResourses.getInstance(mApp).getSplashBeans().keySet().containsAll(List.of("101", "102", "103")));
        assertEquals(2, SAbBean634.getInstance(mApp).getCfgs().size());
        assertTrue(SubscribeDaoManager.getInstance(mApp).queryAll().isEmpty());
        // The stored order id reached the server, so the record was sent and not only deleted.
        assertTrue(SubscribeHandler.records().toString().contains(stored.getOrderId()));

        // A config with no custom style key reads back as custom style 0. Its single price1 entry
        // gives a price list of size 1.
        SAbBean610.updateSAbBean610(mApp, new JSONObject("{\"datas\":{\"infos\":{\"abtest_id\":6102,\"cfgs\":[{\"cfg_id\":2,\"subscribe_switch\":\"1\","
                + "\"appear_scene\":\"2\",\"show_style\":\"1\",\"default_button_effect\":\"\",\"price1\":[{\"price_module\":\"101\",\"subscribe_id\":\"fruits_vip_weekly\"}]}]}}}"), false);
        SAbBean610.AbBean610Cfg cfg = SAbBean610.getInstance(mApp).getCfgs().get(0);
        assertEquals(0, cfg.getCustomStyle());
        assertEquals(1, cfg.getPriceList().size());
    }

    @Test
    public void prepareSubscribeShowsTheGamesPaywallWithTheConfigsItems() throws Exception {
        GG0SubsManager.init(publicKey());
        GG0SubsManager.prepareSubscribe(1, "Shop", "OnSubscribeReady");
        // The ready message carries no argument, so the Unity call reads
        // "Shop.OnSubscribeReady()".
        await(() -> UnityPlayer.messages().contains("Shop.OnSubscribeReady()"));

        assertTrue(UnityPlayer.messages().contains("Shop.OnSubscribeReady()"));
        assertEquals("fruits_vip_monthly", GG0SubsManager.subSubscribeData.getSubscribeItems().get(1).getSubscribeId());
        // LocalData reads the stored configuration without fetching. Scene 1 gives custom style 1,
        // the title and three items, while scene 11 gives null. Scenes are built as anonymous
        // subclasses.
        SyncSubscribeData sync = SubscribeHelper.getSyncSubscribeDate(mApp, SubscribeParams.newBuilder()
                .setConfigStrategy(SubscribeParams.ConfigStrategy.LocalData).scene(new Scene(1) {}).setListener(s -> { }).build());
        assertEquals(1, sync.getCustomStyle());
        assertEquals("Go VIP", sync.getSubscribeData().getTitle());
        assertEquals(3, sync.getSubscribeData().getSubscribeItems().size());
        assertNull(SubscribeHelper.getSyncSubscribeDate(mApp, SubscribeParams.newBuilder()
                .setConfigStrategy(SubscribeParams.ConfigStrategy.LocalData).scene(new Scene(11) {}).setListener(s -> { }).build()));
    }

    @Test
    public void buyClickStartsThePlayFlowWhichEndsUnpaid() throws Exception {
        // Play lists the monthly SKU so a buy click can start the purchase flow. With no purchase
        // made, the flow reports USER_CANCELED and null.
        BillingClient.setTestSkuDetails(BillingClient.SkuType.SUBS, new SkuDetails("{\"productId\":\"fruits_vip_monthly\"}"));
        GG0SubsManager.init(publicKey());
        GG0SubsManager.prepareSubscribe(1, "Shop", "OnSubscribeReady");
        await(() -> GG0SubsManager.subSubscribeData != null);

        GG0SubsManager.onBuyClick("Shop", "OnBuy", 1);
        await(() -> UnityPlayer.messages().contains("Shop.OnBuy(USER_CANCELED,null)"));
        assertTrue(UnityPlayer.messages().contains("Shop.OnBuy(USER_CANCELED,null)"));
    }

    @Test
    public void withNoPurchaseNoSkuIsValidAndTheServerTellsTheStatus() throws Exception {
        GG0SubsManager.init(publicKey());
        GG0SubsManager.queryAllSubsPurchases("Shop", "OnPurchases");
        // With no purchases, the query answers Unity with 1.
        await(() -> UnityPlayer.messages().contains("Shop.OnPurchases(1)"));
        assertTrue(UnityPlayer.messages().contains("Shop.OnPurchases(1)"));
        assertFalse(GG0SubsManager.didSubValid("fruits_vip_weekly"));
        assertFalse(GG0SubsManager.didSubValid("fruits_vip_monthly"));

        // The callback fills status and days. Status 0 means it has not run yet, which is what
        // await tests for.
        int[] none = new int[2];
        SubscribeHelper.querySubsPurchasesStatus(mApp, "fruits_vip_yearly", true, (status, days) -> { none[0] = status; none[1] = days; });
        await(() -> none[0] != 0);
        assertEquals(1, none[0]);
        // For a SKU with no record, the server answers status 1 and -1 days.
        assertEquals(-1, none[1]);

        SubscribeInfo held = record("fruits_vip_held");
        // Once an upload for this product has reached the server, the status query answers 3 with
        // 30 days.
        SubscribeHelper.uploadSubscribeInfoServer(mApp, held.getOrderId(), held.getToken(), held.getProductId(), "u1");
        await(() -> SubscribeHandler.records().toString().contains(held.getOrderId()));
        int[] hold = new int[2];
        SubscribeHelper.querySubsPurchasesStatus(mApp, "fruits_vip_held", false, (status, days) -> { hold[0] = status; hold[1] = days; });
        await(() -> hold[0] != 0);
        assertEquals(3, hold[0]);
        assertEquals(30, hold[1]);

        GG0SubsManager.prepareSubscribe(1, "Shop", "OnSubscribeReady");
        await(() -> GG0SubsManager.subCustomEvent != null);
        // Quitting the paywall after prepareSubscribe sends a sub_page_close statistic, checked at
        // the collector.
        GG0SubsManager.quitSubscribe();
        assertEquals(1, GG0StatisticsManagerTest.awaitRecords("sub_page_close", 1).size());
    }

    @Test
    public void onlyAPlaySignedPurchaseMakesItsSkuValid() throws Exception {
        String signed = "{\"orderId\":\"GPA.1\",\"productId\":\"fruits_vip_weekly\",\"purchaseToken\":\"t1\",\"autoRenewing\":true}";
        // The purchase JSON is signed with SHA1withRSA over its UTF-8 bytes using the private key.
        // The SDK verifies it with the public key it got in init.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(KEYS.getPrivate());
        signer.update(signed.getBytes("UTF-8"));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        // The forged purchase changes the product and order id but reuses the same signature, so
        // it does not verify and its SKU stays invalid.
        String forged = signed.replace("fruits_vip_weekly", "fruits_vip_yearly").replace("GPA.1", "GPA.2");
        BillingClient.setTestPurchases(BillingClient.SkuType.SUBS, new Purchase(signed, signature), new Purchase(forged, signature));

        GG0SubsManager.init(publicKey());
        GG0SubsManager.queryAllSubsPurchases("Shop", "OnSigned");
        await(() -> UnityPlayer.messages().contains("Shop.OnSigned(1)"));

        assertTrue(GG0SubsManager.didSubValid("fruits_vip_weekly"));
        assertFalse(GG0SubsManager.didSubValid("fruits_vip_yearly"));
        int[] status = new int[1];
        SubscribeHelper.querySubsPurchasesStatus(mApp, "fruits_vip_weekly", true, (s, days) -> status[0] = s);
        await(() -> status[0] != 0);
        // The server answers status 2 for the weekly purchase that verified.
        assertEquals(2, status[0]);
    }

    @Test
    public void purchaseRecordIsStoredAndUploadedAndTheUtmSourceRefetchesConfigs() throws Exception {
        GG0SubsManager.init(publicKey());
        SubscribeInfo info = record("fruits_vip_weekly");
        SubscribeHelper.uploadSubscribeInfoServer(mApp, info.getOrderId(), info.getToken(), info.getProductId(), "u2");
        // The DAO emptying, together with the order_id showing up at the server, shows the record
        // was stored and then sent.
        await(() -> SubscribeDaoManager.getInstance(mApp).queryAll().isEmpty());
        assertTrue(SubscribeDaoManager.getInstance(mApp).queryAll().isEmpty());
        assertTrue(SubscribeHandler.records().toString().contains("\"order_id\":\"" + info.getOrderId() + "\""));

        // The UTM source is stored as "source&number", here "facebook&2", under DATA_PRAMS in the
        // subscribeSdkCfg preferences, and then announced in the last broadcast sent.
        SubscribeHelper.setUtmSource(mApp, new UtmSrcInfo("facebook", 2));
        await(() -> "facebook&2".equals(MPSPImpl.getSharedPreferences(mApp, "subscribeSdkCfg", 0).getString(SAbBean634.DATA_PRAMS, "")));
        assertEquals("facebook&2", MPSPImpl.getSharedPreferences(mApp, "subscribeSdkCfg", 0).getString(SAbBean634.DATA_PRAMS, ""));
        assertEquals("com.cs.bd.subscribe.utmSrcChanged", shadowOf(mApp).getBroadcastIntents().get(shadowOf(mApp).getBroadcastIntents().size() - 1).getAction());

        // The listener is called on the main looper, and await idles that looper, so heard needs
        // no locking.
        List<String> heard = new ArrayList<>();
        Billing host = SubscribeHelper.newBillingManager(mGame, new Billing.BillingUpdatesListener() {
            @Override
            public void onBillingClientSetupFinished() {
                heard.add("setup");
            }

            @Override
            public void onPurchasesUpdated(PurchasesResult purchases) {
                // Records the response code's name, so the list can be compared with plain
                // strings.
                heard.add(purchases.getResponseCode().name());
            }

            // Consume and query results are not checked in this test.
            @Override
            public void onConsumeFinished(String token, StatusCode result) {
            }

            @Override
            public void onQueryPurchasesFinished(PurchasesResult result) {
            }
        });
        await(() -> heard.contains("setup"));
        // Started only after setup is heard. With no purchase made, the flow ends USER_CANCELED
        // and no purchase token is kept.
        host.initiatePurchaseFlow("fruits_vip_weekly", null, BillingClient.SkuType.SUBS);
        await(() -> heard.size() == 2);
        assertEquals(List.of("setup", "USER_CANCELED"), heard);
        assertNull(NewBillingManager.getPurchaseToken());
    }
}
