package com.mivinia.africafoot.helper;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.mivinia.africafoot.model.Team1;

/**
 * User choices kept in the default shared preferences: the favourite team (as JSON) and whether
 * the onboarding (first team choice) is done.
 */
public class ConfigUtil {

    private static final String KEY_FAVORITE_TEAM = "favorite_team";
    private static final String KEY_ONBOARDING_DONE = "onboarding_done";

    /**
     * Null until a team has been chosen.
     */
    public static Team1 getFavoriteTeam(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_FAVORITE_TEAM, null);
        return new Gson().fromJson(json, Team1.class);
    }

    public static void updateUserFavoriteTeam(Context context, Team1 team) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(KEY_FAVORITE_TEAM, new Gson().toJson(team)).apply();
    }

    public static void updateOnboardingStatus(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(KEY_ONBOARDING_DONE, true).apply();
    }

    public static boolean isOnboardingDone(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_ONBOARDING_DONE, false);
    }
}
