/*
 * Drives SetupActivity, SettingsActivity and the BaseActivity dialogs under Robolectric as a user
 * would: typing into fields, clicking menu items, answering alert dialogs and feeding activity
 * results back. The state checked between steps is the stored preferences, read through a fresh
 * AppPreferences each time. configure seeds those preferences before a screen opens, because the
 * screens read them when they start. The menu and answer helpers idle the main looper after each
 * click, so posted dialogs, snackbars and results exist before the assertions run. QR images are
 * decoded with ZXing so their text can be compared.
 */
package de.ixralio.onlinecheckin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.activity.BaseActivity;
import app.resources2.ViewIds;
import app.util.AppPreferences;
import app.util.InputValidator;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.client.android.Intents;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import de.ixralio.onlinecheckin.activity.FakeLauncherActivity;
import de.ixralio.onlinecheckin.activity.MainActivity;
import de.ixralio.onlinecheckin.activity.SettingsActivity;
import de.ixralio.onlinecheckin.activity.SetupActivity;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Setup, settings and the shared BaseActivity dialogs, as the user runs them. */
@RunWith(RobolectricTestRunner.class)
public class SetupSettingsTest {

    /**
     * Sixteen characters repeated four times make 64, the length the setup form requires;
     * TOKEN.substring(1) has 63 characters and triggers the length error.
     */
    private static final String TOKEN = "0123456789abcdef".repeat(4);

    private static AppPreferences prefs() {
        // A new AppPreferences on every call, so each check reads what is stored now and not an
        // object a screen may still be holding.
        return new AppPreferences(RuntimeEnvironment.getApplication());
    }

