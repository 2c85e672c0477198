/*
 * Starts the raffle screen and builds it from two function parts, a guide view and the data part.
 * The launcher passes the lottery event, the raffle response and the bonus award in their toString
 * forms, which RaffleDataFun reads back from the intent.
 */
package com.cs.bd.luckydog.core.activity.raffle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.RaffleResp;
import com.cs.bd.luckydog.core.http.bean.WinAward;

import flow.frame.activity.Fun;
import flow.frame.activity.FunProxy;

import java.util.List;

public class RaffleActivity extends FunProxy {
    public static final String TAG = "RaffleActivity";

    public static final String KEY_LOTTERY = "lottery";
    public static final String KEY_RAFFLE_RESPONSE = "raffle_response";
    public static final String KEY_BONUS_AWARD = "bonus_award";

    /**
     * Returns false without starting anything when the response holds no award for the colony
     * event's id. Otherwise it launches with FLAG_ACTIVITY_NEW_TASK, which a non-activity Context
     * requires, and returns true.
     */
    public static boolean startActivity(Context ctx, Event lotteryEvent, Event colonyEvent, RaffleResp raffleResp) {
        WinAward element = raffleResp.getAward(colonyEvent.getId());
        if (element == null) {
            return false;
        } else {
            Intent intent = newIntent(ctx, RaffleActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(KEY_LOTTERY, lotteryEvent.toString());
            intent.putExtra(KEY_RAFFLE_RESPONSE, raffleResp.toString());
            intent.putExtra(KEY_BONUS_AWARD, element.toString());
            startActivity(ctx, intent);
            return true;
        }
    }

    @Override
    protected void onCreateFun(@NonNull Activity host, @NonNull Context context, List<Fun> addFun) {
        super.onCreateFun(host, context, addFun);
        addFun.add(new GuideRaffleView());
        addFun.add(new RaffleDataFun());
    }
}
