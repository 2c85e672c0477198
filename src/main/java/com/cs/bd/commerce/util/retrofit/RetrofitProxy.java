/*
 * Adapts Retrofit's two-method Callback to an HttpCallback that separates success from kinds of
 * failure. A failure that is an IOException becomes NetFail, or Canceled if the call was canceled.
 * Any other throwable is reported as ParseFail. A response that is null or not successful is
 * reported as RemoteError, with a new IOException and the response attached.
 */
package com.cs.bd.commerce.util.retrofit;

import android.util.Log;

import com.cs.bd.commerce.util.LogUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网络请求框架二次封装代理
 *
 */
public class RetrofitProxy {

	private static final String TAG = "chttp";

	public enum HttpErrorCode {
		NetFail, // 网络失败
		RemoteError, // 服务器有错误
		ParseFail, // 解析失败
		Canceled,
	}

	public interface HttpCallback<T> {

		void onHttpSuccess(Call<T> call, Response<T> response);

		void onHttpFailure(Call<T> call, Response<T> response, Throwable t, HttpErrorCode errorCode);

	}

	public static class RetrofitCallback<T> implements Callback {

		/**
		 * Not null-checked here, so a null callback fails only when a result arrives.
		 */
		private HttpCallback<T> mHttpCallback;

		public RetrofitCallback(HttpCallback<T> httpCallback) {
			mHttpCallback = httpCallback;
		}

		@Override
		public void onFailure(Call call, Throwable t) {
			Log.w(TAG, "[RetrofitProxy#onFailure] ", t);
			if (t instanceof IOException) {
				// No response exists on this path, so null is passed, and the caller must not read
				// it.
				mHttpCallback.onHttpFailure(call, null, t, call.isCanceled() ? HttpErrorCode.Canceled : HttpErrorCode.NetFail);
			} else {
				mHttpCallback.onHttpFailure(call, null, t, HttpErrorCode.ParseFail);
			}
		}

		@Override
		public void onResponse(Call call, Response response) {
			LogUtils.i(TAG, "RetrofitCallback#onResponse() url = " + call.request().url());
			// Retrofit delivers non-2xx replies here too, so they are turned into RemoteError
			// failures instead of successes.
			if (response != null && response.isSuccessful()) {
				mHttpCallback.onHttpSuccess(call, response);
			} else {
				mHttpCallback.onHttpFailure(call, response, new IOException("服务器错误"), HttpErrorCode.RemoteError);
			}
		}

	}
}
