package com.cs.bd.commerce.util.retrofit.test;

/**
 * One entry of an HttpResult list.
 */
public class ASubject {

    private String id;

    private String title;

    @Override
    public String toString() {
        return "{id=" + id + ", title=" + title + "}";
    }
}
