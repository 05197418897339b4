/*
 * Static state and helpers shared with daldeLiaMessagingService. init records the app name, and
 * bindService records the channel name and description, then starts the service with a connection
 * that subscribes to the topic. The service reads these statics when a message lacks its own
 * values, so both calls must come before messages arrive for their values to apply. The service
 * also writes each FCM token it receives into userToken.
 */
package com.daldelia.fcm;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

public class daldeLiaMessagingHelper {
    private static final String TAG = "daldeLiaMessagingHelper";
    public static String appName = null;
    /**
     * Stays "" until the service reports a token, so getUserToken can return "" right after
     * startup.
     */
    public static String userToken = "";
    // The values last given to bindService, for messages that do not carry their own.
    static String channelName = null;
    static String description = null;

    public static String getUserToken(){
        return userToken;
    }
    public static void init(String in_appName){
        appName = in_appName;
    }

    // FirebaseMessagingService: 監聽 'FCM主題' 以呈現App推送訊息
    // param in_topic: 'FCM主題'識別碼
    // param in_channelName: 推送頻道的名稱
    // param in_description: 推送頻道的說明
    public static void bindService(Activity activity, String in_topic, String in_channelName, String in_description) {
        Log.d(TAG, "daldelia binding:" + in_topic);
        Intent fmsIntent = new Intent(activity, daldeLiaMessagingService.class);
        fmsIntent.putExtra("appName", appName);
        fmsIntent.putExtra("channelName", in_channelName);
        fmsIntent.putExtra("description", in_description);
        channelName = in_channelName;
        description = in_description;

        // BIND_AUTO_CREATE creates the service if it is not running, and the new connection starts
        // the topic subscription once bound.
        activity.bindService(fmsIntent, new LocalServiceConnection(in_topic), Context.BIND_AUTO_CREATE);
    }

    // 判斷應用程式是否在前景
    static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list counts as background.
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
