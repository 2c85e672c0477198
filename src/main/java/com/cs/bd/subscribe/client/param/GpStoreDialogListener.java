package com.cs.bd.subscribe.client.param;

/**
 * Hears that Play's purchase dialog is opening.
 */
public interface GpStoreDialogListener {
    void onShowGpStoreDialog();
}
