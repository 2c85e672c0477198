/*
 * Stand-in for org.a.o, a class of the game's obfuscated SDK: a() is the user-type flag that
 * luckydog's Device and GG0BuySDKManager read. No game SDK runs here, so the user is not flagged.
 */
package org.a;

public class o {
    public static boolean a() {
        return false;
    }
}
