/*
 * Hosts the slot machine as a FunProxy activity. startActivity rejects a possibility disabled by
 * AB testing and passes it as a string extra. When the proxy creates its funs, a SlotStrategyFun
 * reads that extra back and chooses the strategy, and the table gets that fun, a SlotDataFun and a
 * new instance of the chosen strategy, in that order.
 */
package com.cs.bd.luckydog.core.activity.slot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.cs.bd.luckydog.core.SlotPossibility;
import com.cs.bd.luckydog.core.activity.slot.strategy.AbsSlotStateStrategy;
import com.cs.bd.luckydog.core.util.LogUtils;

import flow.frame.activity.Fun;
import flow.frame.activity.FunProxy;

import java.util.List;

public class SlotActivity extends FunProxy {

    public static final String TAG = "SlotActivity";

    /**
     * 启动老虎机界面
     *
     * @param possibility 老虎机启动场景，此处会检查是否被 AB 测试禁用掉
     */
    public static void startActivity(Context context, @NonNull SlotPossibility possibility) {
        if (!possibility.isAvailable()) {
            // Callers must check isAvailable first, or this call throws.
            throw new IllegalStateException("startActivity: 场景：" + possibility + "已经被 Ab 禁用，无法展示");
        }
        Intent intent = newIntent(context, SlotActivity.class);
        intent.putExtra(ISloStrategyEvent.SLOT_POSSIBILITY, possibility.toString());
        startActivity(context, intent);
    }

    @Override
    protected void onCreateFun(@NonNull Activity proxy, @NonNull Context context, List<Fun> funsTable) {
        super.onCreateFun(proxy, context, funsTable);
        SlotStrategyFun fun = new SlotStrategyFun();
        // The possibility has to be read from the intent before getSlotStrategy is asked for the
        // strategy to instantiate.
        fun.setupSlotPossibility(getIntent());
        AbsSlotStateStrategy strategyFun = fun.getSlotStrategy().newInstance();
        LogUtils.d(TAG, "onCreateFun: 老虎机启动策略：", strategyFun);
        funsTable.add(fun);
        funsTable.add(new SlotDataFun());
        funsTable.add(strategyFun);
    }
}
