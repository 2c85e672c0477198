/*
 * Caches one instance per class-and-params key, building it on first request and handing the same
 * object back afterwards. A lookup computes the key, checks the map, and on a miss creates the
 * instance through the constructor callback or the class's no-arg constructor. It then runs the
 * init callback and stores the result. In synchronized mode the map is concurrent and creation
 * happens under a lock on the map, so concurrent callers share one instance. The setters affect
 * only instances created after they are called.
 */
package flow.frame.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import flow.frame.util.callback.Callback;
import flow.frame.util.callback.ParamsCallback;
import flow.frame.util.callback.ParamsResultCallback;
import flow.frame.util.callback.ResultCallback;
import flow.frame.util.callback.SimpleCallback;
import flow.frame.util.callback.SimpleParamsCallback;
import flow.frame.util.callback.SimpleParamsResultCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InstanceCache<Type, Params>{
	public static final String TAG = "InstanceCache";

	private ParamsResultCallback<Class<? extends Type>, Params, Type> constructor;
	private final Map<String, Type> map;

	private final boolean needSync;
	private ParamsCallback<Type, Params> initCallback;

	public InstanceCache() {
		this(true);
	}
	public InstanceCache(boolean needSync) {
		this.needSync = needSync;
		map = needSync ? new ConcurrentHashMap<String, Type>() : new HashMap<String, Type>();
	}

	/**
	 * The class's canonical name and the params' class name plus toString are joined, e.g.
	 * String.class with params 5 gives "java.lang.String_java.lang.Integer_5"; with no params the
	 * key ends in "_". Params of the same class with equal toString therefore share one instance.
	 */
	private String calcKey(Class<? extends Type> clazz, @Nullable Params params){
		String clazzName = clazz != null ? clazz.getCanonicalName() : "instance";
		String paramName = params != null ? params.getClass().getCanonicalName() + "_" + params : "";
		return clazzName + "_" + paramName;
	}

	/**
	 * When the constructor callback gives null, clazz.newInstance() is used, which needs an
	 * accessible no-argument constructor. The init callback runs before the put, so a lock-free
	 * lookup never sees an uninitialized instance.
	 */
	private Type createAndCache(Class<? extends Type> clazz, @Nullable Params params, String key) throws Throwable{
		Type res = SimpleParamsResultCallback.call(constructor, clazz, params);
		if(res == null) res = clazz.newInstance();
		SimpleParamsCallback.call(initCallback, res, params);
		map.put(key, res);
		return res;
	}

	@NonNull
	private Type doGet(Class<? extends Type> clazz, @Nullable Params params) throws Throwable {
		final String key = calcKey(clazz, params);
		// Lock-free fast path: a hit returns without taking the lock.
		Type instance = map.get(key);
		if(instance == null) {
			if(needSync) {
				synchronized(map) {
					// Checked again under the lock because another thread may have created and
					// stored the instance between the first miss and getting the lock.
					instance = map.get(key);
					if(instance == null) {
						instance = createAndCache(clazz, params, key);
					}
				}
			} else {
				// Without synchronization, two concurrent misses for one key can each create an
				// instance, and the last put wins.
				instance = createAndCache(clazz, params, key);
			}
		}
		return instance;
	}

	public void forEach(@Nullable Callback<Type> cb) {
		if(cb != null && !map.isEmpty()) {
			if(needSync) {
				// Iterating under the map lock blocks creations in other threads until every
				// callback has returned.
				synchronized(map) {
					for(Type t : map.values()) {
						cb.onCall(t);
					}
				}
			} else {
				for(Type t : map.values()) {
					cb.onCall(t);
				}
			}
		}
	}

	public Type get(Class<? extends Type> clazz) {
		return get(clazz, null);
	}

	@NonNull
	public Type get(Class<? extends Type> clazz, @Nullable Params params) {
		try {
			return doGet(clazz, params);
		} catch(Throwable tr) {
			// Any failure, including checked reflection exceptions from newInstance, is rethrown
			// unchecked with the original as cause.
			throw new IllegalStateException(tr);
		}
	}

	public InstanceCache<Type, Params> setConstructor(ParamsResultCallback<Class<? extends Type>, Params, Type> constructor) {
		this.constructor = constructor;
		return this;
	}

	/**
	 * Adapts a params-less constructor callback; the params are ignored when it is called.
	 */
	public InstanceCache<Type, Params> setConstructor(final ResultCallback<Class<? extends Type>, Type> cb) {
		this.constructor = (cb != null ? new ParamsResultCallback<Class<? extends Type>, Params, Type>() {
			@Override
			public Type onCall(Class<? extends Type> p, Params params) {
				return cb.onCall(p);
			}
		} : null);
		return this;
	}

	/**
	 * Adapts a params-less init callback; the params are dropped before it is called.
	 */
	public InstanceCache<Type, Params> setInitCallback(final Callback<Type> cb) {
		this.initCallback = (cb != null ? new ParamsCallback<Type, Params>() {
			@Override
			public void onCall(Type t, Params params) {
				SimpleCallback.call(cb, t);
			}
		} : null);
		return this;
	}

	public InstanceCache<Type, Params> setInitCallback(ParamsCallback<Type, Params> initCallback) {
		this.initCallback = initCallback;
		return this;
	}

}
