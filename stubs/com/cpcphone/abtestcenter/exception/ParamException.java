/*
 * Part of the A/B test client com.cpcphone.abtestcenter, written for this project in place of the
 * outside library: a request that lacks a required parameter.
 */
package com.cpcphone.abtestcenter.exception;

public class ParamException extends Exception {
    public ParamException(String message) {
        super(message);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
