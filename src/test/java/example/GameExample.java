/*
 * Runs the game's SDK calls in one test in the order a game makes them, printing what comes back
 * instead of asserting it. Each step reuses a helper from the other tests to wait for its answer:
 * the collector's records, Unity messages, the main looper, the mail app and the install referrer.
 * The steps are the stub server, app and launcher activity, then a notification tap, statistics,
 * ads, A/B config, buy channel, the Util helpers, subscribe and luckydog. The steps share the
 * application, the stub server and UnityPlayer's message list, so the order of calls matters.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.cs.bd.ad.manager.AdSdkManager;
import com.gg0.companysdk.abtest.GG0ABTestManager;
import com.gg0.companysdk.abtest.GG0ABTestManagerTest;
import com.gg0.companysdk.adssdk.GG0AdsManager;
import com.gg0.companysdk.buysdk.GG0BuySDKManager;
import com.gg0.companysdk.buysdk.GG0BuySDKManagerTest;
import com.gg0.companysdk.luckydogsdk.GG0LuckyDogSDK;
import com.gg0.companysdk.luckydogsdk.LuckyDogHost;
import com.gg0.companysdk.statistic.GG0StatisticsManager;
import com.gg0.companysdk.statistic.GG0StatisticsManagerTest;
import com.gg0.companysdk.subs.GG0SubsManager;
import com.gg0.companysdk.subs.GG0SubsManagerTest;
import com.gg0.util.Util;
import com.gg0.util.UtilTest;
import com.my.GameActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import noti.NotiHelper;
import stubserver.StubServer;

/**
 * The program's start under Robolectric (README): the stub server, the app, the launcher activity,
 * and the calls the Unity game makes, with what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("app " + app.getClass().getName() + " started");
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // True when GameActivity has registered itself as the activity that Unity calls go
        // through.
        System.out.println("launched " + game.getClass().getName() + ", Unity host set: " + (UnityPlayer.currentActivity == game));

        NotiHelper.showNotification("Daily reward", "Come back for your coins");
        // The first notification posted. Its content intent is sent here as a broadcast, since no
        // tap fires it.
        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        System.out.println("notification posted on channel " + posted.getChannelId());
        app.sendBroadcast(shadowOf(posted.contentIntent).getSavedIntent());
        // Idling runs the receiver, and the activity it starts is then read back.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        System.out.println("tap opened " + opened.getComponent().getClassName() + " with noti_firebase=" + opened.hasExtra("noti_firebase"));

        GG0StatisticsManager.init(app);
        GG0StatisticsManager.upload103Statistics(1, "level_" + System.nanoTime(), "finish", "1", "main");
        GG0StatisticsManager.upload19Statistics(false, "200");
        // "||" is in every record, so this waits for any two records and prints all that are in by
        // then.
        for (String record : GG0StatisticsManagerTest.awaitRecords("||", 2)) {
            System.out.println("collector got: " + record);
        }

        GG0AdsManager.init();
        // The ad SDK's cid and channel, read after init.
        System.out.println("ad SDK started, cid " + AdSdkManager.getInstance().getCid() + ", channel " + AdSdkManager.getInstance().getChannel());

        GG0ABTestManager.init(1, 2);
        GG0ABTestManager.fectch("GameManager", "OnAbConfig", new int[]{1024});
        // Blocks until Unity has been sent GameManager.OnAbConfig, so the config values below are
        // loaded.
        GG0ABTestManagerTest.awaitUnity("GameManager", "OnAbConfig");
        System.out.println("A/B level_reward_coins " + GG0ABTestManager.getIntCfgValue("level_reward_coins")
                + ", hint_price " + GG0ABTestManager.getStringCfgValue("hint_price"));

        GG0BuySDKManager.init(123, "afDevKey", "fbAppId", "fbPixelToken");
        // A referrer holding these UTM values sets the buy channel and user type read next.
        GG0BuySDKManagerTest.sendReferrer(app, "utm_source=fb_ads&utm_medium=cpc");
        System.out.println("buy channel " + GG0BuySDKManager.getChannel() + ", user type " + GG0BuySDKManager.getUserType());

        System.out.println("screen " + Util.getScreenWidth() + "x" + Util.getScreenHeight());
        Util.vibrator(200);
        UtilTest.installMailApp(app);
        Util.sendEmailWithCommonInfo("support@example.com", "Feedback", "Great game!");
        System.out.println("mail app got:\n" + shadowOf(game).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        // Subscribe: Play lists the game's products, the player has bought none.
        BillingClient.setTestSkuDetails(BillingClient.SkuType.SUBS, new SkuDetails("{\"productId\":\"fruits_vip_monthly\"}"));
        GG0SubsManager.init(GG0SubsManagerTest.publicKey());
        GG0SubsManager.prepareSubscribe(1, "Shop", "OnSubscribeReady");
        GG0SubsManagerTest.await(() -> UnityPlayer.messages().contains("Shop.OnSubscribeReady()"));
        // No purchase is made, so the buy ends with USER_CANCELED and null.
        GG0SubsManager.onBuyClick("Shop", "OnBuyResult", 1);
        GG0SubsManagerTest.await(() -> UnityPlayer.messages().contains("Shop.OnBuyResult(USER_CANCELED,null)"));
        GG0SubsManager.queryAllSubsPurchases("Shop", "OnPurchases");
        GG0SubsManagerTest.await(() -> UnityPlayer.messages().contains("Shop.OnPurchases(1)"));
        System.out.println("monthly VIP valid: " + GG0SubsManager.didSubValid("fruits_vip_monthly"));
        GG0SubsManager.quitSubscribe();
        // luckydog: the game sets the SDK up, reads the wallet, plays a custom event, redeems, opens screens
        LuckyDogHost luckyDog = LuckyDogHost.start(app);
        GG0LuckyDogSDK.init(app, "1", "1", 105, 1, "lucky-key", "lucky-secret", false, false,
                "lucky-upload-key", "lucky-upload-secret");
        // Runs the start commands the SDK sent during init. The first one gives the service a core
        // of its own.
        luckyDog.deliverCommands();
        System.out.println("luckydog ready: " + GG0LuckyDogSDK.isSDKReady());
        // Each wait below looks only at messages after this count. Every call answers a different
        // method, so they can share one count.
        int since = UnityPlayer.messages().size();
        GG0LuckyDogSDK.updateCurrencyInfo("LuckyDog", "OnCurrency");
        LuckyDogHost.awaitUnity("LuckyDog", "OnCurrency", since);
        GG0LuckyDogSDK.launchEvent(1, "LuckyDog", "OnEvent");
        LuckyDogHost.awaitUnity("LuckyDog", "OnEvent", since);
        GG0LuckyDogSDK.Redeem("LuckyDog", "OnRedeem", 104, 2, "", 0);
        LuckyDogHost.awaitUnity("LuckyDog", "OnRedeem", since);
        GG0LuckyDogSDK.UpdateUserInfo("LuckyDog", "OnUser");
        LuckyDogHost.awaitUnity("LuckyDog", "OnUser", since);
        System.out.println("coins " + GG0LuckyDogSDK.GetCoin() + ", cash " + GG0LuckyDogSDK.GetCash()
                + GG0LuckyDogSDK.GetCurrencyFlag() + ", local currency " + GG0LuckyDogSDK.getLocalCurrency());
        // the game opens the slot machine (once its A/B config and raffle are in) and the detail screen
        GG0SubsManagerTest.await(() -> GG0LuckyDogSDK.showSlot(1));
        luckyDog.deliverCommands();
        // Prints the started screen as activity(proxy), or "none" if nothing was started.
        System.out.println("showSlot(1) started " + luckyDog.startedScreen());
        GG0LuckyDogSDK.openDetail();
        // Runs the command openDetail sent to the service, which then starts the detail screen.
        luckyDog.deliverCommands();
        System.out.println("openDetail() started " + luckyDog.startedScreen());
    }
}
