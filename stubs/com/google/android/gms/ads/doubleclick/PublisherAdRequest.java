/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.doubleclick.PublisherAdRequest: an ad
 * request that may name the content it shows beside.
 */
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {
    PublisherAdRequest() {
    }

    public static class Builder {
        public Builder setContentUrl(String contentUrl) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
