package jp.co.obraria.android.ls.round.id;

import android.content.Context;

import jp.co.obraria.android.ls.round.Content;
import jp.co.obraria.android.ls.round.Device;

public class Generator {

	/**
	 * Tells the handler that generation starts, then reads the advertising id, which registers the
	 * device or reports the stored result.
	 */
	public static void generate(Context context, Encoder encoder, Content content, LsidHandler handler) {
		if (handler != null) {
			handler.onStartGenerateIdentify(context);
		}
		new AdvertisingIdentify(context, new Device(context, encoder), content, handler).execute();
	}
}
