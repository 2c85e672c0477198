/*
 * Keeps a list of reusable items for callers to take and give back. The pool binds each item it
 * creates to itself, so the item's own recycle() puts it back. obtain() takes the first pooled
 * item or creates a new one. recycle() clears an item and returns it to the list once. The
 * constructors pre-fill the pool by creating items and recycling them at once.
 */
package flow.frame.util;

import android.support.annotation.NonNull;

import flow.frame.util.callback.ResultCallback;

import java.util.LinkedList;
import java.util.List;

/**
 * <p>Simple pool of recyclable instances.</p>
 * For instances that are not recycled, use {@link InstanceCache} instead. <br>
 */
public class InstancePool<Type extends InstancePool.AbsRecyclableItem> {
	/**
	 * default pre-fill 2 instances
	 */
	public static final int DEF_PREF_FILL = 2;

	/**
	 * creates new items
	 */
	private final ResultCallback<Void, Type> constructor;
	/**
	 * pool
	 */
	private final List<Type> pool;

	public InstancePool(@NonNull ResultCallback<Void, Type> constructor) {
		this(constructor, DEF_PREF_FILL);
	}
	public InstancePool(@NonNull ResultCallback<Void, Type> constructor, int prefill) {
		this.constructor = constructor;
		pool = new LinkedList<Type>();
		for(int i = 0; i < prefill; ++i) {
			// Recycling straight after creation runs clear() and adds the item, so pre-filled
			// items are ready for obtain().
			createItem().recycle();
		}
	}

	public InstancePool(@NonNull final Class<? extends Type> clazz) {
		this(new ResultCallback<Void, Type>() {
			@Override
			public Type onCall(Void v) {
				try{
					return clazz.newInstance();
				} catch(Exception ex) {
					// Reflection failures surface as an unchecked exception when an item is
					// created, including during the constructor's pre-fill.
					throw new IllegalStateException("Failed to create instance of " + clazz + " by using reflection");
				}
			}
		}, DEF_PREF_FILL);
	}

	/**
	 * create a new one bound to this pool
	 */
	private Type createItem(){
		Type newItem = constructor.onCall(null);
		newItem.mPool = this;
		return newItem;
	}

	@NonNull
	public Type obtain(){
		// Takes from the front of the list; an empty pool creates a new bound item, and the pool
		// has no size limit.
		return pool.size() > 0 ? pool.remove(0) : createItem();
	}

	void recycle(Type instance) {
		// The contains check scans the list with equals, so recycling an item that is already
		// pooled does nothing and clear() does not run again.
		if(!pool.contains(instance)) {
			instance.clear();
			pool.add(instance);
		}
	}

	public abstract static class AbsRecyclableItem {
		InstancePool mPool;

		public void clear(){
		}

		public final void recycle(){
			// mPool is set only by createItem, so this works only for items a pool created.
			mPool.recycle(this);
		}

	}

}
