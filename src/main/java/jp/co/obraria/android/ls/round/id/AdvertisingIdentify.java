/*
 * Looks up the Google advertising id and its limit-ad-tracking flag in the background, stores them
 * on the shared Device, then decides on the UI thread whether a new Http task must run. One runs
 * when no LS identify is stored yet, or when the stored ad id, flag or Android ID no longer match
 * the device; otherwise a non-null handler gets the status code at once. The Play services client
 * is reached by reflection, so its absence marks the device with status 100 rather than failing to
 * load the class.
 */
package jp.co.obraria.android.ls.round.id;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import java.lang.reflect.Method;

import jp.co.obraria.android.ls.round.Content;
import jp.co.obraria.android.ls.round.Device;
import jp.co.obraria.android.ls.round.Settings;
import jp.co.obraria.android.ls.round.http.Http;
import jp.co.obraria.android.ls.round.storage.Reader;

public class AdvertisingIdentify extends AsyncTask<Void, Void, Void> {

	public static final String HTTP_HEADER_KEY_ADID = "X-ADVERTISING-IDENTIFY";
	public static final String HTTP_HEADER_KEY_ADID_FLAG = "X-ADVERTISING-IDENTIFY-FLAG";
	private Device mDevice;
	private Content mContent;
	private Context mContext;
	private LsidHandler mHandler;
	
	public AdvertisingIdentify(Context context, Device device,
			Content content, LsidHandler handler) {
		mContext = context;
		mDevice = device;
		mContent = content;
		mHandler = handler;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		// These defaults, an empty id with tracking limited, are what the device gets if the
		// lookup fails.
		String advertisingIdentify = "";
		boolean isLimitAdTracking = true;
		
		try {
	        // The client call blocks and is not allowed on the main thread, which is why it sits
	        // in doInBackground.
	        Object adInfo = invokeStaticMethod(
	        		"com.google.android.gms.ads.identifier.AdvertisingIdClient",
	        		"getAdvertisingIdInfo", new Class[] { Context.class }, mContext);
			advertisingIdentify = (String) invokeInstanceMethod(adInfo, "getId", null );
			isLimitAdTracking = (Boolean) invokeInstanceMethod(adInfo, "isLimitAdTrackingEnabled", null);
		} catch (Throwable e) {
			mDevice.setStatusCode(100);
			if (Settings.DEBUG) {
				throw new Resources.NotFoundException("AdvertisingIdClient is not found.");
			}
		}

		mDevice.setAdId(advertisingIdentify);
		mDevice.setLimitAdTracking(isLimitAdTracking);
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		if (Reader.getLsIdentifyV2(mContext).isEmpty()) {
			new Http(mContext, mDevice, mContent, mHandler).execute();
		} else {
			if (isDeviceDifferent(mContext, mDevice)) {
				new Http(mContext, mDevice, mContent, mHandler).execute();
			} else {
				if (mHandler != null) {
					mHandler.onEndGenerateIdentify(mDevice.getStatusCode());
				}
			}
		}
	}
	
	/**
	 * Returns false only when the stored flag, the stored ad id and the decrypted stored Android
	 * ID all equal the device's; e.g. a flag stored as false with the device now true gives true.
	 * A decrypt failure sets status 101 and still returns true, so a new Http task runs.
	 */
	private boolean isDeviceDifferent(Context context, Device device) {
		boolean result = true;
		if (Reader.getLimitAdTracking(context) == device.getLimitAdTracking()) {
			if (Reader.getAdvertisingIdentify(context).equals(device.getAdId())) {
				try {
					if (device.getEncoder().decrypt(Reader.getAndroidid(context)).equals(device.getAndroidid())) {
						result = false;
						
					}
				} catch (Exception e) {
					if (Settings.DEBUG) {
						e.printStackTrace();
					}
					mDevice.setStatusCode(101);
				}
			}
		}
		return result;
	}
	
	private Object invokeStaticMethod(
			String className,
			String methodName,
			Class parameterTypes[],
			Object... parameters) throws Exception {
        return invokeMethod(Class.forName(className), methodName, null,
                parameterTypes, parameters);
    }
	
	/**
	 * A null parameterTypes is treated by getMethod as no parameters, which is how getId and
	 * isLimitAdTrackingEnabled are found.
	 */
	public Object invokeInstanceMethod(
			Object object,
			String methodName,
			Class parameterTypes[],
			Object... parameters) throws Exception {
		return invokeMethod(object.getClass(), methodName, object,
                parameterTypes, parameters);
    }

    private Object invokeMethod(
			Class cls,
			String methodName,
			Object targetObject,
			Class parameterTypes[],
			Object... parameters) throws Exception {
        Method method = cls.getMethod(methodName, parameterTypes);
        Object result = null;
        
        if (method != null) {
            result = method.invoke(targetObject, parameters);
        }
        return result;
    }
}
