/*
 * Runs one blocking HTTP call with OkHttp and turns the reply text into a typed result. proceed
 * asks the subclass for a Request through newRequest and sends it on a client built on first use
 * and shared by every call on this action. It rejects unsuccessful, missing or empty replies with
 * HttpException and hands the text to parse, which returns it as is or reads it as JSON into
 * mType. task wraps proceed so the same call can run as an async Task.
 */
package flow.frame.http;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import flow.frame.async.Task;
import flow.frame.util.FlowLog;
import flow.frame.util.JSON;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class AbsAction<Params, Result> {

    protected final String mTag = getClass().getSimpleName();

    /**
     * Built lazily by getClient; volatile so that the double-checked locking there hands other
     * threads a fully built client.
     */
    private volatile OkHttpClient client;

    protected final Type mType;

    public AbsAction(Type type) {
        mType = type;
    }

    /**
     * 收集请求失败的内容
     */
    protected String collectFailBody(ResponseBody failBody) throws IOException {
        return failBody.string();
    }

    /**
     * @return 请求客户端
     */
    protected OkHttpClient getClient() {
        if (client == null) {
            synchronized (this) {
                // Second check inside the lock stops two threads that both saw null from building
                // two clients.
                if (client == null) {
                    client = new OkHttpClient.Builder().build();
                }
            }
        }
        return client;
    }

    /**
     * 新建请求
     */
    protected abstract Request newRequest(Params params) throws Exception;

    /**
     * 解析, 若成功返回成功类型的对象，异常则抛出
     */
    protected Result parse(@NonNull String body) throws Exception {
        // Compares references, so a parameterized type such as List<String> is never equal to
        // String.class and always goes through JSON.
        if (mType != String.class) {
            return JSON.from(body, mType);
        } else {
            return (Result) body;
        }
    }

    /**
     * 发起请求，预处理为{@link Result}，解析成功或发生异常
     */
    public Result proceed(Params params) throws Exception {
        // The timestamp ties together the log lines of one call, so start, URL, params and body of
        // concurrent calls can be told apart.
        String logPrefix = "[" + "HttpLog" + System.currentTimeMillis() + "]" + " ";
        FlowLog.v(mTag, logPrefix, "start===================================================================");
        Request request = newRequest(params);
        FlowLog.v(mTag, logPrefix, "Request URL:" + request.url());
        FlowLog.v(mTag, logPrefix, "Passed in params:" + params);

        Response response = getClient().newCall(request).execute();
        ResponseBody body = response.body();

        // Any status outside 200-299 fails here, before the null and empty checks, with the error
        // body text in the message when a body exists.
        if (!response.isSuccessful()) { // 请求异常
            throw new HttpException(body != null ? "Resp is not successful: " + collectFailBody(body) : "Resp is not successful");
        }

        if (body == null) { // 无回应
            String msg = "get null body from request:" + request + ", code:" + response.code();
            FlowLog.e(mTag, "proceed: ", msg);
            throw new HttpException(msg);
        }

        String jsonBody = body.string();
        if (TextUtils.isEmpty(jsonBody)) {
            String msg = "get empty content from body, request:" + request;
            FlowLog.e(mTag, "proceed: ", msg);
            throw new HttpException(msg);
        }

        Result result = parse(jsonBody);
        FlowLog.v(mTag, logPrefix, "Response Body:" + result);
        FlowLog.v(mTag, logPrefix, "end===================================================================");

        return result;
    }

    /**
     * @return 获取异步任务
     */
    public Task<Params, Result> task() {
        return new Task<Params, Result>() {
            @Override
            public Result exec(Params param) throws Exception {
                return AbsAction.this.proceed(param);
            }
        };
    }
}
