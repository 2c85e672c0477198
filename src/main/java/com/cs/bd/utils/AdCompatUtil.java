/*
 * Bridges ad SDK version differences through reflection. The two AdMob helpers call getUri or
 * getDrawable reflectively on any image object and return null on null input or on any failure.
 * isNewFbNativeListener checks whether NativeAd declares setAdListener(AdListener) by invoking it
 * on a throwaway NativeAd, and caches the answer in a static flag. setFbNativeCompatListener uses
 * that answer to register either a NativeAdListener directly or the older AdListener reflectively,
 * forwarding callbacks to one FbNativeCompatListener.
 */
package com.cs.bd.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.cs.bd.commerce.util.LogUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 广告相关兼容类
 */
public class AdCompatUtil {

    public static Uri getAdMobImageUri(Object obj) {
        if (obj == null) {
            return null;
        }
        // getMethod finds public methods, inherited ones included, so a subclass of the image type
        // still matches.
        Class cls = obj.getClass();
        try {
            Method getImage = cls.getMethod("getUri", new Class[0]);
            // A non-Uri return value raises ClassCastException. Every failure is printed and null
            // is returned.
            return (Uri) getImage.invoke(obj, new Object[0]);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * 反射调用 admob 图片的 getDrawable 方法
     */
    public static Drawable getAdMobImageDrawable(Object obj) {
        if (obj == null) {
            return null;
        }
        Class cls = obj.getClass();
        try {
            Method getImage = cls.getMethod("getDrawable", new Class[0]);
            return (Drawable) getImage.invoke(obj, new Object[0]);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    private static final String FB_NATIVE_SET_LISTENER = "setAdListener";
    /**
     * Three-state cache: UNDEFINED until the first successful probe, then NO or YES for as long as
     * the class stays loaded.
     */
    private static short sIsNewFbNativeListener = -1;
    static final short NO = 0;
    static final short YES = 1;
    static final short UNDEFINED = -1;

    /**
     * 获取当前广告SDK的fbAdsListener类型
     *
     * @return true: 新版本的FB SDK。  false: 老版本, NativeAd 声明了 setAdListener(AdListener)
     */
    public static boolean isNewFbNativeListener(Context context) {
        // Double-checked locking. The outer test avoids the lock once the flag is set, and the
        // inner test stops a second thread that also saw UNDEFINED from probing again.
        if (UNDEFINED == sIsNewFbNativeListener) {
            synchronized (AdCompatUtil.class) {
                if (UNDEFINED == sIsNewFbNativeListener) {
                    try {
                        // getDeclaredMethod only matches a setAdListener declared on NativeAd
                        // itself that takes an AdListener. If it is found and the invoke succeeds,
                        // the SDK counts as old.
                        NativeAd.class
                                .getDeclaredMethod(FB_NATIVE_SET_LISTENER, AdListener.class)
                                .invoke(new NativeAd(context, "YOUR_PLACEMENT_ID"), new AdListener() {
                                    @Override
                                    public void onError(Ad ad, AdError adError) {

                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {

                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {

                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {

                                    }
                                });
                        LogUtils.i("Ad_SDK", "Old fb sdk found！");
                        sIsNewFbNativeListener = NO;
                    } catch (NoSuchMethodException e) {
                        LogUtils.w("Ad_SDK", "Exception", e);
                        sIsNewFbNativeListener = YES;
                    } catch (IllegalAccessException e) {
                        LogUtils.w("Ad_SDK", "Exception", e);
                        sIsNewFbNativeListener = YES;
                    } catch (InvocationTargetException e) {
                        LogUtils.w("Ad_SDK", "Exception", e);
                        sIsNewFbNativeListener = YES;
                    }
                }
            }
        }
        // Example: with an old SDK the probe stores NO, so this returns false and callers take the
        // reflective path.
        return YES == sIsNewFbNativeListener;
    }

    /**
     * Callback set covering both SDK generations. onMediaDownloaded is forwarded only on the
     * new-SDK path, because the AdListener used for the old path has no such callback.
     */
    public static interface FbNativeCompatListener {
        /**
         * This is the same as FBAdListener#onError
         *
         * @param ad  The ad that has errored
         * @param err The type of error
         */
        void onError(Ad ad, AdError err);

        /**
         * This is the same as FBAdListener#onAdLoaded
         *
         * @param ad The ad that has been loaded
         */
        void onAdLoaded(Ad ad);

        /**
         * This is the same as FBAdListener#onAdClicked
         *
         * @param ad The ad that was clicked
         */
        void onAdClicked(Ad ad);

        /**
         * This is the same as FBAdListener#onLoggingImpression
         *
         * @param ad The ad who's impression has been logged
         */
        void onLoggingImpression(Ad ad);

        /**
         * The native ad's creative is downloaded
         *
         * @param ad The ad whose creative is downloaded
         */
        void onMediaDownloaded(Ad ad);
    }

    /**
     * Both nativeAd and listener must be non-null. context matters only when this is the first
     * call that triggers the probe.
     */
    public static void setFbNativeCompatListener(Context context, @NonNull NativeAd nativeAd,
                                                 @NonNull final FbNativeCompatListener listener) {

        if (isNewFbNativeListener(context)) {
            // New SDK: the typed setter is called directly, and each NativeAdListener callback is
            // forwarded unchanged.
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    listener.onMediaDownloaded(ad);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    listener.onError(ad, adError);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    listener.onAdLoaded(ad);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    listener.onAdClicked(ad);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    listener.onLoggingImpression(ad);
                }
            });
        } else {
            try {
                // Old SDK: the setter is resolved and invoked reflectively, so this path does not
                // bind to that signature at compile time.
                NativeAd.class
                        .getDeclaredMethod(FB_NATIVE_SET_LISTENER, AdListener.class)
                        .invoke(nativeAd, new AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                listener.onError(ad, adError);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                listener.onAdLoaded(ad);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                listener.onAdClicked(ad);
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                listener.onLoggingImpression(ad);
                            }
                        });
            } catch (Throwable err) {
                // Any Throwable here is reported to the listener as AdError.INTERNAL_ERROR for the
                // same nativeAd, so the caller still gets an onError instead of no callback.
                LogUtils.w("Ad_SDK", "loadSingleFaceBookAdInfo setFbNativeCompatListener", err);
                listener.onError(nativeAd, AdError.INTERNAL_ERROR);
            }
        }
    }

}
