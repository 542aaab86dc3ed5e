/*
 * Shared base for the app's activities. It creates AppPreferences in onCreate and again on every
 * resume, where it also applies the keep-screen-on setting. It offers dialogs for version info,
 * exit confirmation and a QR code of the connection settings, plus snackbar helpers. Kiosk mode is
 * tied to the home-screen role: confirming exit clears the kiosk flag and asks for a launcher,
 * through RoleManager from API 29 or by briefly enabling FakeLauncherActivity before that, and a
 * granted role sets the flag again. Helpers that read prefs need onCreate to have run first.
 */
package app.activity;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import app.resources2.ColorIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import com.google.android.material.snackbar.Snackbar;

import de.ixralio.onlinecheckin.activity.FakeLauncherActivity;

import org.json.JSONObject;

import okhttp3.MediaType;

import app.util.AppPreferences;
import app.util.DeviceVendors;
import app.util.QrCodes;

public abstract class BaseActivity extends AppCompatActivity
{
	/**
	 * MediaType.get parses this string once, when the class loads, and throws
	 * IllegalArgumentException on a malformed type.
	 */
	public static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");
	/**
	 * Null until onCreate, and replaced by a new instance on every onResume.
	 */
	protected AppPreferences prefs;
	/**
	 * Registered in a field initialiser because the Activity Result API only accepts registration
	 * before the activity is started; outcomes go to onRoleResult.
	 */
	ActivityResultLauncher<Intent> roleLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
			result -> onRoleResult(result));

	/**
	 * Adds FLAG_MUTABLE only above API 30 (R), where PendingIntents must state their mutability.
	 * For example, FLAG_UPDATE_CURRENT gains FLAG_MUTABLE on API 31 but passes through unchanged
	 * on API 30.
	 */
	public static int withMutableFlag(int baseFlags)
	{
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R)
			return baseFlags | PendingIntent.FLAG_MUTABLE;
		else
			return baseFlags;
	}

	/**
	 * Takes the first child of the android.R.id.content frame, which is the layout set by
	 * setContentView. If that frame is missing or empty, it falls back to the decor view's root,
	 * so Snackbar.make still gets a view.
	 */
	private View contentView()
	{
		ViewGroup view = findViewById(android.R.id.content);
		View rootView = view != null ? view.getChildAt(0) : null;
		return rootView == null ? getWindow().getDecorView().getRootView() : rootView;
	}

	/**
	 * Has the shape of DialogInterface.OnClickListener so it can be passed as a method reference;
	 * the button index is ignored.
	 */
	private static void dismissAlert(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}

	/**
	 * Both exit-dialog buttons share this listener, so the button id decides: positive clears
	 * kiosk mode, finishes and asks for a home app, and anything else only dismisses. finish()
	 * only schedules destruction, so switchToLauncher still runs on this instance afterwards.
	 */
	private void onExitConfirmed(DialogInterface dialog, int button)
	{
		if (button == DialogInterface.BUTTON_POSITIVE)
		{
			prefs.setKioskMode(false);
			finish();
			switchToLauncher();
		}
		else
			dialog.dismiss();
	}

	/**
	 * RESULT_OK means the home role was granted, so kiosk mode is turned on; any other code, a
	 * cancel included, leaves the flag as it was and shows a toast.
	 */
	private void onRoleResult(ActivityResult result)
	{
		if (result.getResultCode() == RESULT_OK)
		{
			prefs.setKioskMode(true);
			return;
		}
		Toast.makeText(getApplicationContext(), "Error set launcher", Toast.LENGTH_LONG).show();
	}

	private static void dismissQrDialog(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}

	private static void dismissSnackbar(Snackbar snackbar, View v)
	{
		snackbar.dismiss();
	}

	protected void showVersionDialog()
	{
		// A NameNotFoundException or any other exception lands in the empty catch, and then no
		// dialog appears.
		try
		{
			final PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			// getLongVersionCode exists from API 28 and keeps versionCode in its low 32 bits, so
			// the int cast gives the same number that versionCode gives on older releases.
			final int version = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ? (int)info.getLongVersionCode() : info.versionCode;
			// For example, versionName 2.1 with code 21 yields the label, then " 2.1 (21)", then a
			// blank line.
			String message = getString(StringIds.versionLabel) + " " + info.versionName + " (" + version + ")\n\n";

			// The vendor checks are independent, so if both are true both names are appended with
			// no separator.
			if (DeviceVendors.isZebraDevice())
				message += "Zebra";
			if (DeviceVendors.isUrovo())
				message += "Urovo";

			new AlertDialog.Builder(this)
				.setTitle(getString(StringIds.dialogTitle))
				.setMessage(message)
				.setPositiveButton(android.R.string.yes, BaseActivity::dismissAlert)
				.show();
		}
		catch (Exception ignored)
		{
		}
	}

	/**
	 * One listener serves Yes and No, and onExitConfirmed tells them apart by button id. A literal
	 * question mark is appended to the text.
	 */
	protected void showExitDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final DialogInterface.OnClickListener listener = this::onExitConfirmed;

		builder
			.setMessage(getText(StringIds.exitQuestion) + "?")
			.setTitle(StringIds.dialogTitle)
			.setPositiveButton(getText(android.R.string.yes), listener)
			.setNegativeButton(getText(android.R.string.no), listener).show();
	}

	public void switchToLauncher()
	{
		// API 29 (Q) and up use the RoleManager home role; older releases use the component-toggle
		// chooser.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
			requestHomeRole();
		else
			switchLauncherLegacy();
	}

	/**
	 * DONT_KILL_APP keeps this process alive across both component changes. The component returns
	 * to its manifest default as soon as startActivity returns, which is once the home intent has
	 * been dispatched, not once the user has picked a launcher.
	 */
	public void switchLauncherLegacy()
	{
		final PackageManager p = getPackageManager();
		final ComponentName cN = new ComponentName(getApplicationContext(), FakeLauncherActivity.class);
		int enabled = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
		int defaultState = PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;

		// Enabling the fake launcher for a moment makes the system show the home chooser
		p.setComponentEnabledSetting(cN, enabled, PackageManager.DONT_KILL_APP);

		Intent selector = new Intent(Intent.ACTION_MAIN);
		selector.addCategory(Intent.CATEGORY_HOME);
		selector.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(selector);
		p.setComponentEnabledSetting(cN, defaultState, PackageManager.DONT_KILL_APP);
	}

	/**
	 * Packs the URL, token, checkpoint id and device name into JSON under the short keys u, t, id
	 * and n, renders it as a QR bitmap and shows it in a dialog.
	 */
	protected void showQrDialog()
	{
		// Any exception, from building the JSON to inflating the layout, ends in the empty catch
		// with no dialog shown.
		try
		{
			// With a null parent, the root's layout_* attributes are ignored; the AlertDialog
			// provides its own container.
			final View view = LayoutInflater.from(getApplicationContext()).inflate(LayoutIds.qrDialogLayout, null);
			final JSONObject qrJson = new JSONObject();
			final Bitmap qrImage;

			qrJson.put("u", prefs.getUrl());
			qrJson.put("t", prefs.getToken());
			qrJson.put("id", prefs.getCheckpointId());
			qrJson.put("n", prefs.getDeviceName());
			final ImageView outputImage = view.findViewById(ViewIds.imageView);
			qrImage = QrCodes.generateQrCode(qrJson.toString());

			// When QrCodes returns null, the image keeps the visibility the layout gives it, and
			// the dialog still opens.
			if (qrImage != null)
			{
				outputImage.setImageBitmap(qrImage);
				outputImage.setVisibility(View.VISIBLE);
			}

			new AlertDialog.Builder(this)
				.setTitle(getString(StringIds.dialogTitle))
				.setView(view)
				.setPositiveButton(android.R.string.yes, BaseActivity::dismissQrDialog)
				.show();
		}
		catch (Exception ignored)
		{
		}
	}

	/**
	 * prefs is built after super.onCreate, so subclasses overriding onCreate must call super
	 * before touching prefs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		prefs = new AppPreferences(getApplicationContext());
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		prefs = new AppPreferences(getApplicationContext());

		// The flag is cleared explicitly when the setting is off, because a flag added on an
		// earlier resume would otherwise stay on the window.
		if (prefs.isKeepOn())
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Needs API 29, which switchToLauncher checks. It returns without prompting when the device
	 * has no home role, or when kiosk mode is on and the role is already held. For example, kiosk
	 * off with the role held still prompts.
	 */
	public void requestHomeRole()
	{
		RoleManager roleManager = (RoleManager)getSystemService(ROLE_SERVICE);
		if (!roleManager.isRoleAvailable(RoleManager.ROLE_HOME))
			return;
		if (prefs.isKioskMode() && roleManager.isRoleHeld(RoleManager.ROLE_HOME))
			return;

		Intent intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_HOME);
		roleLauncher.launch(intent);
	}

	/**
	 * Passing ColorIds.noColor leaves the snackbar background at its default.
	 */
	protected void showSnackbarRes(int resId)
	{
		showSnackbarWithColor(getString(resId), ColorIds.noColor);
	}

	protected void showSnackbarMessage(String message)
	{
		showSnackbarWithColor(message, ColorIds.noColor);
	}

	/**
	 * Null or empty messages are dropped. The snackbar stays until OK is tapped, and any resColor
	 * other than noColor is set as its background.
	 */
	protected void showSnackbarWithColor(String message, int resColor)
	{
		if (message == null || message.isEmpty())
			return;
		final Snackbar snackbar = Snackbar.make(contentView(), message, Snackbar.LENGTH_INDEFINITE);

		if (resColor != ColorIds.noColor)
		{
			snackbar.getView()
				.setBackgroundColor(resColor);
		}
		snackbar.setAction(getString(android.R.string.ok), v -> dismissSnackbar(snackbar, v));
		snackbar.show();
	}

	/**
	 * Unlike the other helpers, this one times out (LENGTH_LONG). Tapping the action runs the
	 * caller's listener, and Snackbar then dismisses itself.
	 */
	protected void showSnackbarAction(String message, String action, View.OnClickListener listener)
	{
		if (message == null || message.isEmpty())
			return;
		Snackbar snackbar = Snackbar.make(contentView(), message, Snackbar.LENGTH_LONG)
			.setAction(action, listener);
		snackbar.show();
	}
}
