package com.mivinia.africafoot;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import com.mivinia.africafoot.team.TeamActivity;

public class SmokeTest extends AppTestBase {
    @Test
    public void firstStart() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = Shadows.shadowOf(c.get()).getNextStartedActivity();
        assertEquals(TeamActivity.class.getName(), next.getComponent().getClassName());
        TeamActivity t = Robolectric.buildActivity(TeamActivity.class, next).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainStart() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("onboarding_done", true).commit();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(c.get().isFinishing());
    }
}
