// Stand-in for Google Mobile Ads' VideoController (an ad service, not rebuilt): the ads of the local
// inventory have no video, so no video event ever comes.
package com.google.android.gms.ads;

public class VideoController {

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }

    public boolean hasVideoContent() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }
}
