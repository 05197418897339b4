/*
 * Holds three game values, fixed at construction, that Http reads through the getters and posts as
 * the gameid, gameset and gamecd form fields.
 */
package jp.co.obraria.android.ls.round;

/**
 * The game's ids, sent with each registration.
 */
public class Content {

	private String mGameid;
	private String mGameset;
	private String mGamecd;
	
	public Content(String gameid, String gameset, String gamecd) {
		mGameid = gameid;
		mGameset = gameset;
		mGamecd = gamecd;
	}
	
	public String getGameid() {
		return mGameid;
	}
	
	public String getGameset() {
		return mGameset;
	}
	
	public String getGamecd() {
		return mGamecd;
	}
}
