/*
 * Base for database rows that carry a signature over their own toString() text. A signer must be
 * set with setSigner before createSign, signSelf or verify is called. signSelf stores the signer's
 * output in the signature column. verify signs the current text again and compares the result with
 * the stored value, so any field edited after signing makes it return false.
 */
package com.cs.bd.luckydog.core.db;

import android.text.TextUtils;

import com.cs.bd.luckydog.core.util.LogUtils;

import core.xmate.db.annotation.Column;

public abstract class VerifibleTable implements Cloneable {

	public static final String TAG = "VerifibleTable";

	public static final String COL_RECORD_ID = "record_id";
	public static final String COL_SIGNATURE = "signature";

	private transient ISigner mSigner;

	@Column(name = COL_RECORD_ID, isId = true)
	private long record_id;

	@Column(name = COL_SIGNATURE)
	private String signature;


	@Override
	public VerifibleTable clone() {
		try {
			// Object.clone makes a shallow copy, so the clone shares the signer and the signature
			// string.
			return (VerifibleTable) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public String createSign(){
		if (mSigner == null){
			throw new IllegalStateException("verify method must be called after setSigner");
		}
		String selfStr = toString();
		return mSigner.sign(selfStr);
	}

	public long getRecordId() {
		return record_id;
	}

	public String getSignature() {
		// An unsigned row (null or empty signature) makes getSignature throw, so verify throws for
		// that row instead of returning false.
		if (TextUtils.isEmpty(signature)){
			throw new IllegalStateException("getSignature method must be called after set");
		}
		return signature;
	}

	public VerifibleTable setRecordId(long recordId) {
		this.record_id = recordId;
		return this;
	}

	public VerifibleTable setSignature(String signature) {
		this.signature = signature;
		return this;
	}

	public VerifibleTable setSigner(ISigner signer) {
		this.mSigner = signer;
		return this;
	}

	public void signSelf() {
		signature = createSign();
		LogUtils.d(TAG, "createSign: 签名数据：", this.toString(), "->", signature);
	}
	
	public boolean verify() {
		if (mSigner == null){
			throw new IllegalStateException("verify method must be called after setSigner");
		}
		
		String savedSign = getSignature();
		String signNow = createSign();
		
		boolean equal = savedSign.equals(signNow);
		if (!equal) {
			LogUtils.d(TAG, "verify: 验证签名不通过: ", toString(), " savedSign:", savedSign, " curSign:", signNow);
		}
		return equal;
	}

	public interface ISigner {
		String sign(String raw);
	}
	
}
