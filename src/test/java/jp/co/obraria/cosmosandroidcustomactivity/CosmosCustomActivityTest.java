/*
 * Exercises CosmosCustomActivity under Robolectric through what it sends to Unity, read from the
 * Unity log. It covers the launched player view, back-key handling, permission requests and their
 * results, the rationale and finish dialogs, and ending the app. The static object names and the
 * back-key override are changed only inside try blocks whose finally restores the defaults, so
 * later tests see them unchanged.
 */
package jp.co.obraria.cosmosandroidcustomactivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityMessages;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.Collections;

import jp.co.obraria.cyunitywebview.CUnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class CosmosCustomActivityTest {

    private static final String CAMERA = Manifest.permission.CAMERA;
    private ActivityController<CosmosCustomActivity> controller;
    private CosmosCustomActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(CosmosCustomActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void launchShowsTheFocusedUnityPlayer() {
        // The first child of the content frame is the view the activity set.
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content instanceof CUnityPlayer);
        assertTrue(content.hasFocus());
        assertSame(activity, UnityPlayer.currentActivity);
        // This ties the manifest's launcher entry to this activity class.
        assertEquals(CosmosCustomActivity.class.getName(), activity.getPackageManager()
                .getLaunchIntentForPackage(activity.getPackageName()).getComponent().getClassName());
        // The compiled R id must equal the id found by name in the app's package, so the resources
        // are merged under that package.
        assertEquals(custom.android.res.R.drawable.small_icon,
                activity.getResources().getIdentifier("small_icon", "drawable", activity.getPackageName()));
    }

    /**
     * Sends both halves of a key press, down then up.
     */
    private void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backGoesToTheAppManagerUnlessTheOverrideIsOff() {
        pressBack();
        // With the override on, back sends onBackKeyDown to the app manager object instead of
        // finishing.
        assertFalse(activity.isFinishing());
        CosmosCustomActivity.setAppManagerObjectName("GameManager");
        try {
            pressBack();
        } finally {
            CosmosCustomActivity.setAppManagerObjectName("AppManager");
        }
        assertEquals(Arrays.asList("AppManager.onBackKeyDown(BackKeyDown)", "GameManager.onBackKeyDown(BackKeyDown)"),
                UnityMessages.all());

        // With the override off, back finishes the activity and sends nothing, so the count stays
        // at two.
        CosmosCustomActivity.setBackKeyOverride(false);
        try {
            pressBack();
        } finally {
            CosmosCustomActivity.setBackKeyOverride(true);
        }
        assertTrue(activity.isFinishing());
        assertEquals(2, UnityMessages.all().size());
    }

    @Test
    public void permissionRequestAsksOnlyForAPermissionNotHeld() {
        // A permission not held is requested with request code 0.
        activity.permissionRequest(CAMERA);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {CAMERA}, request.requestedPermissions);
        assertEquals(0, request.requestCode);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.permissionRequest(Manifest.permission.RECORD_AUDIO);
        // The last request is still the same object, so a held permission starts no new request.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void permissionResultsForCodeZeroReachTheAppManager() {
        String[] perms = {CAMERA};
        // Code 0 results map as follows: granted gives PermissionOK; denied with no rationale to
        // show gives PermissionDead; code 1 gives nothing; an empty result with a rationale gives
        // PermissionNG; no permissions at all gives PermissionNG. Five calls therefore give four
        // messages.
        activity.onRequestPermissionsResult(0, perms, new int[] {PackageManager.PERMISSION_GRANTED});
        activity.onRequestPermissionsResult(0, perms, new int[] {PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(1, perms, new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        activity.onRequestPermissionsResult(0, perms, new int[0]);
        activity.onRequestPermissionsResult(0, new String[0], new int[0]);
        assertEquals(Arrays.asList("AppManager.permissionRequestResultsCallBack(PermissionOK)",
                "AppManager.permissionRequestResultsCallBack(PermissionDead)",
                "AppManager.permissionRequestResultsCallBack(PermissionNG)",
                "AppManager.permissionRequestResultsCallBack(PermissionNG)"), UnityMessages.all());
    }

    /**
     * Clicks, then idles the main looper so work posted by the click runs before asserting.
     */
    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog shownDialog() {
        // Idling first lets a dialog shown through posted work appear before the latest one is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void rationaleDialogRequestsThePermissionOnNext() {
        activity.showRationaleDialog(CAMERA, "Camera", "To take photos");
        AlertDialog dialog = shownDialog();
        assertEquals("Camera", shadowOf(dialog).getTitle().toString());
        assertEquals("To take photos", shadowOf(dialog).getMessage().toString());
        assertEquals("Next", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // Next requests the permission named when the dialog was shown.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(new String[] {CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void rationaleDialogSurvivesRecreation() {
        activity.showRationaleDialog(CAMERA, "Camera", "To take photos");
        shownDialog();
        // After recreate the dialog is looked up again, and its Next still requests the
        // permission, now from the new activity.
        activity = controller.recreate().get();
        AlertDialog dialog = shownDialog();
        assertEquals("Camera", shadowOf(dialog).getTitle().toString());

        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(new String[] {CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void appFinishDialogSendsAppFinish() {
        activity.beforeAppFinishDialog("Bye", "The game ends", "OK", null);
        AlertDialog dialog = shownDialog();
        // A null negative label hides that button.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Confirming sends AppFinish through the permission results callback.
        assertEquals(Collections.singletonList("AppManager.permissionRequestResultsCallBack(AppFinish)"),
                UnityMessages.all());

        activity.beforeAppFinishDialog("Bye", "The game ends", "OK", "Stay");
        dialog = shownDialog();
        // The negative button only closes the dialog and sends no message.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertEquals(1, UnityMessages.all().size());
    }

    @Test
    public void finishApplicationFinishesAndKillsTheProcess() {
        activity.finishApplication();
        assertTrue(activity.isFinishing());
        // Finishing alone isn't enough: the app's own pid must also have been killed.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
