/*
 * An empty class with no fields or methods, holding no state.
 */
package com.cs.bd.subscribe.abtest;

class SAbBean634$1 {
}
