/*
 * Holds an operator's result as a fixed pair of a type code and a value, both set once in the
 * constructor.
 */
package com.cs.utils.net.response;

public class BasicResponse implements IResponse {

    private final int mType;

    private final Object mResponse;

    public BasicResponse(int type, Object response) {
        mType = type;
        mResponse = response;
    }

    @Override
    public int getResponseType() {
        return mType;
    }

    @Override
    public Object getResponse() {
        return mResponse;
    }
}
