/*
 * Shared app-wide values: the app name, the default server URL used by AppPreferences, and
 * matching vibration timing and amplitude arrays.
 */
package app.util;

public abstract class AppConstants {
	
	public static String appName = "onlinecheckin";
	
	// default url of server
	static String defaultUrl = "https://api.checkin.example/";
	
	public static final long[] vibrationTimings = {0, 400, 200, 400, 200, 400};
	
	public static final int[] vibrationAmplitudes = {0, 255, 0, 255, 0, 255};
	
}
