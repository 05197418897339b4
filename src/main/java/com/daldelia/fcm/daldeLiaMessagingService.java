/*
 * Receives FCM messages and, when the app is not in the foreground, turns each message's data map
 * into a system notification. handleIntent first takes the app name, channel name and description
 * from the message extras or from the statics in daldeLiaMessagingHelper. onMessageReceived then
 * uses these fields as fallbacks for a missing title, channel or description. Token callbacks
 * mirror the token into daldeLiaMessagingHelper.userToken. Notifications are built three ways: for
 * Android 12 and later, for 8.0 to 11, and for older versions.
 */
package com.daldelia.fcm;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

@SuppressLint("ExportedService")
public class daldeLiaMessagingService extends FirebaseMessagingService {
    private static final String TAG = "daldeLiaMessagingService";
    /**
     * handleIntent sets these from each message's extras, or else from the values given to
     * daldeLiaMessagingHelper; these placeholders stay only where neither has a value.
     */
    private String appName = "appName";
    private String channelName = "channelName";
    private String channelDescription = "description";
    private String userToken = "";

    @Override
    public void onCreate() {
        // The token arrives asynchronously. userToken stays "" until onSuccess or onNewToken sets
        // it, and daldeLiaMessagingHelper.userToken, which getUserToken returns, with it.
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        daldeLiaMessagingHelper.userToken = userToken = s;
                        Log.d(TAG, "Firebase FCM Token:" + userToken);
                    }
                });
    }

    @Override
    public void handleIntent(Intent intent) {
        // A message intent with no extras gets an empty Bundle, so each lookup below falls back to
        // the helper value or to the current field.
        Bundle bundle = intent.getExtras() == null ? new Bundle() : intent.getExtras();

        // The bind intent's extras never reach here, so a message without one of these extras
        // takes the value given to daldeLiaMessagingHelper, or keeps the field as it is.
        appName = bundle.getString("appName", daldeLiaMessagingHelper.appName == null ? appName : daldeLiaMessagingHelper.appName);
        channelName = bundle.getString("channelName", daldeLiaMessagingHelper.channelName == null ? channelName : daldeLiaMessagingHelper.channelName);
        channelDescription = bundle.getString("description", daldeLiaMessagingHelper.description == null ? channelDescription : daldeLiaMessagingHelper.description);
        // The fields must be set before this call, because the base class dispatches to
        // onMessageReceived from here and that method reads them.
        super.handleIntent(intent);
    }

    // [裝置token回調]: 當需求更新token時呼叫
    @Override
    public void onNewToken(String s) {
        Log.d(TAG, "Refreshed token: " + s);
        // Keeps the helper's copy in step with the service's, the same as the success listener in
        // onCreate.
        daldeLiaMessagingHelper.userToken = userToken = s;
    }

    // 收到推送訊息: App不在前景時，依訊息內容顯示通知
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.i(TAG, "From: " + remoteMessage.getFrom());
        // In the foreground, or for a message with an empty data map, nothing is shown; only the
        // sender is logged above.
        boolean isForeground = daldeLiaMessagingHelper.isAppOnForeground(this.getApplicationContext());

        if (!isForeground) {
            // Check if message contains a remoteMessage payload.
            if (remoteMessage.getData().size() > 0) {
                // Copying the data map into a Bundle lets each missing key read back as null
                // below.
                Bundle bundle = new Bundle();
                for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }

                // [NotificationManager]取得系統[通知服務]
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                // [Context(應用程式環境資料)] -> [Resources(應用程式資源物件)] -> [PendingIntent(延遲通知)]
                Context context = getApplicationContext();
                Resources resources = context.getResources();
                // Tapping the notification launches the app's launcher activity.
                Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage(this.getPackageName());

                // [推送物件]: 依版本建立
                Notification notification = null;
                NotificationCompat.Builder notificationCompatBuilder = null;

                // [推送訊息]: 訊息內容
                String msg_title = bundle.getString("title");
                String msg_body = bundle.getString("body");
                String msg_description = bundle.getString("description");
                String msg_channel = bundle.getString("channel");
                // A missing "channel" key falls back to channelName.
                if (msg_channel == null) {
                    msg_channel = channelName;
                }

                // [推送通道]: 依['推送通道'名稱]判斷是否要建立新的[通道ID]
                String msg_channelName = appName + msg_channel;
                // A message's own description overrides the channel description set in
                // handleIntent.
                String msg_channelDesc = msg_description == null ? channelDescription : msg_description;
                // Only the pre-8.0 branch plays this sound directly; on 8.0 and later the channel
                // governs sound.
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                // [推送元件]: 推送物件的兩種圖示應該都要有
                Bitmap largeIconImage = BitmapFactory.decodeResource(resources,
                        context.getResources().getIdentifier("large_icon", "drawable", context.getPackageName()));
                int smallIconId = context.getResources().getIdentifier("small_icon", "drawable", context.getPackageName());

                // 如果 Android 12.0+，建立[推送物件]
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    NotificationChannel channel = new NotificationChannel(msg_channelName, msg_channel, NotificationManager.IMPORTANCE_HIGH);
                    channel.setDescription(msg_channelDesc);
                    channel.enableLights(true);
                    channel.enableVibration(true);

                    // Creating a channel whose id already exists keeps that channel and updates
                    // only its name and description, so this runs on every message without
                    // resetting the user's settings for the channel.
                    notificationManager.createNotificationChannel(channel);

                    // A missing title shows appName, a missing body shows the channel description,
                    // and the expanded text is empty when there is no body.
                    notification = new Notification.Builder(context)
                            .setSmallIcon(smallIconId)
                            .setLargeIcon(largeIconImage)
                            .setContentTitle(msg_title == null ? appName : msg_title)
                            .setContentText(msg_body == null ? msg_channelDesc : msg_body)
                            .setAutoCancel(true)
                            .setChannelId(msg_channelName)
                            .setStyle(new Notification.BigTextStyle().bigText(msg_body == null ? "" : msg_body))
                            .setContentIntent(PendingIntent.getActivity(context, 0, launchIntentForPackage, PendingIntent.FLAG_IMMUTABLE))
                            .build();
                    // The fixed id 123 makes each new notification replace the one before, so only
                    // the latest message stays visible.
                    notificationManager.notify(123, notification);
                } else {
                    // 如果 Android 8.0+, 建立[推送物件]
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel channel = new NotificationChannel(msg_channelName, msg_channel, NotificationManager.IMPORTANCE_HIGH);
                        channel.setDescription(msg_channelDesc);
                        channel.enableLights(true);
                        channel.enableVibration(true);

                        notificationManager.createNotificationChannel(channel);

                        notification = new Notification.Builder(context)
                                .setSmallIcon(smallIconId)
                                .setLargeIcon(largeIconImage)
                                .setContentTitle(msg_title == null ? appName : msg_title)
                                .setContentText(msg_body == null ? msg_channelDesc : msg_body)
                                .setAutoCancel(true)
                                .setChannelId(msg_channelName)
                                .setStyle(new Notification.BigTextStyle().bigText(msg_body == null ? "" : msg_body))
                                .setContentIntent(PendingIntent.getActivity(context, 0, launchIntentForPackage, PendingIntent.FLAG_UPDATE_CURRENT))
                                .build();
                        notificationManager.notify(123, notification);
                    } else {
                        // Android 8.0以下，建立[推送物件]
                        notificationCompatBuilder = new NotificationCompat.Builder(context)
                                .setSmallIcon(smallIconId)
                                .setSound(soundUri)
                                .setLargeIcon(largeIconImage)
                                .setContentTitle(msg_title == null ? msg_channel : msg_title)
                                .setContentText(msg_body == null ? "" : msg_body)
                                .setAutoCancel(true)
                                .setContentIntent(PendingIntent.getActivity(context, 0, launchIntentForPackage, PendingIntent.FLAG_UPDATE_CURRENT));
                        notificationManager.notify(123, notificationCompatBuilder.build());
                    }
                }
            }
        }
    }

    @Override
    public void onDeletedMessages() {

    }
}
