package com.cs.bd.subscribe.client.param;

import com.cs.bd.subscribe.client.custom.ICustomUI;

/**
 * The host's paywalls for the scenes that the screen-change gate (config 634) opens; null for a style it
 * has none for.
 */
public interface CustomeStyleScene {
    ICustomUI getCustomUI(int styleId, Scene scene);
}
