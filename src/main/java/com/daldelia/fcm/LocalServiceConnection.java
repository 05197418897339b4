/*
 * Subscribes the device to one FCM topic once a bind to the messaging service succeeds, then logs
 * the outcome. daldeLiaMessagingHelper.bindService builds one instance per call, so the topic is
 * fixed at construction and each bind subscribes separately.
 */
package com.daldelia.fcm;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

class LocalServiceConnection implements ServiceConnection {
    private final String TAG = "LocalServiceConnection";
    private String topic = null;

    LocalServiceConnection(String in_topic) {
        topic = in_topic;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
        // Subscription starts only after the bind succeeds. The listener runs on success and
        // failure alike, and logs a failure as an error.
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (!task.isSuccessful()) {
                            // A failed subscription is logged with the task's exception and not
                            // retried; another bindService call is the only path that subscribes
                            // again.
                            Log.e(TAG, String.format("Subscribing to [topic] %s failed", topic), task.getException());
                            return;
                        }
                        Log.println(Log.DEBUG, TAG, String.format("Bind FirebaseMessagingService [topic] %s", topic));
                    }
                });
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
