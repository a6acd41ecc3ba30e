// Stand-in for Fabric's Answers (not served by any registry here; an analytics service): each event is
// written to android.util.Log under the tag "Answers", with its name and attributes.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    public static final String TAG = "Answers";

    private static Answers instance;

    public static synchronized Answers getInstance() {
        if (instance == null) {
            instance = new Answers();
        }
        return instance;
    }

    public void logContentView(ContentViewEvent event) {
        Log.i(TAG, "ContentView contentId=" + event.contentId + ", contentName=" + event.contentName
                + ", contentType=" + event.contentType + ", attributes=" + event.attributes);
    }

    public void logCustom(CustomEvent event) {
        Log.i(TAG, "Custom " + event.eventName + ", attributes=" + event.attributes);
    }
}
