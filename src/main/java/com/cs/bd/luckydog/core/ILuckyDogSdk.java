/*
 * Declares setup and readiness checks, slot lookups, page openers, account queries, redeem and
 * consume, event operations and statistics upload. Slot and event lookups come in pairs: one
 * delivers its result to a CoreTask.TaskListener, and a Sync counterpart returns it directly.
 */
package com.cs.bd.luckydog.core;

import com.cs.bd.luckydog.core.helper.event.CustomEventResult;
import com.cs.bd.luckydog.core.http.bean.ConsumeResponse;
import com.cs.bd.luckydog.core.http.bean.Currency;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;
import com.cs.bd.luckydog.core.http.bean.RedeemRecord;
import com.cs.bd.luckydog.core.http.bean.RedeemRespV2;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;
import com.cs.bd.luckydog.core.service.ConsumeParamsParcel;
import com.cs.bd.luckydog.core.service.RedeemParamsParcel;

import flow.frame.async.CoreTask;

import java.util.List;

/**
 * What the luckydog SDK offers: LuckyDogSdk in the host's process, which asks LuckyDogService
 * through its binder, and LuckyDogCore, which does the work in the service's process.
 */
public interface ILuckyDogSdk {

    void setup(Params params);

    void prepare();

    boolean isSetup();

    boolean isReady();

    void getSlotPossibility(int scene, CoreTask.TaskListener<SlotPossibility> listener);

    SlotPossibility getSlotPossibilitySync(int scene);

    void showSlot(SlotPossibility possibility);

    void openDetail();

    void openCashOut();

    void openGiftCard();

    void setFromInfoFlow(boolean fromInfoFlow);

    /**
     * These Sync getters return their results directly and declare Exception, so a failed request
     * reaches the caller as a thrown exception.
     */
    UserInfoV2 getCreditsSync() throws Exception;

    Currency getCurrencySync() throws Exception;

    List<Goods> getGoodsSync(int type) throws Exception;

    GoodsRecovery getGoodsRecoverySync() throws Exception;

    List<RedeemRecord> getRedeemRecordSync() throws Exception;

    RedeemRespV2 onRedeemSync(RedeemParamsParcel parcel) throws Exception;

    ConsumeResponse consumeSync(ConsumeParamsParcel parcel) throws Exception;

    /**
     * Each event operation takes an event sequence number. It comes as a listener form and a Sync
     * form that returns the CustomEventResult directly.
     */
    void launchEvent(int eventSequence, CoreTask.TaskListener<CustomEventResult> listener);

    CustomEventResult launchEventSync(int eventSequence);

    void launchWithLocalSettlement(int eventSequence, CoreTask.TaskListener<CustomEventResult> listener);

    CustomEventResult launchWithLocalSettlementSync(int eventSequence);

    void queryEvent(int eventSequence, CoreTask.TaskListener<CustomEventResult> listener);

    CustomEventResult queryEventSync(int eventSequence);

    /**
     * Statistics are passed as a Builder rather than a built params object, so building it is left
     * to the implementation.
     */
    void uploadLuckyDogStatistics(LuckyDogStatisticsParams.Builder builder);
}
