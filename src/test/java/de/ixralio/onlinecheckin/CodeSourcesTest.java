/*
 * Runs every way a code reaches the app, the ZXing camera scanners, the app's keypad screen, NFC
 * tags and two hardware scanner sources picked by manufacturer, against a local CheckinServer and
 * checks the outcome on the main and setup screens. startServer starts the server on a free port
 * over a copy of stubs/tickets.json and writes its URL, token, checkpoint id and configured flag
 * into AppPreferences, so launchApp opens the main screen. Server replies arrive off the main
 * thread, so assertName and tag keep idling the main looper until the screen changes. stopServer
 * undoes the manufacturer and system property changes the tests make.
 */
package de.ixralio.onlinecheckin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.device.ScanManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.util.AppPreferences;

import checkinserver.CheckinServer;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonParser;
import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.symbol.emdk.barcode.Scanner;

import de.ixralio.onlinecheckin.activity.CodeActivity;
import de.ixralio.onlinecheckin.activity.CustomScannerActivity;
import de.ixralio.onlinecheckin.activity.SetupActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Every code source hands its code to the screen's handler: on the main screen a ticket request
 * whose reply shows the ticket's name, on the setup screen the setup fields.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeSourcesTest {

    /**
     * NFC_A selects the ISO 14443 byte-order setting and NFC_V the ISO 15693 one, as the byte
     * order test shows.
     */
    private static final int NFC_A = 1, NFC_V = 5; // android.nfc.tech.TagTechnology
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = new AppPreferences(app);
    /**
     * Taken when the instance is built, before any vendor() call, so stopServer can put the real
     * value back.
     */
    private final String manufacturer = Build.MANUFACTURER;
    private CheckinServer server;
    private String token;

    @Before
    public void startServer() throws Exception {
        // The server gets its own copy, so whatever it does to its data file never reaches
        // stubs/tickets.json.
        Path data = Files.createTempFile("tickets", ".json");
        Files.copy(Path.of("stubs/tickets.json"), data, StandardCopyOption.REPLACE_EXISTING);
        // Port 0 lets the server take any free port; server.port() reports the one it got.
        server = CheckinServer.start(0, data);
        // The token is the top-level "token" of the same data, so the app sends the value the
        // server's data holds.
        token = JsonParser.parseString(Files.readString(data)).getAsJsonObject().get("token").getAsString();
        prefs.setUrl("http://127.0.0.1:" + server.port() + "/");
        prefs.setToken(token);
        prefs.setCheckpointId("1");
        // Marking the device configured makes launchApp stay on the main screen instead of handing
        // over to the setup.
        prefs.setConfigured(true);
    }

    @After
    public void stopServer() {
        server.stop();
        // Build.MANUFACTURER is static, so without this a vendor set in one test would pick the
        // scanner source for the next.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        // Clears the property the dialog test sets, so later tests can open the scanner again.
        System.clearProperty("android.device.scanner.unavailable");
    }

    /**
     * Polls up to 250 times, 20 ms apart, about five seconds, so the server's reply can reach the
     * screen; the final assert then fails with the text actually shown.
     */
    private static void assertName(Activity main, String name) throws InterruptedException {
        TextView text = main.findViewById(ViewIds.nameText);
        for (int i = 0; i < 250 && !name.contentEquals(text.getText()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(name, text.getText().toString());
    }

    /**
     * The setup screen shows its values in four fields, checked in the order name, URL, token and
     * id.
     */
    private static void assertFields(Activity setup, String name, String url, String token, String id) {
        assertEquals(name, ((TextView) setup.findViewById(ViewIds.nameField)).getText().toString());
        assertEquals(url, ((TextView) setup.findViewById(ViewIds.urlField)).getText().toString());
        assertEquals(token, ((TextView) setup.findViewById(ViewIds.tokenField)).getText().toString());
        assertEquals(id, ((TextView) setup.findViewById(ViewIds.idField)).getText().toString());
    }

    /**
     * Keys n, u, t and id map to the name, URL, token and id fields; the name goes in unescaped,
     * so it must not contain quotes.
     */
    private String setupCode(String name) {
        return "{\"u\":\"http://127.0.0.1:8080/\",\"t\":\"" + token + "\",\"id\":\"7\",\"n\":\"" + name + "\"}";
    }

    /**
     * Clicks run in the given order, so the list spells a code digit by digit.
     */
    private static void click(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    /**
     * Goes through AppStart.launch, so a screen that finishes and starts another is followed to
     * the next one.
     */
    private Activity open(Class<? extends Activity> type) throws Exception {
        return AppStart.launch(new Intent(app, type));
    }

    /**
     * Pauses through the instrumentation, then idles so posted work runs; the tests then check
     * that a paused screen takes no code.
     */
    private static void pause(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Changing the manufacturer switches which hardware scanner source the app sets up.
     */
    private void vendor(String name) {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", name);
    }

    /** Scan menu -> ZXing scanner with the prompt; a result hands the code on, as a scanner finishing would. */
    private static void scan(Activity activity, Class<?> scanner, int prompt, String code) {
        // The setup screen and the main screen use different menu item ids for scanning.
        shadowOf(activity).clickMenuItem(activity instanceof SetupActivity ? ViewIds.scan : ViewIds.actionScan);
        // The scan is started for a result, so the intent is taken from the started-for-result
        // queue.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(scanner.getName(), intent.getComponent().getClassName());
        // Each screen passes its own prompt text to the scanner.
        assertEquals(activity.getString(prompt), intent.getStringExtra(Intents.Scan.PROMPT_MESSAGE));
        // Replies with RESULT_OK and the code under Intents.Scan.RESULT, the shape the ZXing
        // capture screen returns.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, code));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void cameraScanOnMainRequestsTheTicket() throws Exception {
        Activity main = AppStart.launchApp();
        // A plain numeric ticket code from the data file.
        scan(main, CaptureActivity.class, StringIds.scanPrompt, "1000000001");
        assertName(main, "Anna Keller");
        // With the custom scanner setting the next scan opens the app's own scanner screen.
        prefs.setScanViewFlash(true);
        // With the custom scanner setting the scan intent targets CustomScannerActivity; the
        // dashed code is another ticket format.
        scan(main, CustomScannerActivity.class, StringIds.scanPrompt, "12345-6789");
        assertName(main, "Lukas Brandt");
    }

    @Test
    public void cameraScanFillsSetupFields() throws Exception {
        // open() skips MainActivity, so the setup screen receives the code directly.
        Activity setup = open(SetupActivity.class);
        // The setup screen uses the scan title as its prompt, not the main screen's prompt.
        scan(setup, CaptureActivity.class, StringIds.scanTitle, setupCode("Gate 7"));
        // The URL field takes the code's URL, port 8080, not the test server's port.
        assertFields(setup, "Gate 7", "http://127.0.0.1:8080/", token, "7");
    }

    @Test
    public void customScannerTorchAndLifecycle() throws Exception {
        // The flash feature must be set before launch, as the torch button's visibility is decided
        // when the scanner screen starts.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        prefs.setScanViewFlash(true);
        Activity main = AppStart.launchApp();
        shadowOf(main).clickMenuItem(ViewIds.actionScan);
        // Launches the scanner from the very intent the main screen started.
        Activity scanner = AppStart.launch(shadowOf(main).getNextStartedActivityForResult().intent);
        // CaptureManager took the intent (prompt) and asked for the camera on resume.
        DecoratedBarcodeView view = scanner.findViewById(ViewIds.barcodeScanner);
        assertEquals(main.getString(StringIds.scanPrompt), view.getStatusView().getText().toString());
        // The camera permission request is what CaptureManager asks for on resume.
        assertEquals(Manifest.permission.CAMERA, shadowOf(scanner).getLastRequestedPermission().requestedPermissions[0]);
        TextView torch = scanner.findViewById(ViewIds.flashButton);
        assertEquals(View.VISIBLE, torch.getVisibility());
        // Each click switches the torch, and the label names the next action.
        torch.performClick();
        assertEquals(scanner.getString(StringIds.turnOffFlashlight), torch.getText().toString());
        torch.performClick();
        assertEquals(scanner.getString(StringIds.turnOnFlashlight), torch.getText().toString());
    }

    @Test
    public void customScannerTorchFollowsFlashAndAlwaysOnSetting() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        // Without a flash the torch button is gone, not just hidden.
        assertEquals(View.GONE, open(CustomScannerActivity.class).findViewById(ViewIds.flashButton).getVisibility());
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        prefs.setScanViewFlashAlwaysOn(true);
        Activity scanner = open(CustomScannerActivity.class);
        // With always-on the torch starts on, so the label already offers to turn it off.
        assertEquals(scanner.getString(StringIds.turnOffFlashlight),
                ((TextView) scanner.findViewById(ViewIds.flashButton)).getText().toString());
    }

    @Test
    public void keypadOnMainRequestsTheTicket() throws Exception {
        // The bottom bar setting makes the main screen show the navigation with the keypad item.
        prefs.setBottomBar(true);
        Activity main = AppStart.launchApp();
        BottomNavigationView nav = main.findViewById(ViewIds.bottomNavigation);
        assertEquals(View.VISIBLE, nav.getVisibility());
        // Selecting the code item starts the keypad screen for a result.
        nav.setSelectedItemId(ViewIds.navCode);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity keypad = AppStart.launch(request);
        assertEquals(CodeActivity.class, keypad.getClass());
        // The clicks spell 12345-6789: five digits, the dash, then four digits.
        click(keypad, ViewIds.button1, ViewIds.button2, ViewIds.button3, ViewIds.button4, ViewIds.button5,
                ViewIds.buttonDash, ViewIds.button6, ViewIds.button7, ViewIds.button8, ViewIds.button9);
        ((BottomNavigationView) keypad.findViewById(ViewIds.bottomNavigation)).setSelectedItemId(ViewIds.menuConfirm);
        // Confirming a complete code finishes the keypad.
        assertTrue(keypad.isFinishing());
        // Hands the keypad's code and result back to the main screen, as Android would when the
        // keypad ends.
        shadowOf(main).receiveResult(request, shadowOf(keypad).getResultCode(), shadowOf(keypad).getResultIntent());
        assertName(main, "Lukas Brandt");
    }

    @Test
    public void keypadTakesTenCharactersWithOneDashNotFirst() throws Exception {
        Activity keypad = open(CodeActivity.class);
        BottomNavigationView nav = keypad.findViewById(ViewIds.bottomNavigation);
        TextView code = keypad.findViewById(ViewIds.codeField);
        View dash = keypad.findViewById(ViewIds.buttonDash), nine = keypad.findViewById(ViewIds.button9);
        // An empty code cannot be confirmed, and the dash is off so a code never starts with it.
        assertFalse(nav.getMenu().findItem(ViewIds.menuConfirm).isEnabled());
        assertFalse(dash.isEnabled());
        click(keypad, ViewIds.button1, ViewIds.buttonDash);
        // After one dash the dash stays off, so a code holds at most one.
        assertFalse(dash.isEnabled());
        click(keypad, ViewIds.button9, ViewIds.button9, ViewIds.button9, ViewIds.button9, ViewIds.button9,
                ViewIds.button9, ViewIds.button9);
        // 1-9999999 is nine characters, one short, so confirm stays off.
        assertFalse(nav.getMenu().findItem(ViewIds.menuConfirm).isEnabled());
        click(keypad, ViewIds.button0);
        // The tenth character completes the code and enables confirm.
        assertEquals("1-99999990", code.getText().toString());
        assertTrue(nav.getMenu().findItem(ViewIds.menuConfirm).isEnabled());
        // At ten characters the digits turn off, so nothing longer can be typed.
        assertFalse(nine.isEnabled());
        click(keypad, ViewIds.buttonDelete);
        // Delete removes the last character, reopening the digits and closing confirm again.
        assertEquals("1-9999999", code.getText().toString());
        assertFalse(nav.getMenu().findItem(ViewIds.menuConfirm).isEnabled());
        assertTrue(nine.isEnabled());
        // A disabled confirm does nothing; the other item cancels.
        nav.setSelectedItemId(ViewIds.menuConfirm);
        assertFalse(keypad.isFinishing());
        // The cancel item ends the keypad with RESULT_CANCELED.
        nav.setSelectedItemId(R.id.menu_cancel);
        assertTrue(keypad.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(keypad).getResultCode());
    }

    /** Delivers a tag as the NFC foreground dispatch does; returns the code the screen toasts once the reply shows. */
    private static String tag(Activity main, int tech, byte... id) throws InterruptedException {
        main.findViewById(ViewIds.manualButton).performClick();
        // The mock tag has a single tech with an empty extras bundle; the given bytes become its
        // id.
        Tag tag = Tag.createMockTag(id, new int[]{tech}, new Bundle[]{new Bundle()}, 0L);
        // Delivered through onNewIntent with ACTION_TAG_DISCOVERED, as foreground dispatch hands a
        // tag to a running activity.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main,
                new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        View result = main.findViewById(ViewIds.statusImage);
        // Waits, about five seconds at most, until the status image shows the reply.
        for (int i = 0; i < 250 && result.getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The latest toast holds the code the screen read, or null when no toast was shown.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void nfcTagOnMainRequestsTheTicket() throws Exception {
        Activity main = AppStart.launchApp();
        // Reverse byte order is the default: 01 00 00 00 10 reads as 1000000001.
        tag(main, NFC_A, (byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x10);
        // Shows the NFC path reaches the same ticket as the camera scan of 1000000001.
        assertName(main, "Anna Keller");
    }

    @Test
    public void nfcByteOrderFollowsReverseSettings() throws Exception {
        // Toasts expose the code read from each tag; turning off the same-code delay lets tags
        // with the same id count every time.
        prefs.setToast(true);
        prefs.setScanDelayForSameCode(false);
        Activity main = AppStart.launchApp();
        // Changed after launch, so the settings are read again for each tag.
        prefs.setReverse(false);
        // Without any reversal the bytes read in tag order.
        assertEquals("0102A3", tag(main, NFC_A, (byte) 0x01, (byte) 0x02, (byte) 0xA3));
        prefs.setReverseIso14443(true);
        // The ISO 14443 setting reverses NFC_A tags only.
        assertEquals("A30201", tag(main, NFC_A, (byte) 0x01, (byte) 0x02, (byte) 0xA3));
        // The NFC_V tag is unaffected by the ISO 14443 setting.
        assertEquals("0102A3", tag(main, NFC_V, (byte) 0x01, (byte) 0x02, (byte) 0xA3));
        prefs.setReverse(true);
        // With the general reverse on, the NFC_A tag reads reversed as well.
        assertEquals("A30201", tag(main, NFC_A, (byte) 0x01, (byte) 0x02, (byte) 0xA3));
        prefs.setReverse(false);
        prefs.setReverseIso14443(false);
        prefs.setReverseIso15693(true);
        // The ISO 15693 setting reverses NFC_V tags only, leaving NFC_A in tag order.
        assertEquals("A30201", tag(main, NFC_V, (byte) 0x01, (byte) 0x02, (byte) 0xA3));
        assertEquals("0102A3", tag(main, NFC_A, (byte) 0x01, (byte) 0x02, (byte) 0xA3));
    }

    @Test
    public void zebraScannerOnMainRequestsTheTicket() throws Exception {
        // This manufacturer makes the main screen use the trigger scanner.
        vendor("Zebra Technologies");
        prefs.setToast(true);
        Activity main = AppStart.launchApp();
        // The footer with the scanner status shows only when a hardware scanner source is in use.
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.footerLayout).getVisibility());
        // The EMDK opened on resume; its scanner reports its state in the footer.
        assertTrue(((TextView) main.findViewById(ViewIds.statusText)).getText().toString().endsWith(main.getString(StringIds.scannerIdle)));
        // A trigger press reads this code, which the main screen sends as a ticket request.
        Scanner.pressTrigger("1000000001");
        assertName(main, "Anna Keller");
        pause(main);
        // The screen is paused, so this read must not reach it.
        Scanner.pressTrigger("2000000002");
        ShadowLooper.idleMainLooper();
        // The latest toast is still the first code, so the second one was never taken.
        assertEquals("1000000001", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void zebraScannerFillsSetupFields() throws Exception {
        vendor("Zebra Technologies");
        // Unconfigured, so the first start hands over from MainActivity to the setup screen.
        prefs.setConfigured(false);
        prefs.setToast(true);
        Activity setup = AppStart.launchApp(); // the first start ends MainActivity for the setup
        // The setup screen's status view has its own id, status_text, and shows the same idle
        // text.
        assertTrue(((TextView) setup.findViewById(ViewIds.status_text)).getText().toString().endsWith(setup.getString(StringIds.scannerIdle)));
        Scanner.pressTrigger(setupCode("Gate 7"));
        ShadowLooper.idleMainLooper();
        assertFields(setup, "Gate 7", "http://127.0.0.1:8080/", token, "7");
        assertNull(ShadowToast.getTextOfLatestToast()); // the ended MainActivity took no code
        pause(setup);
        Scanner.pressTrigger(setupCode("Gate 8"));
        ShadowLooper.idleMainLooper();
        // A code read while the setup screen is paused leaves the fields as they were.
        assertFields(setup, "Gate 7", "http://127.0.0.1:8080/", token, "7");
    }

    /**
     * Sends the decode broadcast with the code as UTF-8 bytes, its length, a type byte and its
     * text, then idles so the receiver runs before the test goes on.
     */
    private void decode(String code) {
        byte[] bytes = code.getBytes(StandardCharsets.UTF_8);
        app.sendBroadcast(new Intent("android.intent.ACTION_DECODE_DATA").putExtra("barcode", bytes)
                .putExtra("length", bytes.length).putExtra("barcodeType", (byte) 'Q').putExtra("barcode_string", code));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void urovoBroadcastOnMainRequestsTheTicket() throws Exception {
        // This manufacturer makes the screens listen for decode broadcasts.
        vendor("Urovo");
        prefs.setToast(true);
        Activity main = AppStart.launchApp();
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.footerLayout).getVisibility());
        app.sendBroadcast(new Intent("scanner_capture_image_result")); // no code in it: nothing happens
        ShadowLooper.idleMainLooper();
        decode("1000000001");
        assertName(main, "Anna Keller");
        pause(main);
        // decode() already idles the looper, so the check can follow at once.
        decode("2000000002");
        // The paused main screen ignored the second code; the latest toast is still the first.
        assertEquals("1000000001", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void urovoBroadcastFillsSetupFields() throws Exception {
        vendor("Urovo");
        Activity setup = open(SetupActivity.class);
        // A broadcast with no code leaves the setup fields untouched.
        app.sendBroadcast(new Intent("scanner_capture_image_result"));
        ShadowLooper.idleMainLooper();
        decode(setupCode("Gate 7"));
        assertFields(setup, "Gate 7", "http://127.0.0.1:8080/", token, "7");
        pause(setup);
        decode(setupCode("Gate 8"));
        // Still Gate 7, so the paused setup screen took no code.
        assertFields(setup, "Gate 7", "http://127.0.0.1:8080/", token, "7");
    }

    @Test
    public void urovoScannerThatCannotOpenShowsDialogOnBothScreens() throws Exception {
        vendor("Urovo");
        // With this property set, opening the scanner fails.
        System.setProperty("android.device.scanner.unavailable", "true");
        // The stand-in keeps the scanner's open state for the whole JVM, like the hardware; a
        // fresh device starts closed.
        ReflectionHelpers.setStaticField(ScanManager.class, "open", false);
        AppStart.launchApp();
        // The main screen reports the failed open in an alert dialog.
        AlertDialog onMain = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Scanner cannot be turned on!", shadowOf(onMain).getMessage().toString());
        open(SetupActivity.class);
        AlertDialog onSetup = ShadowAlertDialog.getLatestAlertDialog();
        // A new dialog on the setup screen shows it reports the failure itself rather than reusing
        // the main screen's.
        assertNotSame(onMain, onSetup);
        assertEquals("Scanner cannot be turned on!", shadowOf(onSetup).getMessage().toString());
    }
}
