// Stand-in for Google Mobile Ads' VideoOptions (an ad service, not rebuilt): video settings for native
// ads; the inventory has no video, so they change nothing.
package com.google.android.gms.ads;

public class VideoOptions {
    private VideoOptions() {
    }

    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
