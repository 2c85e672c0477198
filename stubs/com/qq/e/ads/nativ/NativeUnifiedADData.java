/*
 * Stand-in for GDT's com.qq.e.ads.nativ.NativeUnifiedADData: one placeholder native ad's data.
 */
package com.qq.e.ads.nativ;

public class NativeUnifiedADData {
    NativeUnifiedADData() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
