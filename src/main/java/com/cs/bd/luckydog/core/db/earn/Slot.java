/*
 * Maps an award to a slot-machine tier and gives three reel images for that tier. pick chooses the
 * tier from the award's value type and token amount. getHitImgs returns the tier's winning images
 * in shuffled order, and fills a third, different image for tiers that define only two.
 */
package com.cs.bd.luckydog.core.db.earn;

import android.support.annotation.Nullable;
import android.support.annotation.Size;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.http.bean.AbsAwardBean;

import flow.frame.util.DataUtil;
import flow.frame.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 老虎机
 */

public enum Slot {
	CASH(4, new int[]{R.drawable.lucky_money, R.drawable.lucky_money, R.drawable.lucky_money}),
	TOKEN_LESS(5, new int[]{R.drawable.lucky_coin, R.drawable.lucky_coin}),
	TOKEN_7_777(5, new int[]{R.drawable.lucky_7, R.drawable.lucky_7, R.drawable.lucky_7}),
	TOKEN_MORE(5, new int[]{R.drawable.lucky_coin, R.drawable.lucky_coin, R.drawable.lucky_coin}),
	;

	// 命中该档位的固定滚动图案
	private final int[] mHitImgs;

	public static final String TAG = "Slot";

	public static final int[] SLOT_IMGS = {R.drawable.lucky_money, R.drawable.lucky_coin, R.drawable.lucky_7,
			R.drawable.lucky_treasure_chest, R.drawable.lucky_cherry};
	/**
	 * Token amounts below this go to TOKEN_LESS. Amounts at or above it go to TOKEN_MORE, except
	 * exactly 7777.
	 */
	private static final long TOKEN_THRESHOLD = 3000;
	private static final long TOKEN_7777 = 7777;
	public final int mValType;


	Slot(int valType, int[] hitImgs){
		mValType = valType;
		mHitImgs = hitImgs;
	}

	@Nullable
	public static Slot pick(AbsAwardBean awardBean){
		int valType = awardBean.getValType();
		Slot slot = null;
		if (valType == 4){
			slot = Slot.CASH;
		}else if (valType == 5){
			// An unparsable value becomes -1. For example, "1500" gives TOKEN_LESS, "7777" gives
			// TOKEN_7_777 and "5000" gives TOKEN_MORE. "0", a negative number, an unparsable value
			// or any valType other than 4 or 5 gives null.
			long token = DataUtil.parseLong(awardBean.getVal(), -1);
			if (0 < token && token < TOKEN_THRESHOLD){
				slot = TOKEN_LESS;
			}else if (token == TOKEN_7777){
				slot = TOKEN_7_777;
			}else if (token >= TOKEN_THRESHOLD){
				slot = Slot.TOKEN_MORE;
			}
		}
		return slot;
	}

	@Size(3)
	public int[] getHitImgs() {
		int[] imgs;
		if (mHitImgs.length == 3){
			// Clones the array so the shuffle below does not reorder the enum's own array.
			imgs = mHitImgs.clone();
		}else if (mHitImgs.length == 2){
			if (mHitImgs[0] != mHitImgs[1]){
				throw new IllegalStateException("当老虎机命中图案只有两个时，这两个必须一致");
			}
			imgs = new int[3];
			imgs[0] = mHitImgs[0];
			imgs[1] = mHitImgs[0];
			// imgs[2] should random = SLOT_IMGS - imgs[0]
			int rawLen = SLOT_IMGS.length;
			// The candidate list leaves out the matched image, so the third reel never completes a
			// triple. For example, TOKEN_LESS (coin, coin) draws from money, 7, chest and cherry.
			List<Integer> whole = new ArrayList<>(rawLen - 1);
			for (int i = 0; i < rawLen; i++) {
				if (SLOT_IMGS[i] != mHitImgs[0]){
					whole.add(SLOT_IMGS[i]);
				}
			}
			imgs[2] = RandomUtil.randomIn(whole);

		}else {
			throw new IllegalStateException("数组长度异常");
		}
		// The shuffle moves the odd image to any of the three positions.
		RandomUtil.shuffleIn(imgs);
		return imgs;
	}

	public int getValType() {
		return mValType;
	}
}
