package com.cs.utils.net.response;

/**
 * What an operator made of an answer.
 */
public interface IResponse {

    /** The kind of value getResponse holds, as its operator says (1 bytes, 3 text). */
    int getResponseType();

    Object getResponse();
}
