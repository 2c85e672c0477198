package com.cs.bd.commerce.util.retrofit.test;

/**
 * A list answer as Test's GET cases read it: the entries under "subjects".
 */
public class HttpResult<T> {

    private T subjects;

    public T getSubjects() {
        return subjects;
    }
}
