/*
 * Runs the identifier flow end to end against a local LsRoundServer. Each test points
 * Settings.SERVER_URL at it, starts generation through the activity, and reads the Unity log and
 * the stored preferences. A first run registers. Later runs with an unchanged device answer from
 * storage, while a changed ad id, tracking flag or Android id registers again. A server out of
 * reach gives 102.
 */
package jp.co.obraria.android.ls.round;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.unity3d.player.UnityMessages;

import java.util.Arrays;
import java.util.List;

import jp.co.obraria.android.ls.round.storage.Reader;
import jp.co.obraria.cosmosandroidcustomactivity.CosmosCustomActivity;
import lsround.LsRoundServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LsRoundTest {

    /**
     * The same key builds the server and is passed to initializeLsRound, so both sides share it.
     */
    private static final String KEY = "0123456789abcdef";
    private static final String UNREACHABLE = "http://localhost:1/register";
    private LsRoundServer server;
    private CosmosCustomActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 with the URL read back afterwards, so SERVER_URL names wherever the server
        // listens.
        server = new LsRoundServer(0, KEY);
        Settings.SERVER_URL = server.getUrl();
        activity = Robolectric.buildActivity(CosmosCustomActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private List<String> generate() throws InterruptedException {
        // Clearing the log first makes the wait below stop at this run's end message, not an
        // earlier one.
        ShadowLog.clear();
        activity.initializeLsRound(KEY, "g1", "set1", "cd1");
        return UnityMessages.awaitMethod("onEndGenerateIdentify");
    }

    private String ending() throws InterruptedException {
        List<String> messages = generate();
        return messages.get(messages.size() - 1);
    }

    @Test
    public void firstCallRegistersAndLaterCallsGiveTheSameIdentifier() throws Exception {
        List<String> first = generate();
        String lsid = Reader.getLsIdentifyV2(activity);
        assertFalse(lsid.isEmpty());
        assertEquals(Arrays.asList("CoreManager.onStartGenerateIdentify()",
                "CoreManager.onGetAdIdInfo(" + Reader.getAdIdInfo(activity) + ")",
                "CoreManager.onEndGenerateIdentify(" + lsid + ")"), first);

        // With the server out of reach, only a call that makes no registration still succeeds.
        Settings.SERVER_URL = UNREACHABLE;
        // Identical messages show that no request was made, since an unreachable server would have
        // ended with 102.
        assertEquals(first, generate());
    }

    @Test
    public void aChangedDeviceRegistersAgain() throws Exception {
        generate();
        String lsid = Reader.getLsIdentifyV2(activity);

        // The lsid stays the same, but the stored ad id is overwritten, which shows that a new
        // registration ran and stored the device's ad id.
        Reader.getPreferences(activity).edit().putString(Reader.KEY_ADID, "reset").commit();
        assertEquals("CoreManager.onEndGenerateIdentify(" + lsid + ")", ending());
        assertNotEquals("reset", Reader.getAdvertisingIdentify(activity));

        Reader.getPreferences(activity).edit().putBoolean(Reader.KEY_ADID_FLAG, true).commit();
        assertEquals("CoreManager.onEndGenerateIdentify(" + lsid + ")", ending());
        // Re-registration stores the device's actual flag, false, over the forced true.
        assertFalse(Reader.getLimitAdTracking(activity));

        Reader.getPreferences(activity).edit().putString(Reader.KEY_ANDROIDID, "AAAA").commit();
        // A stored Android id that can't be decrypted ends with 101 rather than the lsid, yet the
        // lsid is kept and the Android id is rewritten.
        assertEquals("CoreManager.onEndGenerateIdentify(101)", ending());
        assertEquals(lsid, Reader.getLsIdentifyV2(activity));
        assertNotEquals("AAAA", Reader.getAndroidid(activity));
    }

    @Test
    public void anUnreachableServerGives102AndStoresNothing() throws Exception {
        Settings.SERVER_URL = UNREACHABLE;
        assertEquals("CoreManager.onEndGenerateIdentify(102)", ending());
        assertEquals("", Reader.getLsIdentifyV2(activity));
    }

    @Test
    public void messagesGoToTheNamedObject() throws Exception {
        CosmosCustomActivity.setLsRoundManagerObjectName("LsRound");
        try {
            // The finally block restores CoreManager, the name every other test expects.
            assertEquals("LsRound.onStartGenerateIdentify()", generate().get(0));
        } finally {
            CosmosCustomActivity.setLsRoundManagerObjectName("CoreManager");
        }
    }
}
