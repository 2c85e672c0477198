package com.cs.bd.subscribe.client.custom;

/**
 * How the user left a custom paywall.
 */
public enum ExitStatus {
    BACK_BUTON,
    HOME_BUTTON,
    CLOSE_BUTTON
}
