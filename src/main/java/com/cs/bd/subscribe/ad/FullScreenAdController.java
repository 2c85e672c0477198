/*
 * Hands out one FullScreenAdHelper per requested ad module id and finds them again by that id,
 * through a single process-wide controller. Creating the controller first reads userFrom and
 * buyChannel from the subscribe SDK's local config and passes them to AdManager, so this happens
 * before any helper is built. Helpers pile up in one list until cleanUp empties it.
 */
package com.cs.bd.subscribe.ad;

import android.content.Context;

import com.commerce.AdManager;
import com.cs.bd.subscribe.SubscribeManager;
import com.cs.bd.subscribe.data.LocalConfig;

import java.util.ArrayList;
import java.util.List;

public class FullScreenAdController {
	private static FullScreenAdController sAdController;
	private Context mContext;
	private List<FullScreenAdHelper> mHelperLists = new ArrayList<>();

	private FullScreenAdController(Context context) {
		mContext = context;
		initAdSdk();
	}

	/**
	 * Only the context from the first call is kept; later calls return the same instance whatever
	 * context they pass.
	 */
	public static FullScreenAdController getInstance(Context context) {
		if(sAdController == null) {
			sAdController = new FullScreenAdController(context);
		}

		return sAdController;

	}

	private void initAdSdk() {
		// 初始化广告SDK所需要的参数 userFrom / buyChannel
		LocalConfig localConfig = SubscribeManager.getInstance(mContext).getLocalConfig();
		int userFrom = localConfig.getUtmSource().getUserFrom();
		String buyChannel = localConfig.getUtmSource().getBuyChannel();
		AdManager.getInstance(mContext).setLoadAdData(userFrom, buyChannel);
	}

	// 需要什么样的广告模板，就会产生一个相对应的FullScreenAdHelper
	public FullScreenAdHelper buildFullScreenHelper(int adModuleId) {
		FullScreenAdHelper helper = new FullScreenAdHelper(mContext,adModuleId);
		// Ids are not checked for duplicates, so building module 5 twice keeps both helpers, and
		// getmHelper(5) returns the first one built.
		mHelperLists.add(helper);
		return helper;
	}

	/**
	 * 释放资源
	 */
	public void cleanUp() {
		// Only drops the list; helpers callers still hold keep their cached ads.
		mHelperLists.clear();

	}

	/**
	 * 根据当前的模板id获取相应的helper
	 * @param adModuleId
	 * @return
	 */
	public FullScreenAdHelper getmHelper(int adModuleId) {
		FullScreenAdHelper helper =null;
		for(int i=0;i<mHelperLists.size();i++) {
			helper = mHelperLists.get(i);
			if(helper.getmCurrentAdModuleId()==adModuleId) {
				return helper;
			}
		}
		return null;
	}
}
