package com.mivinia.africafoot.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.mivinia.africafoot.MainActivity;

public class YoutubeVideosUtils {

    /**
     * Opens the video's YouTube page for a result (request 500: MainActivity shows its interstitial
     * when the user comes back) and marks the video seen: true under its id in the default shared
     * preferences, read by CommonAdapter. fromCard is false from the full-screen button, which asks
     * the player for full screen.
     */
    public static void startYoutubeVideo(Context context, String videoId, boolean fromCard) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId))
                .putExtra("force_fullscreen", !fromCard);
        ((Activity) context).startActivityForResult(intent, MainActivity.REQUEST_CODE_BROWSER);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(videoId, true).apply();
    }
}
