/*
 * Holds the permission name as a compile-time string constant under a nested permission class.
 */
package com.cs.bd.luckydog.core;

/**
 * Auto-generated.
 */
public final class Manifest {

    public static final class permission {

        /**
         * com.match.word.fruits.permission.C2D_MESSAGE
         */
        public static final String C2D_MESSAGE = "com.match.word.fruits.permission.C2D_MESSAGE";

    }

}
