/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.doubleclick.PublisherAdRequest: an ad
 * request that may name the content it shows beside.
 */
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {
    private final String mContentUrl;

    PublisherAdRequest(String contentUrl) {
        mContentUrl = contentUrl;
    }

    public static class Builder {
        private String mContentUrl;

        public Builder setContentUrl(String contentUrl) {
            mContentUrl = contentUrl;
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(mContentUrl);
        }
    }
}
