/*
 * Sends broadcasts to LocalNotificationReceiver and checks the notification it posts. Each extra
 * lands in its field, the notification opens CosmosCustomActivity, and without an Icon extra
 * nothing is posted.
 */
package jp.co.obraria.cosmosandroidcustomactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import custom.android.res.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private NotificationManager broadcast(Intent intent) {
        // Every broadcast carries the same ID, text and ticker extras; callers add or leave out
        // Icon.
        context.sendBroadcast(intent.setClass(context, LocalNotificationReceiver.class).putExtra("ID", 7)
                .putExtra("Title", "Stamina").putExtra("Text", "Full again").putExtra("SubText", "Cosmos")
                .putExtra("Info", "5/5").putExtra("Ticker", "Stamina is full"));
        // Broadcasts are delivered on the main looper, so it is idled before the manager is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aBroadcastPostsTheNotificationThatOpensTheActivity() {
        Notification notification = shadowOf(broadcast(new Intent().putExtra("Icon", R.drawable.local_notification_icon)))
                .getNotification(7);
        // The local channel is the receiver's own; no extra names it.
        assertEquals("local", notification.getChannelId());
        assertEquals(R.drawable.local_notification_icon, notification.getSmallIcon().getResId());
        assertEquals("Stamina", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Full again", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Cosmos", notification.extras.getString(Notification.EXTRA_SUB_TEXT));
        assertEquals("5/5", notification.extras.getString(Notification.EXTRA_INFO_TEXT));
        assertEquals("Stamina is full", notification.tickerText.toString());
        // The content intent's saved intent targets the game activity.
        assertEquals(CosmosCustomActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void withoutAnIconNothingIsPosted() {
        assertTrue(shadowOf(broadcast(new Intent())).getAllNotifications().isEmpty());
    }
}
