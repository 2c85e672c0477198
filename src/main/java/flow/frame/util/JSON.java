/*
 * Static helpers over one shared Gson and org.json. parse and array return null for empty or
 * malformed text and log the parse error. from returns null on any deserialization failure after
 * logging it. force throws when Gson yields no object, and to serializes with Gson.
 */
package flow.frame.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSON {
    public static final String TAG = "JSON";

	private static final Gson GSON = new Gson();

	@Nullable
	public static JSONArray array(@NonNull String json) {
		try {
			// TextUtils.isEmpty is true for null and "", so either returns null without parsing.
			return !TextUtils.isEmpty(json) ? new JSONArray(json) : null;
		} catch (JSONException e) {
            FlowLog.e(TAG, e);
            return null;
		}
	}

    @NonNull
    public static <T> T force(String json, Class<T> clazz) throws Throwable{
        // Gson gives null for null or empty input, which is turned into an exception here;
        // malformed JSON throws from Gson itself.
        T t = GSON.fromJson(json, clazz);
        if(t == null) {
            throw new JSONException("Unable to retrieve instance from json: " + json);
        }
        return t;
    }

    @NonNull
    public static <T> T force(String json, Type type) throws Throwable{
        T t = GSON.fromJson(json, type);
        if(t == null) {
            throw new JSONException("Unable to retrieve instance from json: " + json);
        }
        return t;
    }

    @NonNull
    public static <T> T force(JSONObject json, Class<T> clazz) throws Throwable{
        // A null JSONObject becomes a null string, so force throws.
        return force(json != null ? json.toString() : null, clazz);
    }

	@Nullable
	public static <T> T from(String json, Class<T> clazz) {
		T t = null;
		try {
            // Every throwable, syntax errors included, is logged and swallowed, leaving null as
            // the result.
            t = GSON.fromJson(json, clazz);
        } catch(Throwable tr) {
            FlowLog.e(TAG, tr);
        }
		return t;
	}

	@Nullable
	public static <T> T from(String json, Type type) {
		T t = null;
		try {
			t = GSON.fromJson(json, type);
		} catch(Throwable tr) {
            FlowLog.e(TAG, tr);
		}
		return t;
	}

	@Nullable
	public static <T> T from(JSONObject json, Class<T> clazz) {
		// A null JSONObject becomes a null string, so the result is null.
		return from(json != null ? json.toString() : null, clazz);
	}

	@Nullable
	public static JSONObject parse(@Nullable String json) {
		try {
			return !TextUtils.isEmpty(json) ? new JSONObject(json) : null;
		} catch (JSONException e) {
            FlowLog.e(TAG, e);
            return null;
		}
	}

	public static String to(JsonElement src) {
		return GSON.toJson(src);
	}

    public static String to(Object src) {
        return GSON.toJson(src);
    }

    public static String to(Object src, Type type) {
        // The explicit type lets Gson serialize generic objects whose runtime class loses their
        // type arguments.
        return GSON.toJson(src, type);
    }

}
