/*
 * Runs one registration as an AsyncTask whose doInBackground and onPostExecute share the Device.
 * The worker thread encrypts the Android id, posts it with the game values and device fields as a
 * form to Settings.SERVER_URL and, on a 200 reply, stores the returned lsid with the ad id, limit
 * flag and encrypted id. On the main thread, onPostExecute sets status 102 on failure and passes
 * the device's status code to any handler.
 */
package jp.co.obraria.android.ls.round.http;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import jp.co.obraria.android.ls.round.Content;
import jp.co.obraria.android.ls.round.Device;
import jp.co.obraria.android.ls.round.Settings;
import jp.co.obraria.android.ls.round.id.AdvertisingIdentify;
import jp.co.obraria.android.ls.round.id.LsidHandler;
import jp.co.obraria.android.ls.round.storage.Reader;

/**
 * Registers the device with the LsRound server off the main thread and stores the identifier it
 * answers. A server that can't be reached or refuses stores nothing and reports status 102.
 */
public class Http extends AsyncTask<Void, Void, Boolean> {

	private Context mContext;
	private Device mDevice;
	private Content mContent;
	private LsidHandler mHandler;
	
	public Http(Context context, Device device, Content content, LsidHandler handler) {
		mContext = context;
		mDevice = device;
		mContent = content;
		mHandler = handler;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			// The encrypted form, not the raw id, is both sent and stored, so Reader.getAndroidid
			// later returns the encrypted text.
			String androidid = mDevice.getEncoder().encrypt(mDevice.getAndroidid());
			// Uri.Builder percent-encodes each value; with the game values g1, set1 and cd1 the
			// body begins gameid=g1&gameset=set1&gamecd=cd1.
			String form = new Uri.Builder()
					.appendQueryParameter("gameid", mContent.getGameid())
					.appendQueryParameter("gameset", mContent.getGameset())
					.appendQueryParameter("gamecd", mContent.getGamecd())
					.appendQueryParameter("iccid", mDevice.getIccid())
					.appendQueryParameter("imsi", mDevice.getImsi())
					.appendQueryParameter("macaddr", mDevice.getMacaddr())
					.appendQueryParameter("androidid", androidid)
					.appendQueryParameter("gencydid", mDevice.getGencydid())
					.appendQueryParameter("model", mDevice.getModel())
					.appendQueryParameter("version", mDevice.getVersion())
					.build().getEncodedQuery();
			
			HttpURLConnection connection = (HttpURLConnection) new URL(Settings.SERVER_URL).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty(AdvertisingIdentify.HTTP_HEADER_KEY_ADID, mDevice.getAdId());
			connection.setRequestProperty(AdvertisingIdentify.HTTP_HEADER_KEY_ADID_FLAG,
					String.valueOf(mDevice.getLimitAdTracking()));
			OutputStream out = connection.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			// Any code other than 200 counts as a failure before anything is read or stored.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			// The \A delimiter makes the whole body one token; an empty body or a reply without an
			// lsid field throws, which the catch turns into failure.
			Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
			String lsid = new JSONObject(scanner.next()).getString("lsid");
			scanner.close();
			
			// Storing comes after every step that can throw, so a failed run leaves earlier values
			// untouched; commit blocks until written, here on the worker thread.
			Reader.getPreferences(mContext).edit()
					.putString(Reader.KEY_LSID_V2, lsid)
					.putString(Reader.KEY_ADID, mDevice.getAdId())
					.putBoolean(Reader.KEY_ADID_FLAG, mDevice.getLimitAdTracking())
					.putString(Reader.KEY_ANDROIDID, androidid)
					.commit();
			return true;
		} catch (Exception e) {
			if (Settings.DEBUG) {
				e.printStackTrace();
			}
			return false;
		}
	}
	
	@Override
	protected void onPostExecute(Boolean registered) {
		if (!registered) {
			mDevice.setStatusCode(102);
		}
		// With no handler, it ends silently.
		if (mHandler != null) {
			mHandler.onEndGenerateIdentify(mDevice.getStatusCode());
		}
	}
}
