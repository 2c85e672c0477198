/*
 * What the gift-card data side updates on its view: the user's balance and the gift-card list. It
 * also uses IViewFun's dialogs.
 */
package com.cs.bd.luckydog.core.activity.giftcard;

import com.cs.bd.luckydog.core.activity.base.IViewFun;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;

import java.util.List;

public interface IGiftCardViewFun extends IViewFun {

    void refreshCredit(UserInfoV2 bean);

    void displayGiftCard(List<Goods> list);
}
