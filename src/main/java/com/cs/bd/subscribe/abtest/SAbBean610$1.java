/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.cs.bd.subscribe.abtest;

class SAbBean610$1 {}
