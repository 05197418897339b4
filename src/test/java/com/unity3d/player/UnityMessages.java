package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** What the game received, read from the "Unity" log that the stand-in writes. */
public class UnityMessages {

    public static List<String> all() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Runs the main looper until a message for the given method arrives, for at most 10 seconds. */
    public static List<String> awaitMethod(String method) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (all().stream().noneMatch(message -> message.contains("." + method + "("))
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return all();
    }
}