    private static Activity open(Class<? extends Activity> type) throws Exception {
        return AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Writes a complete setup so that screens start as configured; kiosk=true is what makes the
     * setup menu's settings item visible in setupMenuShowsQrResetsAndOpensSettings.
     */
    private static void configure(boolean kiosk) {
        AppPreferences prefs = prefs();
        prefs.setDeviceName("Gate 1");
        prefs.setUrl("http://127.0.0.1:8080/");
        prefs.setToken(TOKEN);
        prefs.setCheckpointId("7");
        prefs.setConfigured(true);
        prefs.setKioskMode(kiosk);
    }

    private static void menu(Activity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        // Idling after the click runs the dialogs, snackbars and activity starts that the menu
        // handler posts.
        ShadowLooper.idleMainLooper();
    }

    private static void answer(int button) {
        // Acts on the most recently shown AlertDialog, so it must follow the step that opened the
        // dialog; button is a constant such as AlertDialog.BUTTON_POSITIVE.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The shown snackbar's text, or null. */
    private static String snackbar(Activity activity) {
        // Idles first so that a snackbar posted by the previous step is attached, then searches
        // the whole decor view for Material's snackbar_text; no such view means no snackbar and
        // null.
        ShadowLooper.idleMainLooper();
        TextView view = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return view == null ? null : view.getText().toString();
    }

    private static String decodeQr(ImageView view) throws Exception {
        assertEquals(View.VISIBLE, view.getVisibility());
        // The image is expected to hold a BitmapDrawable; any other drawable makes the cast fail
        // the test.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // Copies the ARGB pixels row by row with stride w, the layout RGBLuminanceSource takes.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // HybridBinarizer turns luminance into black and white for QRCodeReader; if no code is
        // found, decode throws and the test fails.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    private static void submit(Activity setup, String... values) {
        // Field order is name, URL, token, checkpoint id, and values[i] goes into fields[i], so
        // callers pass at least four values in that order.
        int[] fields = {ViewIds.nameField, ViewIds.urlField, ViewIds.tokenField, ViewIds.idField};
        for (int i = 0; i < 4; i++) {
            ((EditText) setup.findViewById(fields[i])).setText(values[i]);
        }
        setup.findViewById(ViewIds.submitButton).performClick();
    }

    private static void assertError(Activity setup, int field, String error) {
        EditText bad = setup.findViewById(field);
        assertEquals(error, String.valueOf(bad.getError()));
        // Besides showing the error text, the activity must move focus to the rejected field.
        assertTrue(bad.isFocused());
    }

    @Test
    public void setupByTypingChecksEachFieldThenSavesAndOpensMain() throws Exception {
        Activity setup = AppStart.launchApp();
        String url = "http://127.0.0.1:8080";
        // Each of the four rejected submits has exactly one bad field with the other three valid,
        // so every error message is tied to that one field.
        submit(setup, "", url, TOKEN, "7");
        assertError(setup, ViewIds.nameField, "Please enter a name");
        submit(setup, "Gate 1", "checkin.example", TOKEN, "7"); // no scheme: OkHttp can't call it
        assertError(setup, ViewIds.urlField, "Invalid server URL");
        submit(setup, "Gate 1", url, TOKEN.substring(1), "7");
        assertError(setup, ViewIds.tokenField, "The access token must be 64 characters long");
        submit(setup, "Gate 1", url, TOKEN, "7a");
        assertError(setup, ViewIds.idField, "Invalid checkpoint id");
        // None of the rejected submits may store the setup.
        assertFalse(prefs().isConfigured());

        submit(setup, "Gate 1", url, TOKEN, "7");
        AppPreferences prefs = prefs();
        assertEquals("Gate 1", prefs.getDeviceName());
        assertEquals(url + "/", prefs.getUrl());
        assertEquals(TOKEN, prefs.getToken());
        assertEquals("7", prefs.getCheckpointId());
        assertTrue(prefs.isConfigured());
        // A valid submit both starts MainActivity and finishes the setup screen.
        assertEquals(MainActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setup.isFinishing());
    }

    /**
     * Clicking scan records the scanner intent; receiveResult then answers it with RESULT_OK and
     * ZXing's Intents.Scan.RESULT extra, as a finished scan would.
     */
    private static void scan(Activity setup, String contents) {
        menu(setup, ViewIds.scan);
        Intent scanner = shadowOf(setup).getNextStartedActivity();
        shadowOf(setup).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, contents));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void setupByQrScanFillsFieldsAndWarnsWhenIncomplete() throws Exception {
        Activity setup = AppStart.launchApp();
        // The JSON keys u, t, id and n fill the URL, token, checkpoint id and name fields, and a
        // complete code raises no snackbar.
        scan(setup, "{\"u\":\"http://127.0.0.1:8080/\",\"t\":\"" + TOKEN + "\",\"id\":\"7\",\"n\":\"Gate 1\"}");
        assertEquals("http://127.0.0.1:8080/", text(setup, ViewIds.urlField));
        assertEquals(TOKEN, text(setup, ViewIds.tokenField));
        assertEquals("7", text(setup, ViewIds.idField));
        assertEquals("Gate 1", text(setup, ViewIds.nameField));
        assertNull(snackbar(setup));

        // A bare URL fills only the URL field; the token from the earlier scan stays, and the
        // incomplete-setup snackbar is shown.
        scan(setup, "https://checkin.example/");
        assertEquals("https://checkin.example/", text(setup, ViewIds.urlField));
        assertEquals(TOKEN, text(setup, ViewIds.tokenField));
        assertEquals("The scanned code holds no complete setup", snackbar(setup));
        scan(setup, "checkin.example"); // no scheme: no URL
        // Text without a scheme is not taken as a URL, so the field keeps the previous scan's
        // value.
        assertEquals("https://checkin.example/", text(setup, ViewIds.urlField));

        // A fresh SetupActivity, so the fields filled before do not count; JSON holding only u and
        // t is still reported as incomplete.
        setup = open(SetupActivity.class);
        scan(setup, "{\"u\":\"http://127.0.0.1:8080/\",\"t\":\"" + TOKEN + "\"}");
        assertEquals("The scanned code holds no complete setup", snackbar(setup));
    }

    @Test
    public void setupScreenShowsDeviceIdAsTextAndQr() throws Exception {
        Activity setup = AppStart.launchApp();
        // The same AppStart.DEVICE_ID must appear both in the info text and in the QR image's
        // encoded text.
        assertEquals("Device ID: " + AppStart.DEVICE_ID, text(setup, ViewIds.info));
        assertEquals(AppStart.DEVICE_ID, decodeQr(setup.findViewById(ViewIds.imageView)));
    }

    @Test
    public void setupMenuShowsQrResetsAndOpensSettings() throws Exception {
        Activity first = AppStart.launchApp();
        // On a first launch with no setup stored, the save and settings items are hidden.
        assertFalse(shadowOf(first).getOptionsMenu().findItem(ViewIds.saveItem).isVisible());
        assertFalse(shadowOf(first).getOptionsMenu().findItem(ViewIds.settingsItem).isVisible());

        configure(true);
        Activity setup = open(SetupActivity.class);
        assertTrue(shadowOf(setup).getOptionsMenu().findItem(ViewIds.settingsItem).isVisible());
        menu(setup, ViewIds.saveItem);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The save item's dialog shows a QR image whose text is JSON with the same u, t, id and n
        // keys that a scan accepts, filled from the stored setup.
        JSONObject qr = new JSONObject(decodeQr(dialog.findViewById(ViewIds.imageView)));
        assertEquals("http://127.0.0.1:8080/", qr.getString("u"));
        assertEquals(TOKEN, qr.getString("t"));
        assertEquals("7", qr.getString("id"));
        assertEquals("Gate 1", qr.getString("n"));
        answer(AlertDialog.BUTTON_POSITIVE);

        menu(setup, ViewIds.settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());

        // Confirming reset empties the name, token and id fields and clears the stored setup; the
        // URL field is not checked here.
        menu(setup, ViewIds.reset);
        answer(AlertDialog.BUTTON_POSITIVE);
        // The concatenation equals "" only if all three fields are empty.
        assertEquals("", text(setup, ViewIds.nameField) + text(setup, ViewIds.tokenField) + text(setup, ViewIds.idField));
        AppPreferences prefs = prefs();
        assertFalse(prefs.isConfigured());
        assertNull(prefs.getToken());
        assertNull(prefs.getCheckpointId());
        assertNull(prefs.getDeviceName());
    }

    @Test
    public void settingsSwitchesShowAndStoreTheirValues() throws Exception {
        // ids, gets and sets are parallel lists with 15 entries each; index i in all three refers
        // to the same setting, so an entry added or reordered must be changed in all three.
        int[] ids = {ViewIds.switchVibrate, ViewIds.switchBeep, ViewIds.switchSound, ViewIds.switchKeepOn, ViewIds.switchToast,
                ViewIds.switchFrontPage, ViewIds.switchBottomBar, ViewIds.switchSwapCompanionButton, ViewIds.switchShowScannerStatus,
                ViewIds.switchScanViewFlashAlwaysOn, ViewIds.switchScanViewFlash, ViewIds.switchScanDelayForSameCode,
                ViewIds.switchReverse, ViewIds.switchReverseIso14443, ViewIds.switchReverseIso15693};
        List<Predicate<AppPreferences>> gets = List.of(AppPreferences::isVibrate, AppPreferences::isBeep, AppPreferences::isSound,
                AppPreferences::isKeepOn, AppPreferences::isToast, AppPreferences::isFrontPage, AppPreferences::isBottomBar,
                AppPreferences::isSwapCompanionButton, AppPreferences::isShowScannerStatus, AppPreferences::isScanViewFlashAlwaysOn,
                AppPreferences::isScanViewFlash, AppPreferences::isScanDelayForSameCode, AppPreferences::isReverse,
                AppPreferences::isReverseIso14443, AppPreferences::isReverseIso15693);
        List<BiConsumer<AppPreferences, Boolean>> sets = List.of(AppPreferences::setVibrate, AppPreferences::setBeep,
                AppPreferences::setSound, AppPreferences::setKeepOn, AppPreferences::setToast, AppPreferences::setFrontPage,
                AppPreferences::setBottomBar, AppPreferences::setSwapCompanionButton, AppPreferences::setShowScannerStatus,
                AppPreferences::setScanViewFlashAlwaysOn, AppPreferences::setScanViewFlash, AppPreferences::setScanDelayForSameCode,
                AppPreferences::setReverse, AppPreferences::setReverseIso14443, AppPreferences::setReverseIso15693);
        AppPreferences prefs = prefs();
        for (int i = 0; i < ids.length; i++) {
            // Every stored value is flipped before the screen opens, so a switch that showed its
            // layout default instead of the stored value would fail the check below.
            sets.get(i).accept(prefs, !gets.get(i).test(prefs)); // away from each default
        }
        Activity settings = open(SettingsActivity.class);
        for (int i = 0; i < ids.length; i++) {
            CompoundButton button = settings.findViewById(ids[i]);
            boolean stored = gets.get(i).test(prefs);
            assertEquals(stored, button.isChecked());
            button.performClick();
            // After a click, the stored value (read through a fresh prefs()) must already be the
            // opposite, so each switch writes at once and not only when the menu's save is used.
            assertEquals(!stored, gets.get(i).test(prefs()));
        }
        // The always-on switch follows the flash switch.
        CompoundButton flash = settings.findViewById(ViewIds.switchScanViewFlash);
        CompoundButton alwaysOn = settings.findViewById(ViewIds.switchScanViewFlashAlwaysOn);
        flash.performClick();
        alwaysOn.performClick();
        assertTrue(alwaysOn.isEnabled() && prefs().isScanViewFlashAlwaysOn());
        flash.performClick();
        // Turning flash off must disable the always-on switch, uncheck it and clear its stored
        // value together.
        assertFalse(alwaysOn.isEnabled() || alwaysOn.isChecked() || prefs().isScanViewFlashAlwaysOn());
    }

    @Test
    public void tenTapsOnVersionToggleDebugModeWithUndo() throws Exception {
        Activity settings = open(SettingsActivity.class);
        // The debug switch stays hidden until debug mode is toggled on.
        assertEquals(View.GONE, settings.findViewById(ViewIds.switchDebug).getVisibility());
        // Nine taps leave debug off; the tenth tap turns it on, shows the snackbar, and reveals
        // the debug switch, checked, along with the summary.
        for (int i = 0; i < 9; i++) {
            settings.findViewById(ViewIds.debugToggle).performClick();
        }
        assertFalse(prefs().isDebug());
        settings.findViewById(ViewIds.debugToggle).performClick();
        assertTrue(prefs().isDebug());
        assertEquals("Debug mode on", snackbar(settings));
        assertEquals(View.VISIBLE, settings.findViewById(ViewIds.switchDebug).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(ViewIds.debugSummary).getVisibility());
        assertTrue(((CompoundButton) settings.findViewById(ViewIds.switchDebug)).isChecked());

        // The snackbar's action button undoes the toggle: debug goes off again and the switch is
        // hidden.
        settings.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertFalse(prefs().isDebug());
        assertEquals(View.GONE, settings.findViewById(ViewIds.switchDebug).getVisibility());
    }

    @Test
    public void settingsMenuSavesResetsAndOpensSetup() throws Exception {
        configure(false);
        Activity settings = open(SettingsActivity.class);
        menu(settings, ViewIds.menuSetup);
        assertEquals(SetupActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        ((CompoundButton) settings.findViewById(ViewIds.switchSound)).setChecked(false);
        menu(settings, ViewIds.menuReset);
        answer(AlertDialog.BUTTON_POSITIVE);
        AppPreferences prefs = prefs();
        assertFalse(prefs.isConfigured());
        assertNull(prefs.getToken());
        assertNull(prefs.getDeviceName());
        assertTrue(((CompoundButton) settings.findViewById(ViewIds.switchSound)).isChecked()); // shows the reset value

        // Save writes what the switches show, over values changed elsewhere.
        ((CompoundButton) settings.findViewById(ViewIds.switchToast)).setChecked(true);
        // The toast switch shows true while true is written for neither stored value, so only the
        // save item can make both true below; vibrate ends true through the switch's reset value.
        prefs.setToast(false);
        prefs.setVibrate(false);
        menu(settings, ViewIds.menuSave);
        assertTrue(prefs().isToast() && prefs().isVibrate() && prefs().isSound());
        // Save also finishes the settings screen.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void versionDialogShowsNameCodeAndVendor() throws Exception {
        configure(false);
        Activity main = AppStart.launchApp();
        String manufacturer = Build.MANUFACTURER;
        // Build.MANUFACTURER is a static field, so ReflectionHelpers swaps it only for the menu
        // click, and the finally block restores it for the tests that follow.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Zebra Technologies");
        try {
            menu(main, ViewIds.actionVersion);
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        }
        // The message is the version name, the version code in parentheses, a blank line, then the
        // vendor line derived from the swapped manufacturer.
        assertEquals("Version 1.0 (1)\n\nZebra", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * Makes the home role available in the Robolectric RoleManager shadow without making it held;
     * homeRoleRequestFromSettings adds the held state later.
     */
    private static RoleManager roles() {
        RoleManager roles = RuntimeEnvironment.getApplication().getSystemService(RoleManager.class);
        shadowOf(roles).addAvailableRole(RoleManager.ROLE_HOME);
        return roles;
    }

    @Test
    public void exitDialogLeavesKioskModeAndAsksForLauncher() throws Exception {
        configure(true);
        roles();
        Activity setup = open(SetupActivity.class);
        menu(setup, ViewIds.settingsItem);
        // Confirming the exit dialog turns kiosk mode off, finishes the screen and starts a role
        // request.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(prefs().isKioskMode());
        assertTrue(setup.isFinishing());
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, shadowOf(setup).getNextStartedActivity().getAction());
    }

    @Test
    public void homeRoleRequestFromSettings() throws Exception {
        RoleManager roles = roles();
        Activity settings = open(SettingsActivity.class);
        menu(settings, ViewIds.menuLauncher);
        Intent request = shadowOf(settings).getNextStartedActivity();
        assertEquals(RoleManager.ROLE_HOME, request.getStringExtra(Intent.EXTRA_ROLE_NAME));
        // A cancelled role request shows the error toast and leaves kiosk mode off; the RESULT_OK
        // answer below turns it on.
        shadowOf(settings).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals("Error set launcher", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().isKioskMode());

        menu(settings, ViewIds.menuLauncher);
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertTrue(prefs().isKioskMode());

        // In kiosk mode with the role held, nothing is asked again.
        shadowOf(roles).addHeldRole(RoleManager.ROLE_HOME);
        // With kiosk mode on and the role already held, the launcher item starts no activity.
        menu(settings, ViewIds.menuLauncher);
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void legacyLauncherChooserStartsHomeAndRestoresFakeLauncher() throws Exception {
        BaseActivity settings = (BaseActivity) open(SettingsActivity.class);
        // The legacy switch starts a MAIN/HOME intent, and afterwards FakeLauncherActivity is back
        // in its default enabled state.
        settings.switchLauncherLegacy();
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        ComponentName fake = new ComponentName(settings, FakeLauncherActivity.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, settings.getPackageManager().getComponentEnabledSetting(fake));
    }

    @Test
    public void keepScreenOnFollowsSettingOnResume() throws Exception {
        // setup() takes the activity through create, start and resume, so the window flags already
        // show the onResume result.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // The mask isolates FLAG_KEEP_SCREEN_ON: it is set at first, the switch click turns the
        // setting off, and the flag is cleared only after pause and resume apply it again.
        assertEquals(keepOn, controller.get().getWindow().getAttributes().flags & keepOn);
        controller.get().findViewById(ViewIds.switchKeepOn).performClick();
        controller.pause().resume();
        assertEquals(0, controller.get().getWindow().getAttributes().flags & keepOn);
    }

    @Test
    public void inputValidatorRules() throws Exception {
        for (String url : new String[] {"https://checkin.example/", "HTTP://127.0.0.1:8080/"}) {
            assertTrue(url, InputValidator.isValidUrl(url));
        }
        // Rejected are null, empty text, plain words, a space in the host, a missing scheme and a
        // scheme other than http or https.
        for (String url : new String[] {null, "", "no url", "http://check in.example/", "checkin.example", "ftp://checkin.example/"}) {
            assertFalse(url, InputValidator.isValidUrl(url));
        }
        assertTrue(InputValidator.isValidId("7") && InputValidator.isValidId("0042"));
        // Ids must be digits only: leading zeros pass, while a sign, a decimal point, a letter or
        // a leading space is refused.
        for (String id : new String[] {null, "", "-1", "1.5", "7a", " 7"}) {
            assertFalse(id, InputValidator.isValidId(id));
        }
    }
}
