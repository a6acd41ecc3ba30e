/*
 * Turns incoming push data messages into a custom-layout notification, gated by a
 * notifications-enabled preference and a daytime window. onMessageReceived performs the checks,
 * copies the payload map into a NotificationMessage and hands it to sendNotification.
 * sendNotification picks the target activity and RemoteViews layout from the message type and
 * falls back to a generic layout. It then builds the notification on channel "footapp", optionally
 * vibrates, and posts it. Any exception on that path is caught and logged in onMessageReceived
 * rather than rethrown.
 */
package com.mivinia.africafoot.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.RemoteMessage;
import com.mivinia.africafoot.MainActivity;
import com.mivinia.africafoot.MatchDetailActivity;
import com.mivinia.africafoot.NewsActivity;
import com.mivinia.africafoot.R;
import com.mivinia.africafoot.helper.IntentUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * The parent has the same simple name, so the extends clause refers to it by its fully qualified
 * name.
 */
public class MyFirebaseMessagingService extends com.evrodex.perfect.africafoot.MyFirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Called before any check, so the superclass sees every message, including those dropped
        // below for preferences or time.
        super.onMessageReceived(remoteMessage);

        // A missing preference reads as false, so nothing is shown until notifications have been
        // explicitly switched on.
        if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean(MainActivity.KEY_ENABLE_NOTIFICATIONS, false)) {
            return;
        }

        Log.d("receivemessage", "message");

        NotificationMessage notificationMessage = new NotificationMessage();

        if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean(MainActivity.KEY_ENABLE_NOTIFICATIONS, true)) {
            return;
        }

        try {

            // A message with an empty data map is ignored entirely, with no notification and no
            // badge change.
            if (remoteMessage.getData().size() > 0) {

                Calendar calendar = Calendar.getInstance();

                int hours = calendar.get(Calendar.HOUR_OF_DAY);

                Date date = new Date();
                Calendar instance = Calendar.getInstance();
                instance.setTime(date);
                // Current time encoded as HHMM
                int timeInt = instance.get(Calendar.HOUR_OF_DAY) * 100 + instance.get(Calendar.MINUTE);

                boolean totalOk = false;

                // Only notify between 09:00 and 21:00
                if (timeInt >= 900 && timeInt <= 2100) {
                    totalOk = true;
                }

                if (!totalOk) {
                    return;
                }

                // A payload key that is missing leaves its field null. The "type" key is required:
                // a null type throws inside sendNotification, and the catch below logs and drops
                // the whole message.
                notificationMessage.id = remoteMessage.getData().get("id");

                notificationMessage.type = remoteMessage.getData().get("type");
                notificationMessage.title = remoteMessage.getData().get("title");
                notificationMessage.shortDescription = remoteMessage.getData().get("shortDescription");
                notificationMessage.imageUrl = remoteMessage.getData().get("image");

                notificationMessage.facebookLive = remoteMessage.getData().get("facebookLive");
                notificationMessage.liveId = remoteMessage.getData().get("liveId");
                notificationMessage.packageName = remoteMessage.getData().get("packageName");
                notificationMessage.url = remoteMessage.getData().get("url");
                notificationMessage.status = remoteMessage.getData().get("status");
                notificationMessage.source = remoteMessage.getData().get("source");
                // Boolean.parseBoolean is true only for the text "true" in any letter case, so a
                // missing key or any other value leaves vibration off.
                notificationMessage.vibrateEnabled = Boolean.parseBoolean(remoteMessage.getData().get("vibrateEnabled"));
                notificationMessage.liveWeb = remoteMessage.getData().get("liveWeb");
                notificationMessage.leagueId = remoteMessage.getData().get("leagueId");
                notificationMessage.seasonId = remoteMessage.getData().get("seasonId");

                sendNotification(notificationMessage);

                // Runs only if sendNotification returned normally, and sets the launcher badge to
                // a fixed 1 rather than adding to it.
                ShortcutBadger.applyCount(getApplicationContext(), 1);
            }
        } catch (Exception e) {
            Log.e("MyFirebaseMessagingService", "Message not notified", e);
        }
    }

    /**
     * Builds and posts the notification for one parsed message. Each Glide submit().get() call
     * blocks the calling thread until the image has loaded or failed.
     */
    private void sendNotification(NotificationMessage notificationMessage) throws ExecutionException, InterruptedException {

        Intent intent = null;
        RemoteViews notificationLayout = null;

        // Matching is case-sensitive and tried in order. Any type other than the three named ones
        // opens MainActivity with no extras and uses the generic layout.
        if (notificationMessage.type.equals("playstore")) {

            intent = IntentUtil.openPlayStore(getApplicationContext(), notificationMessage.packageName);

            // Unlike the other branches, a failed load here is not caught, so the exception
            // reaches onMessageReceived and no notification is posted for this message.
            Bitmap icon =
                    Glide.with(getApplicationContext())
                            .asBitmap()
                            .load(notificationMessage.imageUrl)
                            .submit()
                            .get();

            notificationLayout = new RemoteViews(getPackageName(), R.layout.playstore_notification);

            // Draws the loaded image at its own size through an identity Matrix into a new
            // ARGB_8888 bitmap, so the layout receives a separate bitmap rather than the instance
            // Glide returned.
            Bitmap bitmapCopy = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmapCopy);
            canvas.drawBitmap(icon, new Matrix(), null);

            notificationLayout.setImageViewBitmap(R.id.playstore_notification_picture, bitmapCopy);
            notificationLayout.setTextViewText(R.id.playstore_notification_title, notificationMessage.title);
            notificationLayout.setTextViewText(R.id.playstore_notification_shortdescription, notificationMessage.shortDescription);

        } else if (notificationMessage.type.equals("news")) {

            intent = new Intent(getApplicationContext(), NewsActivity.class);
            intent.putExtra("news_id", notificationMessage.id);
            intent.putExtra("content_url", notificationMessage.url);
            intent.putExtra("come_from_notif", true);

            Bitmap icon = null;

            // A failed or interrupted load is swallowed here, leaving icon null so the launcher
            // icon is shown instead.
            try {
                icon =
                        Glide.with(getApplicationContext())
                                .asBitmap()
                                .load(notificationMessage.imageUrl)
                                .submit()
                                .get();
            } catch (Exception e) {}

            notificationLayout = new RemoteViews(getPackageName(), R.layout.news_notification);

            if (icon != null) {

                Bitmap bitmapCopy = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bitmapCopy);
                canvas.drawBitmap(icon, new Matrix(), null);

                notificationLayout.setImageViewBitmap(R.id.mainAdapterNewsLatest_picture, bitmapCopy);

            } else {
                notificationLayout.setImageViewResource(R.id.mainAdapterNewsLatest_picture, R.mipmap.ic_launcher);
            }

            // The news layout shows the title and the source, not the short description.
            notificationLayout.setTextViewText(R.id.mainAdapterVideosLatest_title, notificationMessage.title);
            notificationLayout.setTextViewText(R.id.mainAdapterVideosLatest_source, notificationMessage.source);



        } else if (notificationMessage.type.equals("matchdetail")) {
            // The match, league and season extras come straight from the payload and are null when
            // their keys are missing.
            intent = new Intent(getApplicationContext(), MatchDetailActivity.class);
            // Match details have no custom layout and get the generic one below.
            intent.putExtra("come_from_notif", true).putExtra(MatchDetailActivity.KEY_MATCH_ID, notificationMessage.id).putExtra(MatchDetailActivity.KEY_LEAGUE, notificationMessage.leagueId).putExtra(MatchDetailActivity.KEY_SEASON, notificationMessage.seasonId);

        } else {
            intent = new Intent(getApplicationContext(), MainActivity.class);
        }

        // Only the matchdetail branch and the fallback branch leave the layout null and reach this
        // block.
        if (notificationLayout == null) {

            Bitmap icon = null;

            try {
                icon =
                        Glide.with(getApplicationContext())
                                .asBitmap()
                                .load(notificationMessage.imageUrl)
                                .submit()
                                .get();
            } catch (Exception e) {}

            // With no downloaded image, the launcher icon is drawn into a bitmap at its intrinsic
            // size and used in its place.
            if (icon == null) {
                Drawable launcherIcon = ContextCompat.getDrawable(getBaseContext(), R.mipmap.ic_launcher);

                // Before Lollipop the drawable is wrapped by DrawableCompat and mutated, so
                // changes made to it do not affect other drawables loaded from the same resource.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    launcherIcon = (DrawableCompat.wrap(launcherIcon)).mutate();
                }

                icon = Bitmap.createBitmap(launcherIcon.getIntrinsicWidth(), launcherIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas iconCanvas = new Canvas(icon);
                launcherIcon.setBounds(0, 0, iconCanvas.getWidth(), iconCanvas.getHeight());
                launcherIcon.draw(iconCanvas);
            }

            notificationLayout = new RemoteViews(getPackageName(), R.layout.generic_notification);
            Bitmap bitmapCopy = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapCopy);
            canvas.drawBitmap(icon, new Matrix(), null);
            notificationLayout.setImageViewBitmap(R.id.generic_notification_picture, bitmapCopy);
            notificationLayout.setTextViewText(R.id.generic_notification_title, notificationMessage.title);
            notificationLayout.setTextViewText(R.id.generic_notification_shortdescription, notificationMessage.shortDescription);
        }

        // Every notification uses request code 501. FLAG_ONE_SHOT lets the pending intent be sent
        // only once, and FLAG_UPDATE_CURRENT gives an unsent one this message's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 501, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "footapp");

        Drawable launcherIcon = ContextCompat.getDrawable(getBaseContext(), R.mipmap.ic_launcher);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            launcherIcon = (DrawableCompat.wrap(launcherIcon)).mutate();
        }

        // The large icon is always the launcher icon; a downloaded image appears only inside the
        // custom layout.
        Bitmap largeIcon = Bitmap.createBitmap(launcherIcon.getIntrinsicWidth(), launcherIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(largeIcon);
        launcherIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        launcherIcon.draw(canvas);

        notificationBuilder.setSmallIcon(R.drawable.ic_soccer);
        notificationBuilder.setLargeIcon(largeIcon);

        // Auto-cancel removes the notification when it is tapped, which matches the one-shot
        // pending intent.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setChannelId("footapp");
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every message. If the channel already exists, creating it again leaves its
            // stored importance as it is, so IMPORTANCE_HIGH applies only when the channel is
            // first created.
            NotificationChannel channel = new NotificationChannel("footapp", "footapp", NotificationManager.IMPORTANCE_HIGH );
            notificationManager.createNotificationChannel(channel);
        }

        // The custom RemoteViews replaces the standard content view, so the title and text are
        // shown only through the layout's own text views.
        notificationBuilder.setContent(notificationLayout);

        Notification notification = notificationBuilder.build();

        // Vibrates for 500 ms directly through the Vibrator, before the notification is posted and
        // apart from the channel's own settings.
        if (notificationMessage.vibrateEnabled) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(500);
            }
        }

        // The fixed id 0 means each new notification replaces the one before it instead of
        // stacking.
        notificationManager.notify(0, notification);
    }
}
