/*
 * Plays one launch of the app against a local LsRoundServer. It starts the launcher activity, runs
 * identifier generation and binds the messaging service. It then waits for the end message and
 * prints every Unity message and the push token.
 */
package jp.co.obraria.cosmosandroidcustomactivity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.daldelia.fcm.daldeLiaMessagingHelper;
import com.daldelia.fcm.daldeLiaMessagingService;
import com.unity3d.player.UnityMessages;

import jp.co.obraria.android.ls.round.Settings;
import lsround.LsRoundServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test: launches the app under Robolectric and plays the game's part, then
 * prints what the game received. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The key here matches the one passed to initializeLsRound below.
        LsRoundServer server = new LsRoundServer(0, "0123456789abcdef");
        Settings.SERVER_URL = server.getUrl();
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // Starts the activity the way the launcher would, with the package's launch intent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        CosmosCustomActivity activity = Robolectric.buildActivity(CosmosCustomActivity.class, launch).setup().get();

        activity.initializeLsRound("0123456789abcdef", "1001", "1", "cosmos");
        daldeLiaMessagingHelper.init("Cosmos");
        daldeLiaMessagingHelper.bindService(activity, "news", "Info", "News of the game");
        // Android creates the service that bindService binds.
        Robolectric.buildService(daldeLiaMessagingService.class, shadowOf(activity).getNextStartedService()).create().bind();
        UnityMessages.awaitMethod("onEndGenerateIdentify");
        // One more idle runs work still queued after the end message, before the server stops and
        // the output is read.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();

        for (String message : UnityMessages.all()) {
            System.out.println("Unity received: " + message);
        }
        System.out.println("Push token: " + daldeLiaMessagingHelper.getUserToken());
    }
}
