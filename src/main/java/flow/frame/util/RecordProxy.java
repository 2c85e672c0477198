/*
 * Records every call made through a dynamic proxy of one interface as its method and arguments,
 * then passes the call on to MultiProxy. fire replays the recorded calls on a target, in recording
 * order, and then clears the list. Every access to the record list is synchronized on this object.
 */
package flow.frame.util;

import android.support.annotation.Nullable;

import flow.frame.util.callback.ResultCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedList;
import java.util.List;

public class RecordProxy extends MultiProxy {

	private final List<Record> records = new LinkedList<Record>();

	public static RecordProxy newInstance(Class intf) {
		RecordProxy proxy = new RecordProxy();
		// The proxy implements intf and sends every call to this handler; it is stored in the
		// inherited proxy field.
		proxy.proxy = Proxy.newProxyInstance(intf.getClassLoader(), new Class[]{intf}, proxy);
		return proxy;
	}

	public int fire(Object t) throws InvocationTargetException, IllegalAccessException {
		return fire(t, null);
	}

	/**
	 * With a filter, a record is replayed only when the filter returns TRUE; null or false skips
	 * it. All records are wiped after the loop, including skipped ones, and the count gives only
	 * replayed calls. If an invoke throws, the loop and the wipe are both skipped.
	 */
	public int fire(Object t, @Nullable ResultCallback<Record, Boolean> filter) throws InvocationTargetException, IllegalAccessException {
		int count = 0;
		synchronized(this) {
			for(Record r : records) {
				boolean flag = true;
				if(filter != null) {
					Boolean res = filter.onCall(r);
					flag = Boolean.TRUE.equals(res);
				}
				if(flag) {
					r.method.invoke(t, r.args);
					count++;
				}
			}
			wipe();
		}
		return count;
	}

	public int getRecordSize(){
		synchronized(this) {
			return records.size();
		}
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// The record is added before delegating, so a call is recorded even when super.invoke
		// throws.
		Record r = new Record(method, args);
		synchronized(this) {
			records.add(r);
		}
		return super.invoke(proxy, method, args);
	}

	public void wipe(){
		synchronized(this){
			records.clear();
		}
	}

	public static class Record {

		public final Method method;
		public final Object[] args;

		public Record(Method method, Object[] args) {
			this.method = method;
			this.args = args;
		}
	}

}
