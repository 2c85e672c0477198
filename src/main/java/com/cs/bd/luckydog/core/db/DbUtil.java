/*
 * Checks and creates signatures for database rows. forEachValid reads VerifibleTable rows from a
 * cursor iterator, gives a clone of each row that passes verify to the callback, counts rows that
 * fail, and closes the iterator even when an exception is thrown. signAll attaches a signer to one
 * row, or to each row of a list, and stores its signature.
 */
package com.cs.bd.luckydog.core.db;

import core.xmate.db.DbException;
import core.xmate.db.sqlite.CursorIterator;

import flow.frame.util.DataUtil;
import flow.frame.util.IOUtil;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.SimpleCallback;

import java.util.List;

public class DbUtil {

	public static final String TAG = "DbUtil";
	
	public static int forEachValid(VerifibleTable.ISigner iSigner, CursorIterator iterator, Callback<VerifibleTable> callback) throws DbException {
		int invalidCount = 0;
		try {
			while (true) {
				try {
					VerifibleTable verifibleTable = (VerifibleTable) iterator.moveToNext();
					// A null row from moveToNext ends the loop. The return value counts only rows
					// that failed verification.
					if (verifibleTable == null) {
						break;
					}
					if (verifibleTable.setSigner(iSigner).verify()) {
						// The callback gets a clone, so it may keep or change the row while the
						// iterator moves on.
						SimpleCallback.call(callback, verifibleTable.clone());
					} else {
						invalidCount++;
					}
				} catch (RuntimeException e) {
					// A RuntimeException that wraps a DbException is unwrapped, so callers see the
					// declared checked exception. Any other runtime exception is rethrown as it
					// is.
					Throwable cause = e.getCause();
					if (cause instanceof DbException) {
						throw (DbException) cause;
					} else {
						throw e;
					}
				}
			}
		} finally {
			IOUtil.close(iterator);
		}
		return invalidCount;
	}

	public static void signAll(VerifibleTable.ISigner iSigner, Object verifible){
		if (verifible instanceof List){
			List<?> list = (List<?>) verifible;
			// The list is treated as rows only when its first element is a VerifibleTable. Any
			// other object is ignored.
			if (DataUtil.getFirst(list) instanceof VerifibleTable){
				int size = DataUtil.getSize(list);
				for (int i = 0; i < size; i++) {
					VerifibleTable table = (VerifibleTable) list.get(i);
					table.setSigner(iSigner);
					table.signSelf();
				}
			}
		}else if (verifible instanceof VerifibleTable){
			VerifibleTable table = (VerifibleTable) verifible;
			table.setSigner(iSigner);
			table.signSelf();
		}
	}
}
