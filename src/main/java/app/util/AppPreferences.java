/*
 * Reads and writes the app's persistent settings in a private SharedPreferences file named
 * "onlinecheckin". Each setting pairs a key field with a public setter and a getter. The setter
 * writes through one of three private put helpers, and the getter returns a hard-coded default
 * while the key is absent. Writes use apply, so they are committed asynchronously, and the put
 * helpers swallow any exception. getUrl depends on isDebugMode, which combines the stored debug
 * flag with a check of the app's signing certificate.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Class for persistent settings of the application
 */
public class AppPreferences {

	/**
	 * Key names inside the preferences file; renaming one leaves values saved under the old name
	 * unread, so that setting falls back to its getter default.
	 */
	private final String beepKey = "beep";
	private final String soundKey = "sound";
	private final String keepOnKey = "keepon";
	private final String vibrateKey = "vibrate";
	private final String toastKey = "toast";
	private final String urlKey = "url";
	private final String tokenKey = "token";
	private final String frontPageKey = "frontpage";
	private final String bottomBarKey = "bottomBar";
	private final String swapCompanionButtonKey = "swapCompanionButton";
	private final String checkpointIdKey = "checkpointId";
	private final String scanViewFlashKey = "scanviewFlash";
	private final String scanViewFlashAlwaysOnKey = "scanviewFlashAlwaysOn";
	private final String scanDelayForSameCodeKey = "scanDelayForSameCode";
	private final String reverseKey = "reverse";
	private final String reverseIso14443Key = "reverse_iso14443";
	private final String reverseIso15693Key = "reverse_iso15693";
	private final String deviceNameKey = "deviceName";
	private final String debugKey = "debug";
	private final String programKey = "program";
	private final String eventIdKey = "event_id";
	private final String configuredKey = "configured";
	private final String showScannerStatusKey = "showScannerStatus";
	private final String kioskModeKey = "kioskMode";

	/**
	 * Kept only for isDebugMode, which hands it to SignatureChecker.
	 */
	private final Context context;
	private final SharedPreferences prefs;

	/**
	 * Every instance opens the same named file, so instances created separately see the same
	 * stored values.
	 */
	public AppPreferences(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences("onlinecheckin", Context.MODE_PRIVATE);
	}

	/**
	 * Sets the given integer value for the given key.
	 *
	 * @param key the key
	 * @param value the value
	 */
	private void putInt(String key, int value) {
		// Any exception from edit, put or apply is ignored, so a failed write keeps the previous
		// value and the caller gets no signal.
		try {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt(key, value);
			edit.apply();
		} catch (Exception ignore) {}
	}

	/**
	 * Sets the given String for the given key.
	 *
	 * @param key the key
	 * @param value the value
	 */
	private void putString(String key, String value) {
		// Follows the same ignore-on-failure rule as putInt; the value, null included, is handed
		// to the editor unchanged.
		try {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString(key, value);
			edit.apply();
		} catch (Exception ignore) {}
	}

	/**
	 * Sets the given boolean value for the given key.
	 *
	 * @param key the key
	 * @param value the value
	 */
	private void putBoolean(String key, boolean value) {
		try {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putBoolean(key, value);
			edit.apply();
		} catch (Exception ignore) {}
	}

	public void setBeep(boolean flag) {
		putBoolean(beepKey, flag);
	}

	public void setBottomBar(boolean bb) {
		putBoolean(bottomBarKey, bb);
	}

	public void setCheckpointId(String id) {
		putString(checkpointIdKey, id);
	}

	public void setConfigured(boolean configured) {
		putBoolean(configuredKey, configured);
	}

	public void setDebug(boolean debug) {
		putBoolean(debugKey, debug);
	}

	public void setDeviceName(String name) {
		putString(deviceNameKey, name);
	}

	public void setEventId(int id) {
		putInt(eventIdKey,id);
	}

	public void setFrontPage(boolean fp) {
		putBoolean(frontPageKey, fp);
	}

	public void setKioskMode(boolean flag) {
		putBoolean(kioskModeKey, flag);
	}

	public void setKeepOn(boolean flag) {
		putBoolean(keepOnKey, flag);
	}

	public void setReverse(boolean rev) {
		putBoolean(reverseKey, rev);
	}

	public void setReverseIso14443(boolean rev) {
		putBoolean(reverseIso14443Key, rev);
	}

	public void setReverseIso15693(boolean rev) {
		putBoolean(reverseIso15693Key, rev);
	}

