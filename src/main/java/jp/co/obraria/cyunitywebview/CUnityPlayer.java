package jp.co.obraria.cyunitywebview;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/**
 * The Unity player view that CosmosCustomActivity creates and shows.
 */
public class CUnityPlayer extends UnityPlayer {

    public CUnityPlayer(Activity activity) {
        super(activity);
    }
}
