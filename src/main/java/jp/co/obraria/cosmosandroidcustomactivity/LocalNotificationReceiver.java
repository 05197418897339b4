/*
 * Posts a local notification when a broadcast arrives, building it from the intent's extras ID,
 * Icon, Title, Text, SubText, Info and Ticker. Tapping it opens CosmosCustomActivity and removes
 * the notification. From Android 8 on it goes through the "local" channel, created on each
 * receipt; earlier versions use the builder without a channel and with system default sound,
 * vibration and lights. Nothing is posted when no icon is given.
 */
package jp.co.obraria.cosmosandroidcustomactivity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class LocalNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Extract data from the intent.
        int id = intent.getIntExtra("ID", 0);
        // 0 is both the default for a missing extra and not a usable resource id, and the receiver
        // then posts nothing.
        int iconId = intent.getIntExtra("Icon", 0);

        Intent notifyIntent = new Intent(context, CosmosCustomActivity.class);
        // The notification ID doubles as the request code, so different IDs get separate
        // PendingIntents, while the same ID reuses one and notify with that ID replaces the
        // earlier notification. Android 12 and later require an explicit mutability flag, which
        // FLAG_IMMUTABLE supplies.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Build notification.
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (iconId != 0) {
            String channelId = "local";

            Notification notification;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                // Creating a channel that already exists makes no new one; only its name and
                // description can change, so the description follows each notification's Text
                // while other settings stay as first created.
                NotificationChannel channel = new NotificationChannel(channelId, "体力回復", NotificationManager.IMPORTANCE_DEFAULT);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                channel.enableVibration(true);
                channel.enableLights(true);
                channel.setShowBadge(true);
                channel.setDescription(intent.getStringExtra("Text"));
                manager.createNotificationChannel(channel);

                notification = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(iconId)
                    .setContentTitle(intent.getStringExtra("Title"))
                    .setContentText(intent.getStringExtra("Text"))
                    .setSubText(intent.getStringExtra("SubText"))
                    .setContentInfo(intent.getStringExtra("Info"))
                    .setTicker(intent.getStringExtra("Ticker"))
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(intent.getStringExtra("Text")))
                    .build();
            }
            else
            {
                // Without a channel, setDefaults supplies sound, vibration and lights here; on
                // Android 8 and later these come from the channel instead.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(iconId)
                    .setContentTitle(intent.getStringExtra("Title"))
                    .setContentText(intent.getStringExtra("Text"))
                    .setSubText(intent.getStringExtra("SubText"))
                    .setContentInfo(intent.getStringExtra("Info"))
                    .setTicker(intent.getStringExtra("Ticker"))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);
                
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                {
                    builder.setStyle(new NotificationCompat.BigTextStyle().bigText(intent.getStringExtra("Text")));
                }

                notification = builder.build();
            }

            // Pass notification to Android OS.
            manager.notify(id, notification);
        }
    }
}
