/*
 * Checks MyFirebaseMessagingService. It posts a notification only when enable_notifications is
 * true and the local time falls within 9:00 to 21:00. It maps the message type to the screen the
 * notification opens, and it follows the vibrateEnabled flag. clockAt() moves the JVM default time
 * zone so that "now" reads as a chosen local time, and restoreZone() undoes that after each test.
 * receive() runs the service on its own thread while pumping the main looper, then returns the
 * notification with id 0, or null.
 */
package com.mivinia.africafoot.push;

import static org.junit.Assert.*;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;
import com.mivinia.africafoot.AppTestBase;
import com.mivinia.africafoot.MainActivity;
import com.mivinia.africafoot.MatchDetailActivity;
import com.mivinia.africafoot.NewsActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class PushTest extends AppTestBase {
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = 24 * 3600_000L;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before any clockAt() call changes the default
     * zone.
     */
    private final TimeZone savedZone = TimeZone.getDefault();
    private final NotificationManager manager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    /** Puts the local clock at hh:mm:30 now, whatever the machine's time (read as the service reads it). */
    private static void clockAt(int hh, int mm) {
        // Milliseconds past local midnight for hh:mm:30. The extra 30 s keeps the minute from
        // rolling over during a test. clockAt(12, 0) gives (720 × 60,000) + 30,000 = 43,230,000.
        long target = (hh * 60L + mm) * 60_000L + 30_000L;
        // The remainder of the epoch time by DAY is the UTC time of day. floorMod keeps the offset
        // within [0, DAY), so the int cast cannot overflow. For example, at 10:00:00 UTC
        // (36,000,000) with target 43,230,000, the offset is 7,230,000 ms, or +2 h 0 min 30 s.
        long offset = Math.floorMod(target - new java.util.Date().getTime() % DAY, DAY);
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
    }

    private void notificationsEnabled(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_notifications", enabled).commit();
    }

    /** Runs onMessageReceived as FCM does, off the main thread, and returns the posted notification. */
    private Notification receive(String... keyValues) throws Exception {
        Map<String, String> data = new HashMap<>();
        // Arguments are read as key, value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) data.put(keyValues[i], keyValues[i + 1]);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        RemoteMessage message = new RemoteMessage.Builder("to").setData(data).build();
        Thread fcm = new Thread(() -> service.onMessageReceived(message));
        fcm.start();
        // Glide may answer through the main thread while the service waits for it.
        for (int i = 0; i < 200 && fcm.isAlive(); i++) {
            fcm.join(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("message not handled in time", fcm.isAlive());
        // Returns null when nothing was posted under id 0, which the tests treat as "no
        // notification".
        return Shadows.shadowOf(manager).getNotification(0);
    }

    private static Intent target(Notification notification) {
        return Shadows.shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void newsMessageInWindowPostsNotificationOpeningArticle() throws Exception {
        clockAt(12, 0);
        notificationsEnabled(true);

        Notification notification = receive("type", "news", "id", "n-7", "title", "But !",
                "url", "https://www.example.org/n7", "source", "S");

        Intent intent = target(notification);
        assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("n-7", intent.getStringExtra("news_id"));
        assertEquals("https://www.example.org/n7", intent.getStringExtra("content_url"));
        assertTrue(intent.getBooleanExtra("come_from_notif", false));
        // Exactly one notification is showing after the first message.
        assertEquals(1, Shadows.shadowOf(manager).size());

        // The next article's notification, posted before the first was opened, opens the next article.
        assertEquals("n-8", target(receive("type", "news", "id", "n-8", "title", "T")).getStringExtra("news_id"));
    }

    @Test
    public void typesOpenTheirScreenAndVibrationFollowsFlag() throws Exception {
        clockAt(15, 0);
        notificationsEnabled(true);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

        // The id, leagueId and seasonId data keys become the match_id, league and season extras.
        Intent match = target(receive("type", "matchdetail", "id", "90003", "leagueId", "300",
                "seasonId", "3027", "vibrateEnabled", "false"));
        assertEquals(MatchDetailActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("90003", match.getStringExtra("match_id"));
        assertEquals("300", match.getStringExtra("league"));
        assertEquals("3027", match.getStringExtra("season"));
        assertFalse(Shadows.shadowOf(vibrator).isVibrating());

        // Clears id 0 so the next receive() can only see the new notification.
        manager.cancelAll();
        Intent other = target(receive("type", "info", "title", "T", "vibrateEnabled", "true"));
        assertEquals(MainActivity.class.getName(), other.getComponent().getClassName());
        assertTrue(Shadows.shadowOf(vibrator).isVibrating());
        // The vibration lasts 500 ms.
        assertEquals(500, Shadows.shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void nothingWhenSettingOffOrUnset() throws Exception {
        clockAt(12, 0);
        // With the preference never written, nothing is posted, just as when it is false.
        assertNull(receive("type", "news", "id", "n-1"));
        notificationsEnabled(false);
        assertNull(receive("type", "news", "id", "n-1"));
    }

    @Test
    public void windowRunsFromNineToTwentyOneInclusive() throws Exception {
        notificationsEnabled(true);
        // These are boundary minutes, each at :30 seconds: 8:59 and 21:01 fall outside, while 9:00
        // and 21:00 fall inside.
        int[][] times = {{8, 59}, {9, 0}, {21, 0}, {21, 1}};
        boolean[] posted = {false, true, true, false};
        for (int i = 0; i < times.length; i++) {
            manager.cancelAll();
            clockAt(times[i][0], times[i][1]);
            // The time is the assertion message, so a failure names the minute that broke.
            assertEquals(times[i][0] + ":" + times[i][1], posted[i], receive("type", "other") != null);
        }
    }

    @Test
    public void newTokenIsLoggedWithoutItsValue() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onNewToken("tok-SECRET-123");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MyFirebaseMessagingService");
        assertTrue(logs.stream().anyMatch(l -> l.msg.equals("Received new FCM token")));
        // Searches every log tag, not just the service's own, for the token value.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> String.valueOf(l.msg).contains("tok-SECRET-123")));
    }
}
