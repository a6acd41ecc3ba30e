// Stand-in for Google Mobile Ads' AdRequest (an ad service, not rebuilt): a request, filled from the
// local AdInventory. Test devices change nothing here: no ad of the inventory is live.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
