/*
 * Static helpers that treat a null collection, array or text as size 0, return null for a missing
 * index or map, and fall back to a default when a number fails to parse. The getFirst, getLast and
 * isEmpty forms build on getSize and the bounds-checked get, and filter and parseIntArray build on
 * getSize and parseInt, so the same null rules hold across them.
 */
package flow.frame.util;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe helpers for collections, arrays and number parsing: a null container counts as empty,
 * and an index out of range gives null.
 */
public class DataUtil {

    public interface Filter<T> {
        boolean accept(T t);
    }

    public static int getSize(@Nullable Collection<?> collection) {
        return collection != null ? collection.size() : 0;
    }

    public static int getSize(@Nullable Object[] array) {
        return array != null ? array.length : 0;
    }

    public static int getSize(@Nullable CharSequence text) {
        return text != null ? text.length() : 0;
    }

    public static boolean isEmpty(@Nullable Collection<?> collection) {
        return getSize(collection) == 0;
    }

    public static boolean isEmpty(@Nullable Object[] array) {
        return getSize(array) == 0;
    }

    public static boolean isEmpty(@Nullable int[] array) {
        // Written out because an int[] is not an Object[] and cannot use getSize(Object[]).
        return array == null || array.length == 0;
    }

    @Nullable
    public static <T> T get(@Nullable List<T> list, int index) {
        // Bounds are checked before the call, so an index of -1 or size gives null rather than an
        // exception; a stored null element also gives null, which looks the same as out of range.
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    @Nullable
    public static <T> T get(@Nullable T[] array, int index) {
        return array != null && index >= 0 && index < array.length ? array[index] : null;
    }

    @Nullable
    public static <K, V> V get(@Nullable Map<K, V> map, K key) {
        return map != null ? map.get(key) : null;
    }

    @Nullable
    public static <T> T getFirst(@Nullable List<T> list) {
        return get(list, 0);
    }

    @Nullable
    public static <T> T getFirst(@Nullable T[] array) {
        return get(array, 0);
    }

    /**
     * def when the list is empty or its first element is null.
     */
    public static <T> T getFirst(@Nullable List<T> list, T def) {
        T first = getFirst(list);
        return first != null ? first : def;
    }

    public static <T> T getFirst(@Nullable T[] array, T def) {
        T first = getFirst(array);
        return first != null ? first : def;
    }

    @Nullable
    public static <T> T getLast(@Nullable T[] array) {
        // A null or empty array has size 0, so the index is -1, which get turns into null.
        return get(array, getSize(array) - 1);
    }

    /**
     * -1 when absent.
     */
    public static int indexOf(@Nullable Object[] array, @Nullable Object target) {
        // The loop runs zero times for a null array, so array[i] is never read on null.
        for (int i = 0, size = getSize(array); i < size; i++) {
            Object o = array[i];
            // The identity check lets a null target match the first null element; otherwise equals
            // decides, e.g. indexOf({"a","b"}, "b") is 1.
            if (o == target || o != null && o.equals(target)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A new list of the elements the filter accepts; empty for a null list.
     */
    public static <T> List<T> filter(@Nullable List<T> list, Filter<T> filter) {
        List<T> result = new ArrayList<>();
        // Size is 0 for a null list, so list.get is never reached on null; the result is always a
        // new list the caller may change.
        for (int i = 0, size = getSize(list); i < size; i++) {
            T t = list.get(i);
            if (filter.accept(t)) {
                result.add(t);
            }
        }
        return result;
    }

    public static int parseInt(@Nullable String s) {
        return parseInt(s, 0);
    }

    /**
     * def when s is null or not a number.
     */
    public static int parseInt(@Nullable String s, int def) {
        try {
            // trim lets " 42 " parse to 42; "4.2", "" or an int overflow such as "3000000000"
            // throws NumberFormatException and gives def.
            return s != null ? Integer.parseInt(s.trim()) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long parseLong(@Nullable String s) {
        return parseLong(s, 0L);
    }

    public static long parseLong(@Nullable String s, long def) {
        try {
            return s != null ? Long.parseLong(s.trim()) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static double parseDouble(@Nullable String s, double def) {
        try {
            return s != null ? Double.parseDouble(s.trim()) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Each element through {@link #parseInt(String)}, so one that is not a number gives 0.
     */
    public static int[] parseIntArray(@Nullable String[] array) {
        int size = getSize(array);
        int[] result = new int[size];
        for (int i = 0; i < size; i++) {
            result[i] = parseInt(array[i]);
        }
        return result;
    }
}
