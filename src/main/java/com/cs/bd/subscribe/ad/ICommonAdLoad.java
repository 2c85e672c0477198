package com.cs.bd.subscribe.ad;

/**
 * A full-screen ad slot: load, show, drop.
 */
public interface ICommonAdLoad {
    boolean allowLoad();

    boolean allowShow();

    void cleanUp();

    void loadAd();

    void reload();

    void showAd();
}
