/*
 * Hosts the Unity player in an untitled activity and passes native events to named Unity objects
 * through UnitySendMessage. Back-key presses, permission results, dialog button presses and the
 * start and end of identifier generation are each sent as a message. The name of the receiving
 * object is held in static fields that Unity can change. Permission handling runs in this order:
 * showRationaleDialog shows a dialog whose positive button calls permissionRequest, the system
 * prompt follows, and onRequestPermissionsResult reports OK, NG or Dead. initializeLsRound starts
 * Generator with this activity as its LsidHandler, which later receives the start and end
 * callbacks.
 */
package jp.co.obraria.cosmosandroidcustomactivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.Window;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import jp.co.obraria.android.ls.round.Content;
import jp.co.obraria.android.ls.round.id.Encoder;
import jp.co.obraria.android.ls.round.id.Generator;
import jp.co.obraria.android.ls.round.id.LsidHandler;
import jp.co.obraria.android.ls.round.storage.Reader;
import jp.co.obraria.cyunitywebview.CUnityPlayer;

public class CosmosCustomActivity extends UnityPlayerActivity implements LsidHandler {
    
    /**
     * The names of the Unity objects that receive messages. They are static, so every instance and
     * the static dialog fragment read the same value.
     */
    private static String appManagerObjectName = "AppManager";
    private static String lsRoundManagerObjectName = "CoreManager";
    /**
     * Starts as true, so by default the back key goes to Unity instead of Android.
     */
    private static boolean isBackKeyOverride = true;
    private FragmentManager fragmentManager;
    private static DialogFragment dialogFragment;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this runs before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);  
        getWindow().setFormat(PixelFormat.RGBX_8888);
          
        // Assigns the inherited mUnityPlayer field a CUnityPlayer, which becomes the content view
        // and takes focus.
        mUnityPlayer = new CUnityPlayer(this);
        setContentView(mUnityPlayer);

        mUnityPlayer.requestFocus();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    //Unity側でAppManagerのObjectNameを変更する場合に伴いこちらも変更
    public static void setAppManagerObjectName(String objectName){
        appManagerObjectName = objectName;
    }
    
    //Unity側でLsRoundのObjectNameを変更する場合に伴いこちらも変更
    public static void setLsRoundManagerObjectName(String objectName){
        lsRoundManagerObjectName = objectName;
    }

    //AndroidのBackKey動作を変更する場合に設定
    public static void setBackKeyOverride(boolean backKeyOverride){
        isBackKeyOverride = backKeyOverride;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the override is on, returning true consumes the back key, so the default behaviour
        // does not run and Unity decides what happens. Every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && isBackKeyOverride) {
            UnityPlayer.UnitySendMessage(appManagerObjectName, "onBackKeyDown" , "BackKeyDown");
           return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    public void onBackkey(){

    }

    @Override
    public void onRequestPermissionsResult(int id, String[] perms, int[] results) {
        // Only request code 0 is handled, the code permissionRequest uses. An empty result array,
        // as on a cancelled request, counts as a denial. If the rationale can still be shown, or
        // no permission is named so the request can simply be made again, the answer is
        // "PermissionNG", otherwise "PermissionDead".
        switch (id) {
            case 0:
                if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED) {
                    // The length check comes first, so perms[0] is never read on an empty array.
                    if (perms.length <= 0 || PermissionRationaleCheck(perms[0])){
                        //２回目以降の拒否
                        UnityPlayer.UnitySendMessage(appManagerObjectName, "permissionRequestResultsCallBack", "PermissionNG");
                    } 
                    else {
                        //Dontaskにチェック後の拒否
                        UnityPlayer.UnitySendMessage(appManagerObjectName, "permissionRequestResultsCallBack", "PermissionDead");
                    }
                } 
                else {
                    //許可
                    UnityPlayer.UnitySendMessage(appManagerObjectName, "permissionRequestResultsCallBack", "PermissionOK");
                }
                break;
        }
    }

    //Androidのみ パーミッションのリクエスト 
    //requiredPermission:取得するパーミッションの内容
    public void permissionRequest(String requiredPermission){    
        //すでにパーミッションを持っているかのチェック
        if(!hasPermission(requiredPermission)){
          // Reached only when the permission is missing, so nothing is sent to Unity when it is
          // already held. requestPermissions exists only from API 23, and request code 0 is the
          // code onRequestPermissionsResult handles.
          if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            //permission を取得
            UnityPlayer.currentActivity.requestPermissions(new String[] { requiredPermission }, 0);
          }
        }
    }

    //引数の権限の有無
    public boolean hasPermission(String requiredPermission) {
        //バージョンチェック
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 23より前の場合
            return true;
        } 
        else {
            // 23以上
            return (UnityPlayer.currentActivity.getApplicationContext().checkCallingOrSelfPermission(requiredPermission)== PackageManager.PERMISSION_GRANTED);
        }
    }

    //リクエストダイアログを表示するかの判定
    public boolean PermissionRationaleCheck(String requiredPermission){
        // Below API 23 this returns true, which onRequestPermissionsResult turns into PermissionNG
        // rather than PermissionDead.
        boolean flag;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
          // 23より前の場合
          flag = true;
        } 
        else{
          // 23以上
          flag = shouldShowRequestPermissionRationale(requiredPermission);
        }
        return flag;
    }
    
    //パーミッションリクエストのダイアログ表示前に表示
    public void showRationaleDialog(String permissionName, String title,String message){
        //ダイアログの生成
        fragmentManager = getFragmentManager();
        // The dialog is kept in a static field; each dialog's buttons act on its own tag.
        dialogFragment = new NativeDialogFragment(permissionName,title,message,"Next",null);
        // The positive button checks this tag and requests permissionName when it sees it.
        dialogFragment.show(fragmentManager, "RationaleDialog");
    }

    //アプリ終了前のダイアログを表示する場合に使用
    public void beforeAppFinishDialog(
        String title
        ,String message
        ,String buttonName
        ,String negativeButtonName)
    {
        //ダイアログの生成
        fragmentManager = getFragmentManager();
        // The permission name is empty because the tag AppFinishDialog makes the positive button
        // send AppFinish instead of requesting a permission. A negative button appears only if
        // negativeButtonName is non-empty.
        dialogFragment = new NativeDialogFragment("",title, message, buttonName, negativeButtonName);
        dialogFragment.show(fragmentManager,"AppFinishDialog");
    }

    //Dialog Event
    public static class NativeDialogFragment extends DialogFragment{
        private String permissionName;
        private String dialogTitle;
        private String dialogMessage;
        private String dialogButtonName;
        private String dialogNegativeButtonName;

        // Android recreates the fragment with this constructor, and onCreateDialog then restores
        // the values that onSaveInstanceState kept.
        public NativeDialogFragment() {
        }

        /**
         * Stores the values the dialog shows, which onSaveInstanceState later keeps across
         * recreation.
         */
        NativeDialogFragment(String permissionName,String dialogTitle,String dialogMessage,String dialogButtonName,String dialogNegativeButtonName){
            this.permissionName = permissionName;
            this.dialogTitle = dialogTitle;
            this.dialogMessage = dialogMessage;
            this.dialogButtonName = dialogButtonName;
            this.dialogNegativeButtonName = dialogNegativeButtonName;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // The five values are stored in a fixed order, and onCreateDialog reads them back by
            // index 0 to 4.
            outState.putStringArray("values", new String[] {permissionName, dialogTitle, dialogMessage, dialogButtonName, dialogNegativeButtonName});
        }

        @Override//ダイアログ作成
        public Dialog onCreateDialog(Bundle savedInstanceState){
            // The bundle is non-null only on recreation, when the fields are empty because the
            // no-argument constructor ran.
            if (savedInstanceState != null) {
                String[] values = savedInstanceState.getStringArray("values");
                permissionName = values[0];
                dialogTitle = values[1];
                dialogMessage = values[2];
                dialogButtonName = values[3];
                dialogNegativeButtonName = values[4];
            }
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setTitle(dialogTitle);
            dialogBuilder.setMessage(dialogMessage);
            dialogBuilder.setPositiveButton(dialogButtonName,new AlertDialog.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialogInterface,int which){
                    // The cast requires the hosting activity to be a CosmosCustomActivity; any
                    // other host makes it throw ClassCastException.
                    CosmosCustomActivity master 
                        = (CosmosCustomActivity)getActivity();
                    if("RationaleDialog".equals(getTag())){
                        master.permissionRequest(permissionName);
                    }
                    else if("AppFinishDialog".equals(getTag())){
                        // AppFinish goes through the same callback as permission results, so Unity
                        // tells them apart by the argument string.
                        UnityPlayer.UnitySendMessage(appManagerObjectName, "permissionRequestResultsCallBack", "AppFinish");
                    }
                }
            });
            //拒否のボタンの値が存在したらnegativeButtonを設置
            if(dialogNegativeButtonName != null && dialogNegativeButtonName.length() > 0){
                // The negative button only closes the dialog and sends nothing to Unity.
                dialogBuilder.setNegativeButton(dialogNegativeButtonName,new AlertDialog.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which){
                    dismiss();
                    }
                });
            }
            return dialogBuilder.create();
        }
    }

    /**
     * Builds a new Encoder from the secret key and a Content from the three game values. It passes
     * this activity both as the first argument and as the handler for the start and end callbacks.
     */
    public void initializeLsRound(String secretKey, String gameid, String gameset, String gamecd) {
        Generator.generate(this,
        		new Encoder(secretKey),
        		new Content(gameid, gameset, gamecd),
                this);
    }

    //アプリの終了処理
    public void finishApplication() {
    	// finish only schedules the activity to close; killing the process right after ends it at
    	// once, so no later lifecycle work can be relied on.
    	finish();
        Process.killProcess(Process.myPid());  
    }
	
	@Override
	public void onStartGenerateIdentify(Context context) {
		// The message carries no data; only its arrival marks the start.
		UnityPlayer.UnitySendMessage(lsRoundManagerObjectName, "onStartGenerateIdentify", "");
	}
	
	@Override
	public void onEndGenerateIdentify(int statuscode) {
		// On status 0 the message carries the stored identifier read back through Reader. Any
		// other status is sent as its decimal text, so 3 becomes "3".
		String code = Integer.toString(statuscode);
		if (statuscode == 0) {
			code = Reader.getLsIdentifyV2(this);
		} 
		// The ad-ID info is sent before the end message on every status, including failures.
		String adIdInfo = Reader.getAdIdInfo(this).toString();
		
        UnityPlayer.UnitySendMessage(lsRoundManagerObjectName, "onGetAdIdInfo", adIdInfo);
		UnityPlayer.UnitySendMessage(lsRoundManagerObjectName, "onEndGenerateIdentify", code);
	}
	
}
