/*
 * Empty package-private class with no fields, methods or callers here.
 */
package com.cs.bd.luckydog.core;

class LuckyDogStatisticsParams$1 {
}
