/*
 * Builds each request from a subclass base URL plus a fixed path given at construction; prepareUrl
 * and prepareRequest are the hooks for adding segments, query values or headers.
 */
package flow.frame.http;

import java.lang.reflect.Type;

import okhttp3.HttpUrl;
import okhttp3.Request;

public abstract class SimpleAction<Params, Result> extends AbsAction<Params, Result> {
    private static final String SLASH = "/";
    private final String path;

    public SimpleAction(Type type, String path) {
        super(type);
        this.path = path.startsWith(SLASH) ? path.substring(SLASH.length()) : path;
    }

    protected abstract String getBaseUrl();

    @Override
    protected Request newRequest(Params params) throws Exception {
        String baseUrl = getBaseUrl();
        if (!baseUrl.endsWith(SLASH)) {
            baseUrl += SLASH;
        }

        HttpUrl.Builder builder = HttpUrl.parse(baseUrl).newBuilder();
        prepareUrl(builder, params);

        HttpUrl url = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        prepareRequest(requestBuilder, params);
        return requestBuilder.build();
    }

    protected void prepareRequest(Request.Builder builder, Params params) throws Exception {

    }

    /**
     * An override that does not call super loses the fixed path.
     */
    protected void prepareUrl(HttpUrl.Builder builder, Params params) {
        builder.addPathSegments(path);
    }
}
