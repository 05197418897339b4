package jp.co.obraria.android.ls.round;

public class Settings {

	public static final boolean DEBUG = false;
	
	/**
	 * Where devices register. It points at this machine; a run sets it to its server's port.
	 */
	public static String SERVER_URL = "http://localhost:8080/register";
}
