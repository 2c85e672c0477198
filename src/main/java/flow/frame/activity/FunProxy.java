/*
 * Splits an activity proxy into Fun components and lets them find each other. onAttach asks the
 * subclass for its Funs, registers each one and records it in mFuns. getEvent, getFun and getSub
 * then search mFuns and cache what they find. getEvent caches one MultiProxy per interface, and
 * getSub caches one list per type and strict flag.
 */
package flow.frame.activity;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import flow.frame.util.DataUtil;
import flow.frame.util.MultiProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * {@link flow.frame.activity.Fun}组件的容器，提供功能拆分支持
 */
public abstract class FunProxy extends ActivityProxy {
    /**
     * Filled only in onAttach, in the order onCreateFun listed the Funs. Every lookup below reads
     * it.
     */
    private final List<Fun> mFuns = new ArrayList<>();
    // 接口 --> 事件
    private final Map<Class, MultiProxy> proxyMap = new HashMap<>();
    // 类的规范名 --> Fun
    private final Map<String, ArrayList<Fun>> funMap = new HashMap<>();

    /**
     * @see #getEvent(Class, boolean)
     */
    @NonNull
    public final <T> T getEvent(Class<T> type) {
        return getEvent(type, false);
    }

    @NonNull
    public final <T> T getEvent(Class<T> type, boolean unique) {
        if (!type.isInterface()) {
            String canonicalName = type.getCanonicalName();
            String msg = "Type must be interface, current one is " + canonicalName;
            throw new IllegalArgumentException(msg);
        }
        // The proxy for an interface is created once and then reused by every later call for that
        // interface.
        MultiProxy multiProxy = proxyMap.get(type);
        if (multiProxy == null) {
            multiProxy = MultiProxy.newInstance(type).setBooleanMergeMode(3);
            proxyMap.put(type, multiProxy);
        }
        // The proxy is filled only while it is empty. If no Fun implemented the interface on an
        // earlier call, mFuns is scanned again on each call until one is found.
        if (multiProxy.isEmpty()) {
            for (Fun fun : mFuns) {
                Class<? extends Fun> clz = fun.getClass();
                if (type.isAssignableFrom(clz)) {
                    multiProxy.add(fun);
                }
            }
        }
        // With unique set, more than one implementing Fun throws. None or exactly one passes.
        if (unique && multiProxy.size() > 1) {
            // 不能获取到唯一实例
            throw new IllegalStateException();
        }
        return (T) multiProxy.getProxy();
    }

    /**
     * 获取指定类型的Fun，没有或不精确返回null
     *
     * @see #getSub(Class, boolean)
     */
    public <T extends Fun> T getFun(Class<T> type) {
        for (Fun fun : mFuns) {
            // Matches the exact runtime class only, so a subclass of type is not returned.
            if (fun.getClass() == type) return (T) fun;
        }
        return null;
    }

    /**
     * @see #getSub(Class, boolean)
     */
    public final <T> List<T> getSub(Class<T> type) {
        return getSub(type, false);
    }

    /**
     * 获取所有某类型Fun
     *
     * @param strict true：仅返回直接继承此类型的Fun，false：返回此类型及所有子类型的Fun
     */
    public final <T> List<T> getSub(Class<T> type, boolean strict) {
        // The key joins the canonical name and the flag. For example, a.B with strict=true gives
        // "a.Btrue", which keeps strict and loose results apart.
        String name = type.getCanonicalName() + strict;
        ArrayList<Fun> funs = funMap.get(name);
        if (funs == null) {
            funs = new ArrayList<>();
            for (Fun fun : mFuns) {
                Class<? extends Fun> clz = fun.getClass();
                // Strict mode keeps only Funs whose direct superclass is type. This excludes type
                // itself, and an interface type never matches because getSuperclass never returns
                // an interface.
                if (!strict && type.isAssignableFrom(clz) || strict && type == clz.getSuperclass()) {
                    funs.add(fun);
                }
            }
            // The cached list reflects mFuns as it was on the first call for this key.
            funMap.put(name, funs);
        }
        // 这里要clone一份去返回，不要把原有map里的返回去破坏了
        return (List<T>) funs.clone();
    }

    @Override
    public void onAttach(@NonNull Activity activity, @NonNull Context context) {
        super.onAttach(activity, context);
        List<Fun> funs = new ArrayList<>();
        // The default onCreateFun adds nothing, so a subclass that does not override it hosts no
        // Funs.
        onCreateFun(activity, context, funs);
        for (int i = 0, count = DataUtil.getSize(funs); i < count; i++) {
            Fun fun = funs.get(i);
            // register runs before the Fun is added to mFuns.
            register(fun);
            mFuns.add(fun);
        }
    }

    /**
     * 将需要使用的{@link Fun}类通过list参数传入
     */
    protected void onCreateFun(@NonNull Activity activity, @NonNull Context context, List<Fun> sets) {
    }
}