	public void setScanDelayForSameCode(boolean flag) {
		putBoolean(scanDelayForSameCodeKey, flag);
	}

	public void setScanViewFlash(boolean flag) {
		putBoolean(scanViewFlashKey, flag);
	}

	public void setScanViewFlashAlwaysOn(boolean flag) {
		putBoolean(scanViewFlashAlwaysOnKey, flag);
	}

	public void setShowScannerStatus(boolean flag) {
		putBoolean(showScannerStatusKey, flag);
	}

	public void setSound(boolean flag) {
		putBoolean(soundKey, flag);
	}

	public void setSwapCompanionButton(boolean flag) {
		putBoolean(swapCompanionButtonKey, flag);
	}

	public void setToast(boolean flag) {
		putBoolean(toastKey, flag);
	}

	public void setToken(String token) {
		putString(tokenKey, token);
	}

	public void setUrl(String url) {

		// append a trailing slash to a non-empty url that does not end with one
		if (url != null && !url.isEmpty() && !url.endsWith("/"))
			url += "/";

		putString(urlKey, url);
	}

	public void setVibrate(boolean vibrate) {
		putBoolean(vibrateKey, vibrate);
	}

	/**
	 * Removes every stored setting at once, after which each getter returns its default and
	 * isConfigured reports false; unlike the put helpers, this does not catch exceptions.
	 */
	public void clear() {
		SharedPreferences.Editor edit = prefs.edit();
		edit.clear();
		edit.apply();
	}

	/**
	 * Defaults differ per getter: beep, frontPage, keepOn, reverse, scanDelayForSameCode,
	 * showScannerStatus, sound, swapCompanionButton and vibrate default to true, the other boolean
	 * flags to false, and the checkpoint id, device name and token getters to null.
	 */
	public boolean isBeep() {
		return prefs.getBoolean(beepKey, true);
	}

	public boolean isBottomBar() {
		return prefs.getBoolean(bottomBarKey, false);
	}

	public String getCheckpointId() {
		return prefs.getString(checkpointIdKey, null);
	}

	public boolean isDebug() {
		return prefs.getBoolean(debugKey, false);
	}

	public String getDeviceName() {
		return prefs.getString(deviceNameKey, null);
	}

	public boolean isFrontPage() {
		return prefs.getBoolean(frontPageKey, true);
	}

	public boolean isKeepOn() {
		return prefs.getBoolean(keepOnKey, true);
	}

	public boolean isKioskMode() {
		return prefs.getBoolean(kioskModeKey, false);
	}

	public boolean isReverse() {
		return prefs.getBoolean(reverseKey, true);
	}

	public boolean isReverseIso14443() {
		return prefs.getBoolean(reverseIso14443Key, false);
	}

	public boolean isReverseIso15693() {
		return prefs.getBoolean(reverseIso15693Key, false);
	}

	public boolean isScanDelayForSameCode() {
		return prefs.getBoolean(scanDelayForSameCodeKey, true);
	}

	public boolean isScanViewFlash() {
		return prefs.getBoolean(scanViewFlashKey, false);
	}

	public boolean isScanViewFlashAlwaysOn() {
		return prefs.getBoolean(scanViewFlashAlwaysOnKey, false);
	}

	public boolean isShowScannerStatus() {
		return prefs.getBoolean(showScannerStatusKey, true);
	}

	public boolean isSound() {
		return prefs.getBoolean(soundKey, true);
	}

	public boolean isSwapCompanionButton() {
		return prefs.getBoolean(swapCompanionButtonKey, true);
	}

	public boolean isToast() {
		return prefs.getBoolean(toastKey, false);
	}

	public String getToken() {
		return prefs.getString(tokenKey, null);
	}

	/**
	 * A stored url always wins; only when none is stored does the fallback differ, using
	 * AppConstants.defaultUrl in debug mode and a literal URL otherwise.
	 */
	public String getUrl() {
		if (isDebugMode()) {
			return prefs.getString(urlKey, AppConstants.defaultUrl);
		}
		return prefs.getString(urlKey, "https://api.checkin.example/");
	}

	public boolean isVibrate() {
		return prefs.getBoolean(vibrateKey, true);
	}

	public boolean isConfigured() {
		return prefs.getBoolean(configuredKey, false);
	}

	/**
	 * True when the stored debug flag is set or when SignatureChecker finds a debug signing
	 * certificate; the stored flag is checked first, so the certificate lookup runs only when that
	 * flag is false.
	 */
	public boolean isDebugMode() {
		return isDebug() || SignatureChecker.isDebugSigned(context);
	}

}
