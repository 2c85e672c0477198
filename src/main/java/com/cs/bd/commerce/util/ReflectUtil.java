package com.cs.bd.commerce.util;

import java.lang.reflect.Method;

/**
 * Calls by name for classes that are only known at run time.
 */
public class ReflectUtil {

    /**
     * Calls the public no-argument method of that name on the object and returns its result.
     * Throws when there is no such method or the call itself throws.
     */
    public static Object invokeMethod(Object owner, String methodName) throws Exception {
        Method method = owner.getClass().getMethod(methodName);
        method.setAccessible(true);
        return method.invoke(owner);
    }
}
