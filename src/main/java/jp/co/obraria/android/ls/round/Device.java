/*
 * Collects identifiers and build details of the device once, in the constructor, and holds them
 * for the getters, together with the Encoder the caller passes in. The MAC address comes from the
 * Wi-Fi service and the Android ID from secure settings, each passed through nullGuard so that a
 * missing value becomes a fixed string. The ICCID and IMSI fields are always the empty string. The
 * advertising ID, the limit-ad-tracking flag and the status code are not set here; they are filled
 * in later through setters.
 */
package jp.co.obraria.android.ls.round;

import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.lang.reflect.Method;

import jp.co.obraria.android.ls.round.id.Encoder;

public class Device {

	protected String mIccid;
	protected String mImsi;
	protected String mMacaddr;
	protected String mAndroidid;
	protected String mGencydid;
	protected String mModel;
	protected String mVersion;
	
	private String mAdId;
	private boolean mIsLimitAdTracking;
	private Encoder mEncoder;
	
	/**
	 * Stays zero until setStatusCode is called.
	 */
	private int mStatusCode = 0;
	
	public Device(Context context, Encoder encoder) {
		WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		mEncoder = encoder;
		mIccid = nullGuard(null);
		mImsi = nullGuard(null);
		// A null MAC address becomes the all-zero address string rather than "", so this field
		// never holds null.
		mMacaddr = nullGuard(wifiMgr.getConnectionInfo().getMacAddress(), "Macaddr");
		// A null Android ID becomes "".
		mAndroidid = nullGuard(android.provider.Settings.Secure.getString(context.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID));
		mModel = Build.MODEL;
		mVersion = Build.VERSION.RELEASE;
		
		// Below Ice Cream Sandwich the reflective lookup is skipped and the field stays empty.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			try {
				mGencydid = (String) invokeStaticMethod("com.gency.did.GencyDID",
						"get", new Class[] { Context.class }, context);
			} catch (Throwable t) {
				// Any failure, including a missing class or method, leaves the field empty. When
				// Settings.DEBUG is set, the failure is rethrown as NotFoundException, so the
				// constructor itself fails.
				mGencydid = "";
				
				if (Settings.DEBUG) {
					throw new Resources.NotFoundException("GencyDID is not found.");
				}
			}
		} else {
			mGencydid = "";
		}

	}
	
	public Encoder getEncoder() {
		return mEncoder;
	}
	
	public String getIccid() {
		return mIccid;
	}
	
	public String getImsi() {
		return mImsi;
	}
	
	public String getMacaddr() {
		return mMacaddr;
	}
	
	public String getAndroidid() {
		return mAndroidid;
	}
	
	public String getGencydid() {
		return mGencydid;
	}
	
	public String getModel() {		
		return mModel;
	}
	
	public String getVersion() {
		return mVersion;
	}
	
	public String getAdId() {
		return mAdId;
	}
	
	public boolean getLimitAdTracking() {
		return mIsLimitAdTracking;
	}
	
	public void setAdId(String adId) {
		mAdId = adId;
	}
	
	public void  setLimitAdTracking(boolean isLimitAdTracking) {
		mIsLimitAdTracking = isLimitAdTracking;
	}
	
	public int getStatusCode() {
		return mStatusCode;
	}
	
	public void setStatusCode(int statusCode) {
		mStatusCode = statusCode;
	}
	
	/**
	 * Loads the class by its string name, so that class needs no compile-time reference. It then
	 * calls the named method with a null target, as a static call needs.
	 */
	private Object invokeStaticMethod(
			String className,
			String methodName,
			Class parameterTypes[],
			Object... parameters) throws Exception {
        return invokeMethod(Class.forName(className), methodName, null,
                parameterTypes, parameters);
    }
	
	private Object invokeMethod(
			Class cls,
			String methodName,
			Object targetObject,
			Class parameterTypes[],
			Object... parameters) throws Exception {
        // getMethod looks only at public methods, including inherited ones, whose parameter types
        // match exactly.
        Method method = cls.getMethod(methodName, parameterTypes);
        Object result = null;
        
        if (method != null) {
            result = method.invoke(targetObject, parameters);
        }
        return result;
    }

	/**
	 * nullを""に変換
	 * @param value
	 * @return
	 */
	protected static String nullGuard(String value) {
		return (value == null) ? "" : value;
	}
	
	/**
	 * Unlike the one-argument form, this returns the all-zero address string for a missing value
	 * instead of "".
	 */
	protected static String nullGuard(String value, String tag) {
		return ((tag == "Macaddr" && value == null)
				|| ("" == value)) ? "00:00:00:00:00:00" : value;
	}
}
