package com.cs.bd.ad.avoid.ref;

import android.content.Context;

import com.cs.bd.ad.http.AdHttpPostHandlerForNet;
import com.cs.bd.ad.http.AdsdkUrlHelper;
import com.cs.bd.ad.http.AdvertHttpAdapter;
import com.cs.bd.ad.http.AdvertJsonOperator;
import com.cs.bd.ad.http.decrypt.Des;
import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.commerce.util.Machine;
import com.cs.bd.statistics.AvoidStatistic;
import com.cs.bd.utils.NetworkUtils;
import flow.frame.util.ResourcesFinder;
import com.cs.bd.utils.RootTools;
import com.cs.bd.utils.StringUtils;
import com.cs.utils.net.IConnectListener;
import com.cs.utils.net.request.THttpRequest;
import com.cs.utils.net.response.IResponse;

import flow.frame.util.ContextUtil;
import flow.frame.util.DomainHelper;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class AvoidHttpHandler extends AdHttpPostHandlerForNet implements IConnectListener
{

	static final String CID = "cid";


	private AvoidHttpListener mAvoidHttpListener;

	public AvoidHttpHandler(Context context, AvoidHttpListener avoidHttpListener) {
		super(context);
		mAvoidHttpListener = avoidHttpListener;
	}

	private THttpRequest createRequest(AvoidDetector.DetectInfo info) {// 按广告sdk统一请求框架的协议传输规范，创建请求对象
		THttpRequest request = null;
		HashMap<String, String> httpParams = new HashMap<String, String>();

		JSONObject head = createHead();
		int cid = head.optInt(CID, -1);
		if (cid >= 1) // 必须有有效的cid
		{
			final Des des = Des.get(Des.Which.Avoid, mContext);
			JSONObject validator = createShieldValidator(info);
			httpParams.put("phead", StringUtils.toString(head));
			httpParams.put("shieldValidator", des.encrypt(StringUtils.toString(validator)));

			if (LogUtils.isShowLog())
			{
				LogUtils.i("Ad_SDK", getLogPrefix() + " url=" + AdsdkUrlHelper.getShieldUrl(mContext)
						+ " shieldValidator=" + StringUtils.toString(validator) + " param=" + httpParams.toString());
			}

			try {
				request = new THttpRequest(AdsdkUrlHelper.getShieldUrl(mContext), this);
				request.setParamMap(httpParams);
				request.setProtocol(1);
				request.setTimeoutValue(15 * 1000);
				request.setRequestPriority(10);
				request.setOperator(new AdvertJsonOperator(false).decrypt(des));
        if (DomainHelper.getInstance(mContext).isIP()) {
          // 使用ip请求时添加Host请求头
          request.addHeader("Host", "advshield." + mContext.getPackageName());
        }
			} catch (Exception e) {
				LogUtils.w("Ad_SDK", getLogPrefix() + "createRequest-->error", e);
			}
		}
		else {
			LogUtils.w("Ad_SDK", getLogPrefix() + "createRequest--> invalid cid:" + cid);
		}
		return request;
	}

	private int getCid() {
		int cid = StringUtils.toInteger(AdSdkManager.getInstance().getCid(), -1);
		if (cid < 1) {
			ResourcesFinder resourcesFinder = new ResourcesFinder(ContextUtil.getHostContext(mContext));
			String cidStr = null;
			try {
				cidStr = resourcesFinder.getString("cfg_commerce_cid");
			} catch (Throwable e) {
				e.printStackTrace();
			}
			cid = StringUtils.toInteger(cidStr, -1);
		}
		return cid;
	}

	private String getLogPrefix() {
		return "AvoidHttpHandler:";
	}

	@Override
	protected JSONObject createHead() {
		JSONObject header = super.createHead();
		try {
			header.put("cid", getCid());
			header.put("pversion", 20);
			header.put("hasroot", RootTools.isRootAvailable() ? 1 : 0);
			header.put("istablet", Machine.isTablet(mContext) ? 1 : 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return header;
	}

	protected JSONObject createShieldValidator(AvoidDetector.DetectInfo info) {
		JSONObject validator = new JSONObject();
		try {
			validator.put("simCountry", info.mSIMCountry);
			validator.put("localCountry", info.mLocalCountry);
			validator.put("isVpn", info.mVpnConnected? 1 : 0);
			validator.put("isSim", info.mHasSIM? 1 : 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return validator;
	}

	@Override
	public void onException(THttpRequest request, int reasonCode) {
		LogUtils.w("Ad_SDK", getLogPrefix() + "onException-->reason=" + reasonCode);
		AvoidStatistic.uploadReqServer(mContext, "3", 0);
		mAvoidHttpListener.onAvoidFinish(null);
	}

	@Override
	@Deprecated
	public void onException(THttpRequest request, HttpResponse response, int reasonCode) {
		onException(request, reasonCode);
	}

	@Override
	public void onFinish(THttpRequest request, IResponse response) {
		String content = response.getResponse().toString();
		if (LogUtils.isShowLog())
		{
			LogUtils.i("Ad_SDK", getLogPrefix() + "onFinish-->" + content);
		}
		String errCode = "1";
		long serverTime = 0L;
		AvoidResponse serverResponse = null;
		try {
			JSONObject responseJson = new JSONObject(content);
			serverResponse = new AvoidResponse(responseJson);
			if (serverResponse.isSuccess()) {
				errCode = "0";
			}
			serverTime = serverResponse.getServerTimeStamp();
		} catch (JSONException e) {
			LogUtils.w("Ad_SDK", getLogPrefix() + "onFinish-->", e);
		}finally {
			AvoidStatistic.uploadReqServer(mContext, errCode, serverTime);
			mAvoidHttpListener.onAvoidFinish(serverResponse);
		}
	}

	@Override
	public void onStart(THttpRequest request) {
		
	}

	public void startRequest(AvoidDetector.DetectInfo info) {
		if (mAvoidHttpListener == null) {
			return;
		}
		if (!NetworkUtils.isNetworkOK(mContext)) {
			AvoidStatistic.uploadReqServer(mContext, "2", 0);
			mAvoidHttpListener.onAvoidFinish(null);
			return;
		}
		THttpRequest request=  createRequest(info);
		if (request != null)
			AdvertHttpAdapter.getInstance(mContext).addTask(request, true);
		else
			mAvoidHttpListener.onAvoidFinish(null);
	}

	interface AvoidHttpListener {
		public void onAvoidFinish(AvoidResponse response);
	}

	static class AvoidResponse
	{
		private boolean mIsShield;
		private long mServerTimeStamp;
		private int mSuccess;
		private int mShieldType;
		private String mMsg;
		private String mShieldReason;


		AvoidResponse(JSONObject json) {
			mIsShield = false;
			mSuccess = json.optInt("success");
			mMsg = json.optString("message");

			if (isSuccess()) {
				JSONObject data = json.optJSONObject("data");
				if (data != null) {
					mIsShield = (1 == data.optInt("isShield"));
					mServerTimeStamp = data.optLong("currentTime");
					mShieldType = data.optInt("shieldType");
					mShieldReason = data.optString("shieldReson");
				}
			}
		}

		public String getMsg()
		{
			return mMsg;
		}

		public long getServerTimeStamp()
		{
			return mServerTimeStamp;
		}

		public String getShieldReason()
		{
			return mShieldReason;
		}

		public int getShieldType()
		{
			return mShieldType;
		}

		public boolean isShield()
		{
			return mIsShield;
		}

		public boolean isSuccess()
		{
			return 1 == mSuccess;
		}

	}
}
