/*
 * Checks that daldeLiaUtilHelper.getAppInstalled answers true for the activity's own package and
 * false for a name that no installed package has.
 */
package com.daldelia.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import jp.co.obraria.cosmosandroidcustomactivity.CosmosCustomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class daldeLiaUtilHelperTest {

    @Test
    public void getAppInstalledTellsInstalledPackagesApart() {
        // A launched activity supplies both the context and a package known to be installed.
        Activity activity = Robolectric.buildActivity(CosmosCustomActivity.class).setup().get();
        assertTrue(daldeLiaUtilHelper.getAppInstalled(activity, activity.getPackageName()));
        assertFalse(daldeLiaUtilHelper.getAppInstalled(activity, "com.example.not.installed"));
    }
}
