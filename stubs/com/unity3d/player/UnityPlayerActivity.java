package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's host activity: an Activity holding the player view.
 */
public class UnityPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;
}
