package jp.co.obraria.android.ls.round.storage;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads what the last registration stored. Nothing stored reads as "" or false.
 */
public class Reader {

	public static final String PREFERENCES = "ls_round";
	public static final String KEY_LSID_V2 = "lsid_v2";
	public static final String KEY_ADID = "adid";
	public static final String KEY_ADID_FLAG = "adid_flag";
	public static final String KEY_ANDROIDID = "androidid";
	
	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
	
	public static String getLsIdentifyV2(Context context) {
		return getPreferences(context).getString(KEY_LSID_V2, "");
	}
	
	public static String getAdvertisingIdentify(Context context) {
		return getPreferences(context).getString(KEY_ADID, "");
	}
	
	/**
	 * The Android id as stored, encrypted.
	 */
	public static String getAndroidid(Context context) {
		return getPreferences(context).getString(KEY_ANDROIDID, "");
	}
	
	public static boolean getLimitAdTracking(Context context) {
		return getPreferences(context).getBoolean(KEY_ADID_FLAG, false);
	}
	
	public static JSONObject getAdIdInfo(Context context) {
		JSONObject info = new JSONObject();
		try {
			info.put("advertisingId", getAdvertisingIdentify(context));
			info.put("isLimitAdTrackingEnabled", getLimitAdTracking(context));
		} catch (JSONException e) {
			// Neither value can be rejected: both are a String or a boolean.
		}
		return info;
	}
}
