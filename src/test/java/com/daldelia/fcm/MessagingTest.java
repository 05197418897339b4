/*
 * Drives daldeLiaMessagingHelper and daldeLiaMessagingService under Robolectric. Binding
 * subscribes to a topic, and the service's token reaches the helper. Started messages become
 * notification 123 only while the app counts as in the background and the message carries data.
 * Channel, title and text come from the message or, failing that, from the values given to init
 * and bindService.
 */
package com.daldelia.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Collections;

import jp.co.obraria.cosmosandroidcustomactivity.CosmosCustomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void bindServiceSubscribesToTheTopicOnceConnected() {
        CosmosCustomActivity activity = Robolectric.buildActivity(CosmosCustomActivity.class).setup().get();
        daldeLiaMessagingHelper.init("Game");
        daldeLiaMessagingHelper.bindService(activity, "news", "Info", "About the game");

        Intent bound = shadowOf(activity).getNextStartedService();
        assertEquals(daldeLiaMessagingService.class.getName(), bound.getComponent().getClassName());
        assertEquals("Game", bound.getStringExtra("appName"));
        assertEquals("Info", bound.getStringExtra("channelName"));
        assertEquals("About the game", bound.getStringExtra("description"));
        // The topic subscription is logged from the connection callback, which runs only once the
        // main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bind FirebaseMessagingService [topic] news",
                ShadowLog.getLogsForTag("LocalServiceConnection").get(0).msg);
    }

    @Test
    public void getUserTokenReturnsTheTokenTheServiceReceived() {
        daldeLiaMessagingService service = Robolectric.setupService(daldeLiaMessagingService.class);
        // Idling lets any work the service posted run before the helper's token is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), daldeLiaMessagingHelper.getUserToken());

        // A refreshed token replaces the one read earlier.
        service.onNewToken("refreshed");
        assertEquals("refreshed", daldeLiaMessagingHelper.getUserToken());
    }

    /**
     * Starts the service with the message as its intent and returns what was posted under id 123,
     * or null when nothing was.
     */
    private Notification deliver(Intent message) {
        Robolectric.buildService(daldeLiaMessagingService.class, message).create().startCommand(0, 1);
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(123);
    }

    private Intent message() {
        return new Intent().putExtra("from", "sender").putExtra("appName", "Game")
                .putExtra("channelName", "Info").putExtra("description", "About the game");
    }

    @Test
    public void aMessageInTheBackgroundIsShown() {
        // An empty process list leaves no foreground process, so the app counts as in the
        // background.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.emptyList());

        Notification shown = deliver(message().putExtra("title", "Event").putExtra("body", "It starts"));
        // The channel id joins appName and channelName: Game + Info gives GameInfo.
        assertEquals("GameInfo", shown.getChannelId());
        assertEquals("Event", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("It starts", shown.extras.getString(Notification.EXTRA_TEXT));

        // Without a title or body, a channel extra replaces channelName (Gamenews), the title
        // falls back to appName and the text to the description.
        Notification defaults = deliver(message().putExtra("channel", "news"));
        assertEquals("Gamenews", defaults.getChannelId());
        assertEquals("Game", defaults.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("About the game", defaults.extras.getString(Notification.EXTRA_TEXT));

        daldeLiaMessagingHelper.init("Quest");
        daldeLiaMessagingHelper.bindService(Robolectric.buildActivity(CosmosCustomActivity.class).setup().get(),
                "news", "Events", "Event news");
        // A message with only a body takes the app name and channel given to the latest init and
        // bindService: Quest + Events gives QuestEvents.
        Notification bound = deliver(new Intent().putExtra("from", "sender").putExtra("body", "It starts"));
        assertEquals("QuestEvents", bound.getChannelId());
        assertEquals("Quest", bound.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aMessageInTheForegroundOrWithoutDataIsNotShown() {
        // Without setProcesses the app counts as in the foreground, so even a message with a title
        // posts nothing.
        assertTrue(daldeLiaMessagingHelper.isAppOnForeground(context));
        assertNull(deliver(message().putExtra("title", "Event")));

        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.emptyList());
        // In the background, a message carrying only its sender still posts nothing.
        assertNull(deliver(new Intent().putExtra("from", "sender")));
    }
}
