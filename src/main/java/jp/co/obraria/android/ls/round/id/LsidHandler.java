package jp.co.obraria.android.ls.round.id;

import android.content.Context;

/**
 * Told when identifier generation starts and how it ended.
 */
public interface LsidHandler {

	void onStartGenerateIdentify(Context context);
	
	void onEndGenerateIdentify(int statuscode);
}
